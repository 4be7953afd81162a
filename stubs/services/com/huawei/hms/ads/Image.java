// Stand-in for Huawei Mobile Services ads: an image of a native ad, as a drawable and a uri.
package com.huawei.hms.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class Image {
    private final Drawable drawable;
    private final Uri uri;

    public Image(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Uri getUri() {
        return uri;
    }
}
