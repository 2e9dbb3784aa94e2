/*
 * Stand-in for the Youth Banner 1.4.x library (com.youth.banner): loads one banner image into
 * the page's ImageView. The app subclasses it with its own image library.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** path is the element of the list given to Banner.setImages. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
