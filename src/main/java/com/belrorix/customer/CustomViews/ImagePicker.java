package com.belrorix.customer.CustomViews;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick an image from the gallery or take one with the camera, and turns the result
 * into a Bitmap. The picker is started with request code 234, which callers check in
 * onActivityResult before calling getImageFromResult.
 */
public final class ImagePicker {

    private static final String TAG = "ImagePicker";
    private static final int PICK_IMAGE_ID = 234;
    private static final int DEFAULT_MIN_WIDTH_QUALITY = 400;
    private static final int DEFAULT_MIN_HEIGHT_QUALITY = 400;

    /**
     * These values are static, so setMinQuality affects every later pick in the process.
     */
    private static int minWidthQuality = DEFAULT_MIN_WIDTH_QUALITY;
    private static int minHeightQuality = DEFAULT_MIN_HEIGHT_QUALITY;

    private ImagePicker() {
    }

    /**
     * Opens a chooser titled chooserTitle offering the gallery and the camera.
     */
    public static void pickImage(Activity activity, String chooserTitle) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // Without EXTRA_OUTPUT the camera hands back a small Bitmap in the "data" extra, which
        // needs no FileProvider to share a file with the camera app.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooserIntent = Intent.createChooser(pickIntent, chooserTitle);
        // The camera intent is added next to the gallery apps in the same chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
        activity.startActivityForResult(chooserIntent, PICK_IMAGE_ID);
    }

    /**
     * Sets the smallest size a picked image is scaled down to while decoding. Images are only
     * ever halved, so the result is at least this big when the original is.
     */
    public static void setMinQuality(int minWidth, int minHeight) {
        minWidthQuality = minWidth;
        minHeightQuality = minHeight;
    }

    /**
     * Returns the picked image, turned upright from its EXIF orientation, or null when the result
     * is not a successful pick (other request code, cancelled, no data) or cannot be decoded.
     */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK || imageReturnedIntent == null) {
            return null;
        }
        Uri selectedImage = imageReturnedIntent.getData();
        // A content Uri takes priority; the camera thumbnail is used only when there is none.
        if (selectedImage != null) {
            return decodeImage(context, selectedImage);
        }
        // Camera result: the thumbnail comes as the "data" extra.
        Bundle extras = imageReturnedIntent.getExtras();
        if (extras != null) {
            Object thumbnail = extras.get("data");
            if (thumbnail instanceof Bitmap) {
                // The thumbnail is returned as delivered, neither scaled nor turned upright.
                return (Bitmap) thumbnail;
            }
        }
        return null;
    }

    private static Bitmap decodeImage(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the size and allocates no pixels. The stream is opened
            // again for the real decode.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, bounds);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Example with 4000x3000 and the 400 minimum: 2 gives 2000x1500, 4 gives 1000x750, and
            // 8 would give 375 in height, so the sample size is 4.
            options.inSampleSize = calculateSampleSize(bounds.outWidth, bounds.outHeight);
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            return rotateUpright(bitmap, readRotation(resolver, uri));
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "decodeImage: " + e.getMessage());
            return null;
        }
    }

    /** Largest power of two that keeps both sides at or above the minimum quality. */
    private static int calculateSampleSize(int width, int height) {
        int sampleSize = 1;
        // When the bounds could not be read, the image is decoded at full size.
        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= minWidthQuality && height / (sampleSize * 2) >= minHeightQuality) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static int readRotation(ContentResolver resolver, Uri uri) {
        // A third stream is opened for EXIF. Any failure gives 0, which leaves the image as
        // decoded.
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(in);
            return exif.getRotationDegrees();
        } catch (IOException e) {
            Log.e(TAG, "readRotation: " + e.getMessage());
            return 0;
        }
    }

    private static Bitmap rotateUpright(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same instance, so only a different result allows recycling
        // the source.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
