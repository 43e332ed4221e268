// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): what its ads share (main-thread callbacks, the plain ad view).
package com.xiaomi.ad.mediation.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAd {
    public static final String AD_VIEW = "mm_ad";
    public static final String CLOSE_VIEW = "mm_ad_close";

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final String placementId;
    protected boolean destroyed;
    protected View adView;

    protected StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    protected static void post(Runnable r) {
        MAIN.post(r);
    }

    public void onCreate() {
    }

    public void destroy() {
        destroyed = true;
        removeView();
    }

    public void onDestroy() {
        destroy();
    }

    /** A plain ad: one coloured view that reports clicks, with a close button when onClose is given. */
    protected View buildView(Context ctx, String kind, int color, final Runnable onClick, final Runnable onClose) {
        FrameLayout root = new FrameLayout(ctx);
        root.setContentDescription(AD_VIEW);
        root.setTag(kind);
        TextView body = new TextView(ctx);
        body.setText("Ad: " + kind + " " + placementId);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(color);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(-1, -1));
        if (onClose != null) {
            TextView close = new TextView(ctx);
            close.setText("Close");
            close.setContentDescription(CLOSE_VIEW);
            close.setBackgroundColor(Color.DKGRAY);
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose.run();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        adView = root;
        return root;
    }

    /** Puts a full-screen ad over the activity's content. */
    protected boolean showFullScreen(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view, new FrameLayout.LayoutParams(-1, -1));
        return true;
    }

    protected void removeView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
