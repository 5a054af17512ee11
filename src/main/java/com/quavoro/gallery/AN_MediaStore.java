/*
 * Starts the device camera so it writes a full-size photo into a new file in the app's own
 * external Pictures directory, shared with the camera app through a FileProvider content URI. When
 * the camera returns, the photo is decoded with a 1024 size limit, base64-encoded and sent to the
 * handler as an AN_GalleryPickResult, or the result code is sent as an error.
 */
package com.quavoro.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.quavoro.core.interfaces.AN_ActivityResultCallback;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;
import com.quavoro.core.utility.AN_BitmapFactory;
import com.quavoro.core.utility.AN_Logger;
import com.quavoro.core.utility.AN_ProxyActivity;
import com.quavoro.core.utility.AN_UnityBridge;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AN_MediaStore {

    static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Each createImageFile call overwrites this. The capture callback uses its own captured
     * path instead.
     */
    private static String currentPhotoPath;

    /**
     * File.createTempFile adds a generated part between the timestamped prefix and ".jpg", so two
     * calls within the same second still get distinct files.
     */
    private static File createImageFile() throws IOException {
        // Create an image file name
        Activity activity = AN_UnityBridge.currentActivity;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * The capture is started only when some activity resolves ACTION_IMAGE_CAPTURE and the target
     * file could be created; otherwise the method returns without starting the camera.
     */
    public static void TakePicture(final AN_CallbackJsonHandler handler) {

        Activity activity = AN_UnityBridge.currentActivity;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                AN_Logger.Log("Failed to create Image File");
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                final String path = photoFile.getPath();

                AN_Logger.Log("Photo file path: " + path);

                AN_Logger.Log(" BuildConfig.APPLICATION_ID: com.example.camera_and_gallery");

                // FileProvider only builds a content URI when this authority matches a provider
                // declared for the app whose paths cover the file's directory; otherwise it throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(activity,
                        "com.quavoro.androidnative.pro.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT set, the camera writes the image to this URI, so the callback
                // reads the photo from the saved path rather than from the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);


                //Starting image capture activity
                AN_ProxyActivity.startForResult(takePictureIntent, new AN_ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        AN_GalleryPickResult result;


                        // Any code other than RESULT_OK, including cancellation (0), is
                        // passed on as the error code.
                        if(resultCode == Activity.RESULT_OK) {
                            result = new  AN_GalleryPickResult();
                            // The size limit here is fixed at 1024, independent of the
                            // MAX_IMAGE_SIZE used by the gallery pickers.
                            Bitmap bm = AN_BitmapFactory.DecodeFile(path, 1024);

                            AN_Media media = new AN_Media();
                            media.m_type = AN_Gallery.IMAGE_TYPE;
                            media.m_base64String = AN_BitmapFactory.EncodeToBase64(bm);
                            media.m_path = path;
                            result.AddImage(media);
                        } else {
                            //Capture has failed
                            result = new  AN_GalleryPickResult(resultCode, "Failed To Take a Picture");
                        }

                        AN_UnityBridge.sendCallback(handler, result, true);
                    }
                });
            }
        }
    }
}
