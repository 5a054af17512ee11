/*
 * Plays the Unity side and the outside apps under Robolectric. The constructor makes a fresh
 * player activity the bridge's current one, and handler parses every JSON answer into answers in
 * arrival order. A call into the plug-in leaves the proxy's intent waiting on the player; proxy()
 * creates that proxy, which runs the waiting create callback, and answer() then feeds a result to
 * what the proxy started for result. Calls must come in that order, one proxy at a time, since
 * each step takes the next started intent.
 */
package com.quavoro.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;
import com.quavoro.core.utility.AN_ProxyActivity;
import com.quavoro.core.utility.AN_UnityBridge;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Does the Unity side's part for the tests and the example: sets the player's activity, hands in
 * a handler, and plays the apps that the plug-in starts.
 */
class UnitySide {

    /**
     * A real, set-up activity standing in for the Unity player; the proxies are started from it.
     */
    final Activity player = Robolectric.buildActivity(Activity.class).setup().get();
    final ArrayList<JsonObject> answers = new ArrayList<JsonObject>();
    final AN_CallbackJsonHandler handler = json -> answers.add(JsonParser.parseString(json).getAsJsonObject());

    UnitySide() {
        AN_UnityBridge.currentActivity = player;
    }

    /** The proxy that the plug-in asked the player to start, created. */
    AN_ProxyActivity proxy() {
        // Takes the next intent the player started and builds the proxy from it; setup runs
        // onCreate, which runs the create callback waiting in AN_ProxyActivity.
        Intent intent = shadowOf(player).getNextStartedActivity();
        return Robolectric.buildActivity(AN_ProxyActivity.class, intent).setup().get();
    }

    /** The intent that the proxy started for result, answered as its app would. */
    static Intent answer(AN_ProxyActivity proxy, int resultCode, Intent data) {
        // This removes the intent from the shadow's queue; receiveResult then calls the proxy's
        // onActivityResult with that intent's request code.
        Intent started = shadowOf(proxy).getNextStartedActivityForResult().intent;
        shadowOf(proxy).receiveResult(started, resultCode, data);
        return started;
    }

    /** Picks as the Unity side does; the chooser's intent is answered with data. */
    Intent pick(int maxSize, int type, boolean multi, int resultCode, Intent data) {
        // The proxy is built and answered at once, so the chooser receives data as its app's
        // result.
        AN_Gallery.PickImageFromGallery(maxSize, type, multi, handler);
        return answer(proxy(), resultCode, data);
    }

    /** What a gallery app returns for several chosen files. */
    static Intent picked(File... files) {
        // Each file becomes one ClipData item; at least one file is needed, as files[0] is read
        // first.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    /** Answers the camera intent that the proxy started by writing photo to its EXTRA_OUTPUT. */
    static void shoot(AN_ProxyActivity proxy, File photo) throws IOException {
        // peek leaves the camera intent queued for answer(); the photo is written to the output
        // URI before answering, as a camera app would.
        Uri output = shadowOf(proxy).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = proxy.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        answer(proxy, Activity.RESULT_OK, null);
    }

    void installCamera() {
        // A made-up camera entry on the player's package manager, matched to ACTION_IMAGE_CAPTURE.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    static File picture(File file, int width, int height) throws IOException {
        // Makes missing parent folders, so callers may name paths in folders that do not exist
        // yet; the file is a blank width by height PNG.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap decode(JsonObject media) {
        // Decodes an answer's Base64 picture so tests can check its size.
        byte[] data = Base64.decode(media.get("m_base64String").getAsString(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
