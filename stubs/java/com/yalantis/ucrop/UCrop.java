// Stand-in for com.yalantis.ucrop.UCrop (uCrop library; its support-library versions are not
// served by Maven Central). The cropping itself is done by the served android-crop library
// (com.soundcloud.android.crop), whose crop screen must be declared in the manifest.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;

/**
 * Builds a crop of one image into a destination Uri, starts it for a result, and reads that
 * result.
 */
public class UCrop {

    public static final int REQUEST_CROP = Crop.REQUEST_CROP;

    public static final int RESULT_ERROR = Crop.RESULT_ERROR;

    private final Crop mCrop;

    private UCrop(Uri source, Uri destination) {
        mCrop = Crop.of(source, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The crop frame keeps this width : height ratio. */
    public UCrop withAspectRatio(int x, int y) {
        mCrop.withAspect(x, y);
        return this;
    }

    /** The cropped image is scaled down to fit these bounds. */
    public UCrop withMaxResultSize(int width, int height) {
        mCrop.withMaxSize(width, height);
        return this;
    }

    /** Opens the crop screen; the result comes to activity's onActivityResult with requestCode. */
    public void start(Activity activity, int requestCode) {
        mCrop.start(activity, requestCode);
    }

    /** The Uri of the cropped image, or null. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : Crop.getOutput(result);
    }

    /** The error of a failed crop, or null. */
    public static Throwable getError(Intent result) {
        return result == null ? null : Crop.getError(result);
    }
}
