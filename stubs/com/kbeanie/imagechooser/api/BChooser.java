/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Starts the picking or capturing app for its type and copies what it returns into the folder
 * bichooser in external storage, then hands the copies to the listener.
 */
public abstract class BChooser {

    private static final int PICK_PICTURE = 291;
    private static final int CAPTURE_VIDEO = 292;
    private static final int CAPTURE_PICTURE = 294;
    private static final int PICK_VIDEO = 295;

    protected final Activity activity;
    protected final int type;
    protected ImageChooserListener imageListener;
    protected VideoChooserListener videoListener;
    private Bundle extras;

    public BChooser(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void choose() {
        Intent intent;
        if (type == CAPTURE_PICTURE) {
            // No output file is given for the capture, so a taken picture comes back only as the
            // small bitmap in the "data" extra. The library instead passes MediaStore.EXTRA_OUTPUT
            // with a file in its folder.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else if (type == CAPTURE_VIDEO) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else if (type == PICK_PICTURE || type == PICK_VIDEO) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type == PICK_PICTURE ? "image/*" : "video/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, type);
    }

    /** Is an item of this MIME type (null when unknown) a video. */
    protected abstract boolean isVideo(String mimeType);

    /**
     * All copying and thumbnailing here runs on the calling thread, and the listener is called
     * before submit returns. The library's managers instead hand this work to a background thread
     * and call the listener from that thread.
     */
    public void submit(int requestCode, Intent data) {
        if (requestCode != type || data == null) {
            onError("Nothing was chosen");
            return;
        }
        ChosenImages images = new ChosenImages();
        ChosenVideos videos = new ChosenVideos();
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "bichooser");
            dir.mkdirs();
            ArrayList<Uri> uris = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                File photo = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
                write(data.getParcelableExtra("data"), photo);
                images.add(new ChosenImage(photo.getPath()));
            }
            for (Uri uri : uris) {
                String mimeType = mimeType(uri);
                File copy = copy(uri, new File(dir, uri.getLastPathSegment()));
                if (isVideo(mimeType)) {
                    videos.add(new ChosenVideo(copy.getPath(), thumbnail(copy)));
                } else {
                    images.add(new ChosenImage(copy.getPath()));
                }
            }
        } catch (Exception e) {
            onError("Failed to read the chosen file: " + e.getMessage());
            return;
        }
        if (images.size() == 0 && videos.size() == 0) {
            onError("Nothing was chosen");
            return;
        }
        if (images.size() == 1) {
            imageListener.onImageChosen(images.getImage(0));
        } else if (images.size() > 1) {
            imageListener.onImagesChosen(images);
        }
        if (videos.size() == 1) {
            videoListener.onVideoChosen(videos.getImage(0));
        } else if (videos.size() > 1) {
            videoListener.onVideosChosen(videos);
        }
    }

    private void onError(String reason) {
        if (imageListener != null) {
            imageListener.onError(reason);
        } else {
            videoListener.onError(reason);
        }
    }

    private String mimeType(Uri uri) {
        String mimeType = activity.getContentResolver().getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    private File copy(Uri uri, File file) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    /** Saves a frame of the video beside it; null when Android gives none. */
    private String thumbnail(File video) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(video.getPath());
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            retriever.release();
        }
        if (frame == null) {
            return null;
        }
        File file = new File(video.getPath() + "_thumb.jpg");
        write(frame, file);
        return file.getPath();
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
