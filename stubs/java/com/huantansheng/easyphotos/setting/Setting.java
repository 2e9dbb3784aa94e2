/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos): the image engine of the album being
 * opened (an engine is an object, so it does not travel in the Intent like the other settings).
 */
package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class Setting {

    public static ImageEngine imageEngine;
}
