// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) line of app facts (name, developer, version, privacy, permissions).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    /** Clicks on the privacy (a) and permission (b) links. */
    public interface g {
        void a(android.view.View view, String url);

        void b(android.view.View view, String url);
    }

    private final TextView infoView;
    private final TextView privacyView;
    private final TextView permissionView;
    private g listener;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoView = new TextView(context);
        privacyView = new TextView(context);
        permissionView = new TextView(context);
        addView(infoView);
        addView(privacyView);
        addView(permissionView);
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    public void a(String appName, String developer, String version, final String privacyUrl, final String permissionUrl,
                  boolean showLinks, boolean shadow) {
        StringBuilder info = new StringBuilder();
        for (String s : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(s)) {
                info.append(info.length() > 0 ? " | " : "").append(s);
            }
        }
        infoView.setText(info);
        privacyView.setText("Privacy");
        permissionView.setText("Permissions");
        privacyView.setVisibility(showLinks ? VISIBLE : GONE);
        permissionView.setVisibility(showLinks ? VISIBLE : GONE);
        if (shadow) {
            infoView.setShadowLayer(2f, 1f, 1f, 0x80000000);
        }
        privacyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(v, privacyUrl);
            }
        });
        permissionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.b(v, permissionUrl);
            }
        });
    }
}
