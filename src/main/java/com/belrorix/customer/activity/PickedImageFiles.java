package com.belrorix.customer.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.belrorix.customer.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps picked images as files for the multipart uploads (the profile picture and the
 * prescription upload).
 */
public class PickedImageFiles {

    private static final String TAG = "PickedImageFiles";
    private static final String IMAGE_DIR = "profile";

    /**
     * Writes the bitmap as a JPEG (quality 90) to a new file under the app's cache directory,
     * e.g. cache/profile/profileimage-1718000000000.jpg, and returns it. With a null bitmap, or
     * when writing fails, nothing is left there and the returned file does not exist, which
     * callers check before uploading.
     */
    public static File getOutputMediaFile(Bitmap bitmap) {
        Context context = AppController.getContext();
        File dir = new File(context.getCacheDir(), IMAGE_DIR);
        // A failed mkdirs is only logged. The write below then fails with an IOException and the
        // file is deleted, so callers still get a file that does not exist.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "Cannot create " + dir);
        }
        File mediaFile = new File(dir, "profileimage-" + System.currentTimeMillis() + ".jpg");
        if (bitmap == null) {
            return mediaFile;
        }
        try (FileOutputStream outputStream = new FileOutputStream(mediaFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (IOException e) {
            Log.e(TAG, "getOutputMediaFile: " + e.getMessage());
            // Removes a partly written file, so exists() stays the callers' only sign of a usable
            // image.
            mediaFile.delete();
        }
        return mediaFile;
    }
}
