// Stand-in for the ad SDK's dialog-style activation popup view: a title and open/cancel buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    public final TextView titleView;
    public final Button openButton;
    public final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        addView(titleView);
        openButton = new Button(context);
        openButton.setText("Open");
        addView(openButton);
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewA a(Context context) {
        return new ActivatePopupStyleViewA(context);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
