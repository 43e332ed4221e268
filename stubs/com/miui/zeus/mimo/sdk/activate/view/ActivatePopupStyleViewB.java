// Stand-in for the ad SDK's inline activation popup view: an icon placeholder, a title and open/cancel buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public final ImageView imageView;
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, 0);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        imageUrl = url;
        imageView.setBackgroundColor(Color.LTGRAY);
    }
}
