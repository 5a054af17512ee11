/*
 * Saves base64-encoded images into a folder under the public Pictures directory, and runs image
 * and video pickers through a proxy activity, reporting every outcome as a JSON result to a
 * callback handler. For picking, PickImageFromGallery stores the size limit in the shared static
 * MAX_IMAGE_SIZE, opens an AN_ProxyActivity, and asks generateChooser for a chooser manager that
 * matches the request code. That manager's listener forwards single, multiple and error results
 * into the BChooser_* methods. They decode each chosen file or thumbnail, base64-encode it into an
 * AN_Media, and send one AN_GalleryPickResult. The result listener is attached to the proxy
 * activity before choose() is called, so the picker's answer can be routed back through submit().
 */
package com.quavoro.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.kbeanie.imagechooser.api.BChooser;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ChosenVideo;
import com.kbeanie.imagechooser.api.ChosenVideos;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.api.MediaChooserListener;
import com.kbeanie.imagechooser.api.MediaChooserManager;
import com.kbeanie.imagechooser.api.VideoChooserListener;
import com.kbeanie.imagechooser.api.VideoChooserManager;
import com.quavoro.core.interfaces.AN_ActivityCreateCallback;
import com.quavoro.core.interfaces.AN_ActivityResultCallback;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;
import com.quavoro.core.utility.AN_Base64;
import com.quavoro.core.utility.AN_BitmapFactory;
import com.quavoro.core.utility.AN_Logger;
import com.quavoro.core.utility.AN_ProxyActivity;
import com.quavoro.core.utility.AN_UnityBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AN_Gallery {

    /**
     * Request codes used as the chooser type; generateChooser picks the manager class from them,
     * and the same value is passed on to that manager.
     */
    private static final int PICK_PICTURE = 291;
    private static final int CAPTURE_VIDEO = 292;
    private static final int CAPTURE_PICTURE = 294;
    private static final int PICK_VIDEO = 295;
    private static final int PICK_PICTURE_OR_VIDEO = 300;

    /**
     * Shared by all picks: each PickImageFromGallery call overwrites it, and decoding reads it
     * only later, when results arrive, so two overlapping picks both use the last size set.
     */
    private static int MAX_IMAGE_SIZE = 1024;


    public static final int IMAGE_TYPE = 0;
    public static final int VIDEO_TYPE = 1;

    /**
     * Sends exactly one result: either the saved file's absolute path, or an error code of 100
     * (folder could not be created), 101 (old file could not be deleted) or -1 (any exception,
     * carrying its message).
     */
    public static void SaveImageToGallery(String imageData, String imageFolder, String name, int format, final AN_CallbackJsonHandler handler) {

        AN_GallerySaveResult result;

        try {

            //Decoding BitMap From Base64
            byte[] data = AN_Base64.decode(imageData);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;


            // Only 0 selects JPEG; any other value, for example 1 or 7, falls to PNG.
            if(format == 0){
                AN_Logger.Log("SaveImageToGallery: JPEG format");
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else {
                AN_Logger.Log("SaveImageToGallery: PNG format");
                compressFormat = Bitmap.CompressFormat.PNG;
            }

            // decoding bitmap from byte array
            Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);

            // imageFolder is resolved under the public Pictures directory and may itself contain
            // slashes; mkdirs below then creates every missing parent.
            File imageRootDirectory =  new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFolder);

            AN_Logger.Log("imageRootDirectory.exists(): " + imageRootDirectory.exists());

            if(!imageRootDirectory.exists()) {
                //Creating directory
                AN_Logger.Log("appDirectory does not exists. let's create one");
                if( !imageRootDirectory.mkdirs()) {
                    result = new AN_GallerySaveResult(100, "Not able to create directory with path: " + imageRootDirectory.getPath());
                    AN_UnityBridge.sendCallback(handler, result, true);
                    return;
                }
            }

            String fileName = name;

            // The extension follows the chosen format, so the file name matches the bytes written:
            // name "shot" with format 0 becomes shot.jpg.
            if(compressFormat == Bitmap.CompressFormat.JPEG) {
                fileName+= ".jpg";
            } else {
                fileName+= ".png";
            }

            File imageFile = new File(imageRootDirectory, fileName);

            // An existing file with the same name is removed first, so the save replaces it. If
            // removal fails, nothing is written and code 101 is reported.
            if(imageFile.exists()) {
                AN_Logger.Log("The file with the same name already exists. Let's remove it");
                if(!imageFile.delete()) {
                    AN_UnityBridge.sendCallback(handler, new AN_GallerySaveResult(101, "Unable to delete file: " + imageFile.getAbsolutePath()), true);
                    return;
                }
            }

            // If the base64 bytes did not decode into a bitmap, image is null, and compress throws
            // here; the catch then reports code -1.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                image.compress(compressFormat, 100, out);
                out.flush();
            }

            // The media scan runs asynchronously, so the success result below is sent without
            // waiting for the scan to finish.
            addImageToGallery(imageFile, AN_UnityBridge.currentActivity);


            result = new AN_GallerySaveResult(imageFile.getAbsolutePath());



        } catch(Exception e) {
            result = new  AN_GallerySaveResult(-1, e.getMessage());
        }

        AN_UnityBridge.sendCallback(handler, result, true);

    }

    /**
     * Asks the media scanner to index the file so gallery apps can list it; the completion
     * listener only logs the resulting path and content URI.
     */
    public static void addImageToGallery(File file, Context context) {

        MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        AN_Logger.Log("Scanned " + path + ":");
                        AN_Logger.Log("-> uri=" + uri);
                    }
                });
    }

    /**
     * Chooser failures are reported with code 1 and the chooser's reason text.
     */
    public static void BChooser_onError(String reason, AN_CallbackJsonHandler handler) {
        AN_GalleryPickResult res = new AN_GalleryPickResult(1, reason);
        AN_UnityBridge.sendCallback(handler, res, true);
    }

    /**
     * Wraps the single image in a list so single and multiple selections share one decoding path.
     */
    public static void BChooser_onImageChosen(ChosenImage image, AN_CallbackJsonHandler handler) {
        ArrayList<ChosenImage> images = new ArrayList<ChosenImage>();
        images.add(image);
        BChooser_OnImagesPicked(images, handler);
    }

    public static void BChooser_onImagesChosen(ChosenImages images, AN_CallbackJsonHandler handler) {
        ArrayList<ChosenImage> chosenImages = new ArrayList<ChosenImage>();

        for(int i = 0; i < images.size(); i++) {
            ChosenImage image = images.getImage(i);
            chosenImages.add(image);
        }

        BChooser_OnImagesPicked(chosenImages, handler);
    }


    /**
     * Each image is decoded from its original file with MAX_IMAGE_SIZE as the size limit, then
     * base64-encoded. The first image that fails to decode ends the whole pick with code 2, and
     * images already decoded are dropped. Otherwise one result holding all images is sent.
     */
    public static void BChooser_OnImagesPicked(ArrayList<ChosenImage> chosenImages, AN_CallbackJsonHandler handler) {

        AN_GalleryPickResult res = new AN_GalleryPickResult();

        for (ChosenImage image : chosenImages) {
            AN_Media media = new AN_Media();
            media.m_type = AN_Gallery.IMAGE_TYPE;

            Bitmap bm = AN_BitmapFactory.DecodeFile(image.getFilePathOriginal(), MAX_IMAGE_SIZE);

            if(bm == null) {
                res = new AN_GalleryPickResult(2, "Failed to read an image from file.");
                AN_UnityBridge.sendCallback(handler, res, true);
                return;
            }

            media.m_path = image.getFilePathOriginal();
            media.m_base64String = AN_BitmapFactory.EncodeToBase64(bm);

            res.AddImage(media);
        }

        AN_UnityBridge.sendCallback(handler, res, true);

    }

    /**
     * Wraps the single video in a list so it follows the same path as a multiple selection.
     */
    public static void BChooser_onVideoChosen(ChosenVideo video, AN_CallbackJsonHandler handler) {
        ArrayList<ChosenVideo> videos = new ArrayList<ChosenVideo>();
        videos.add(video);
        BChooser_OnVideosPicked(videos, handler);
    }

    public static void BChooser_onVideosChosen(ChosenVideos videos, AN_CallbackJsonHandler handler) {
        ArrayList<ChosenVideo> chosenVideos = new ArrayList<ChosenVideo>();

        for(int i = 0; i < videos.size(); i++) {
            ChosenVideo video = videos.getImage(i);
            chosenVideos.add(video);
        }

        BChooser_OnVideosPicked(chosenVideos, handler);
    }


    /**
     * For videos, m_path is the video file itself, while the base64 data comes from its thumbnail
     * image, decoded with the same MAX_IMAGE_SIZE limit.
     */
    private static void BChooser_OnVideosPicked(ArrayList<ChosenVideo> chosenVideos, AN_CallbackJsonHandler handler) {
        AN_GalleryPickResult res = new AN_GalleryPickResult();

        for (ChosenVideo video : chosenVideos) {
            AN_Media media = new AN_Media();
            media.m_type = AN_Gallery.VIDEO_TYPE;
            media.m_path = video.getVideoFilePath();

            String thumbnailPath = video.getThumbnailPath();
            Bitmap bm = AN_BitmapFactory.DecodeFile(thumbnailPath, MAX_IMAGE_SIZE);
            media.m_base64String = AN_BitmapFactory.EncodeToBase64(bm);

            res.AddImage(media);
        }

        AN_UnityBridge.sendCallback(handler, res, true);
    }

    /**
     * Only builds and wires the manager; the caller must still attach the activity-result listener
     * and call choose().
     */
    private static BChooser pickPicture(final AN_ProxyActivity activity, final int chooserType, final AN_CallbackJsonHandler handler) {

        final ImageChooserManager chooser = new ImageChooserManager(activity, chooserType);
        chooser.setImageChooserListener(new ImageChooserListener() {

            @Override
            public void onImageChosen(ChosenImage chosenImage) {
                BChooser_onImageChosen(chosenImage, handler);
            }

            @Override
            public void onImagesChosen(ChosenImages images) {
                BChooser_onImagesChosen(images, handler);
            }

            @Override
            public void onError(String reason) {
                BChooser_onError(reason, handler);
            }

            public void OnImagesPicked(ArrayList<ChosenImage> images) {
                BChooser_OnImagesPicked(images, handler);
            }
        });
                return chooser;
    }

    private static BChooser pickVideos(final AN_ProxyActivity activity, final int chooserType, final AN_CallbackJsonHandler handler) {

        final VideoChooserManager chooser = new VideoChooserManager(activity, chooserType);
        chooser.setVideoChooserListener(new VideoChooserListener() {
            @Override
            public void onVideoChosen(ChosenVideo chosenVideo) {
                BChooser_onVideoChosen(chosenVideo, handler);
            }

            @Override
            public void onVideosChosen(ChosenVideos videos) {
                BChooser_onVideosChosen(videos, handler);
            }

            @Override
            public void onError(String reason) {
                BChooser_onError(reason, handler);
            }
        });

        return chooser;
    }

    private static BChooser pickImageOrVideo(final AN_ProxyActivity activity, final int chooserType, final AN_CallbackJsonHandler handler) {
        final MediaChooserManager chooser = new MediaChooserManager(activity, chooserType);
        chooser.setMediaChooserListener(new MediaChooserListener() {
            @Override
            public void onImageChosen(ChosenImage chosenImage) {
                BChooser_onImageChosen(chosenImage,handler);
            }

            @Override
            public void onImagesChosen(ChosenImages images) {
                BChooser_onImagesChosen(images, handler);
            }

            @Override
            public void onVideoChosen(ChosenVideo chosenVideo) {
                BChooser_onVideoChosen(chosenVideo, handler);
            }

            @Override
            public void onVideosChosen(ChosenVideos videos) {
                BChooser_onVideosChosen(videos, handler);
            }

            @Override
            public void onError(String reason) {
                BChooser_onError(reason, handler);
            }
        });
        return chooser;
    }

    /**
     * Request codes 291 and 294 give an image chooser, 292 and 295 a video chooser, and 300 a
     * mixed one. Any other code returns null, and the caller's next call on it throws inside its
     * try, which is reported as code 100.
     */
    public static BChooser generateChooser(final AN_ProxyActivity activity, final int chooserType, final AN_CallbackJsonHandler handler) {

        AN_Logger.Log("chooserType: " + chooserType);

        BChooser chooser = null;
        switch (chooserType) {
            case PICK_PICTURE:
            case CAPTURE_PICTURE:
                chooser = pickPicture(activity, chooserType, handler);
                break;
            case CAPTURE_VIDEO:
            case PICK_VIDEO:
                chooser = pickVideos(activity, chooserType, handler);
                break;
            case PICK_PICTURE_OR_VIDEO:
                chooser = pickImageOrVideo(activity, chooserType, handler);
                break;

        }
        return  chooser;

    }

    /**
     * MAX_IMAGE_SIZE is set before the proxy activity exists, because the decoding that reads it
     * happens only when the picker returns.
     */
    public static void PickImageFromGallery(int maxSize, final  int chooserType, final boolean allowsMultiselect, final AN_CallbackJsonHandler handler) {
        MAX_IMAGE_SIZE = maxSize;
        AN_ProxyActivity.Create(new AN_ActivityCreateCallback<AN_ProxyActivity>() {
            @Override
            public void OnCreate(final AN_ProxyActivity activity) {

                try {
                    final BChooser chooser = generateChooser(activity, chooserType, handler);
                    // EXTRA_ALLOW_MULTIPLE in the chooser's extras asks the picker app to allow
                    // selecting several items.
                    if(allowsMultiselect) {
                        AN_Logger.Log("Multiselect allowed!");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        chooser.setExtras(bundle);
                    }

                    // Registered before choose() so the picker's activity result reaches this
                    // proxy activity's listener.
                    activity.AddActivityResultListener(new AN_ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            try {
                                // The proxy activity is closed first. submit() then hands the
                                // returned intent to the chooser, whose listener sends the result;
                                // any exception in either step is reported as code 100.
                                activity.finish();
                                chooser.submit(requestCode, data);

                            } catch (Exception e1) {
                                AN_GalleryPickResult res = new AN_GalleryPickResult(100, e1.getMessage());
                                AN_UnityBridge.sendCallback(handler, res, true);
                            }

                        }
                    });

                    chooser.choose();
                } catch (Exception e) {
                    AN_GalleryPickResult res = new AN_GalleryPickResult(100, e.getMessage());
                    AN_UnityBridge.sendCallback(handler, res, true);
                }

            }
        });
    }

    /**
     * Removes the entries of the bichooser folder on external storage, then the folder itself.
     * File.delete removes only files and empty directories, so a non-empty subdirectory, and with
     * it the folder, is left in place.
     */
    public static void DeleteChooserTmpDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/bichooser");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                AN_Logger.Log("chooser file deleted " + children[i]);
                new File(dir, children[i]).delete();
            }
        }
        dir.delete();
    }
}
