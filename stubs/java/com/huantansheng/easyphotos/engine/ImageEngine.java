/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos): the image loader the app hands to the
 * album; the album draws its thumbnails with it.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /** Loads the picture at uri (content: or file:) into imageView. */
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
