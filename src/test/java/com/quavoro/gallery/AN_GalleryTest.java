/*
 * Drives AN_Gallery's save and pick calls through UnitySide and reads the JSON answers by index in
 * arrival order. Saves land under the public Pictures folder and are checked for path, format,
 * decoded size and media scanning. Picks pass through the proxy and the chooser, which copies what
 * comes back into bichooser under external storage, so expected paths point at those copies, not
 * at the source files. Failures are told apart by m_code.
 */
package com.quavoro.gallery;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AN_GalleryTest {

    private final UnitySide unity = new UnitySide();
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * Where the chooser copies each returned file; paths in pick answers point here.
     */
    private final File chooserDir = new File(Environment.getExternalStorageDirectory(), "bichooser");
    /**
     * Source files for picks live in the player's cache folder, apart from the chooser's copies.
     */
    private final File gallery = unity.player.getCacheDir();

    /**
     * Asserts that the given answer succeeded, printing its JSON if not, and returns its media
     * item at index.
     */
    private JsonObject media(int answer, int index) {
        JsonObject result = unity.answers.get(answer);
        assertTrue(result.toString(), result.get("m_isSucceeded").getAsBoolean());
        return result.getAsJsonArray("m_media").get(index).getAsJsonObject();
    }

    private void assertFailure(int answer, int code) {
        JsonObject result = unity.answers.get(answer);
        assertFalse(result.get("m_isSucceeded").getAsBoolean());
        assertEquals(result.toString(), code, result.get("m_code").getAsInt());
    }

    private Uri video(String name) throws Exception {
        File clip = new File(gallery, name);
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        // The four bytes are no real video, so a 64x48 frame is registered for the path of the
        // chooser's copy, the file the thumbnail is read from.
        ShadowMediaMetadataRetriever.addFrame(new File(chooserDir, name).getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return Uri.fromFile(clip);
    }

    @Test
    public void saveWritesJpegOrPngReplacingTheOldFile() throws Exception {
        // A 40x30 PNG, encoded with flags 0, which is the same as DEFAULT.
        String image = Base64.encodeToString(Files.readAllBytes(UnitySide.picture(new File(gallery, "in.png"), 40, 30).toPath()), 0);
        // A 1x1 file already at the JPEG target; after saving it decodes 40 wide, showing it was
        // replaced.
        File jpeg = UnitySide.picture(new File(pictures, "Shots/cover.jpg"), 1, 1);

        // Format 0 gives cover.jpg and 1 gives cover.png in Pictures/Shots, as the answers' m_path
        // show.
        AN_Gallery.SaveImageToGallery(image, "Shots", "cover", 0, unity.handler);
        AN_Gallery.SaveImageToGallery(image, "Shots", "cover", 1, unity.handler);

        assertEquals(jpeg.getAbsolutePath(), unity.answers.get(0).get("m_path").getAsString());
        assertEquals(new File(pictures, "Shots/cover.png").getAbsolutePath(), unity.answers.get(1).get("m_path").getAsString());
        assertEquals(40, BitmapFactory.decodeFile(jpeg.getPath()).getWidth());
        // Saving must also hand the new file to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(jpeg.getPath()));
    }

    @Test
    public void saveReportsMalformedDataAndUnwritablePlaces() throws Exception {
        // A single byte is valid Base64, so only the malformed string fails with -1 and the
        // message bad base-64.
        String image = Base64.encodeToString(new byte[]{1}, 0);
        // A plain file named blocker stops the folder blocker/sub being made (code 100); a folder
        // already named busy.png stops the PNG being written (code 101).
        UnitySide.picture(new File(pictures, "blocker"), 1, 1);
        new File(pictures, "Shots/busy.png/child").mkdirs();

        AN_Gallery.SaveImageToGallery("not base64!", "Shots", "bad", 0, unity.handler);
        AN_Gallery.SaveImageToGallery(image, "blocker/sub", "a", 0, unity.handler);
        AN_Gallery.SaveImageToGallery(image, "Shots", "busy", 1, unity.handler);

        assertFailure(0, -1);
        assertEquals("bad base-64", unity.answers.get(0).get("m_message").getAsString());
        assertFailure(1, 100);
        assertFailure(2, 101);
    }

    @Test
    public void pickSeveralPicturesScalesEach() throws Exception {
        // Both pictures come back together as ClipData, as a gallery returns a multiple choice.
        Intent data = UnitySide.picked(UnitySide.picture(new File(gallery, "wide.png"), 300, 200),
                UnitySide.picture(new File(gallery, "small.png"), 100, 50));

        // maxSize 150, type 291 for pictures, several allowed; the returned intent is the one the
        // proxy started.
        Intent started = unity.pick(150, 291, true, RESULT_OK, data);

        assertEquals("image/*", started.getType());
        assertTrue(started.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(new File(chooserDir, "wide.png").getPath(), media(0, 0).get("m_path").getAsString());
        assertEquals(0, media(0, 0).get("m_type").getAsInt());
        // 300x200 with maxSize 150 scales by 0.5 to 150x100; 100x50 is within the limit and keeps
        // width 100.
        assertEquals(100, UnitySide.decode(media(0, 0)).getHeight());
        assertEquals(100, UnitySide.decode(media(0, 1)).getWidth());
    }

    @Test
    public void pickReportsCancelUnreadablePictureAndUnknownType() throws Exception {
        File garbage = new File(gallery, "garbage.png");
        Files.write(garbage.toPath(), "not an image".getBytes());
        // By default Robolectric decodes any bytes as a picture; false makes the garbage file
        // undecodable.
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        // Cancel, an unreadable picture and the unknown type 999, in that order.
        unity.pick(100, 291, false, RESULT_CANCELED, null);
        unity.pick(100, 291, false, RESULT_OK, new Intent().setData(Uri.fromFile(garbage)));
        AN_Gallery.PickImageFromGallery(100, 999, false, unity.handler);
        // For 999 only the proxy is created and no result is played, yet its failure still
        // arrives.
        unity.proxy();

        // Cancel gives code 1, the unreadable picture code 2 and type 999 code 100; a count of
        // three shows nothing else was sent.
        assertFailure(0, 1);
        assertFailure(1, 2);
        assertFailure(2, 100);
        assertEquals(3, unity.answers.size());
    }

    @Test
    public void pickOrRecordVideoGivesItsThumbnail() throws Exception {
        Uri clip = video("clip.mp4");

        // Type 295 picks a video and 292 records one; both answers give m_type 1, the copy's path
        // and the 64x48 frame scaled to maxSize 32, so 32 wide.
        assertEquals("video/*", unity.pick(32, 295, false, RESULT_OK, new Intent().setData(clip)).getType());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, unity.pick(32, 292, false, RESULT_OK, new Intent().setData(clip)).getAction());

        for (int answer = 0; answer < 2; answer++) {
            assertEquals(1, media(answer, 0).get("m_type").getAsInt());
            assertEquals(new File(chooserDir, "clip.mp4").getPath(), media(answer, 0).get("m_path").getAsString());
            assertEquals(32, UnitySide.decode(media(answer, 0)).getWidth());
        }
    }

    @Test
    public void takePictureThroughTheChooserGivesThePhoto() {
        // A camera given no output file returns a small bitmap in the data extra, which the
        // chooser saves as a JPEG.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, unity.pick(40, 294, false, RESULT_OK, data).getAction());

        assertEquals(0, media(0, 0).get("m_type").getAsInt());
        // 80x60 with maxSize 40 gives 40x30.
        assertEquals(30, UnitySide.decode(media(0, 0)).getHeight());
    }

    @Test
    public void pickPictureOrVideoSortsEachByItsKind() throws Exception {
        // Type 300 accepts either kind; each answer's m_type follows what was returned, a video
        // then a picture.
        unity.pick(100, 300, false, RESULT_OK, new Intent().setData(video("movie.mp4")));
        unity.pick(100, 300, false, RESULT_OK, new Intent().setData(Uri.fromFile(UnitySide.picture(new File(gallery, "photo.png"), 20, 10))));

        assertEquals(1, media(0, 0).get("m_type").getAsInt());
        assertEquals(0, media(1, 0).get("m_type").getAsInt());
        assertEquals(20, UnitySide.decode(media(1, 0)).getWidth());
    }

    @Test
    public void deleteChooserTmpDirectoryRemovesTheCopies() throws Exception {
        UnitySide.picture(new File(chooserDir, "old.png"), 2, 2);

        // Called twice to show that deleting a folder already gone does not throw.
        AN_Gallery.DeleteChooserTmpDirectory();
        AN_Gallery.DeleteChooserTmpDirectory();

        assertFalse(chooserDir.exists());
    }
}
