// Stand-in for Huawei Mobile Services ads: told when the user dislikes a native ad.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
