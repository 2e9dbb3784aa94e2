/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos): entry point of the photo album and the
 * camera. Both hand the picture(s) back to the caller's onActivityResult with RESULT_OK and an
 * ArrayList<Photo> under RESULT_PHOTOS, or RESULT_CANCELED when nothing was chosen.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /** ArrayList<Photo> of the chosen or taken pictures. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    /** boolean: the user asked for the originals (no compression); always false here. */
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    /** The album; isShowCamera adds a 拍照 cell to it. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return AlbumBuilder.createAlbum(activity, isShowCamera, imageEngine);
    }

    /** The camera alone; needs setFileProviderAuthority. */
    public static AlbumBuilder createCamera(Activity activity) {
        return AlbumBuilder.createCamera(activity);
    }
}
