// Stand-in for Huawei Mobile Services ads: the media of a native ad, here the first image.
package com.huawei.hms.ads.nativead;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable image;

    MediaContent(Drawable image) {
        this.image = image;
    }

    public Drawable getImage() {
        return image;
    }
}
