/*
 * Stand-in for com.anythink.nativead.api.ATNativeImageView of the AnyThink (TopOn) ads SDK, which
 * is not served to this build. It loads no image: the stand-in's ads carry no image URLs.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private String imageUrl;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
}
