package adsdk.internal.core.impl.module.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.layout.size.Logger2;

/**
 * Opens a deep link that comes with validation info, handing the info to the target app with the
 * link. Answers true only when it started the link itself; callers open the link their own way
 * otherwise.
 */
public class SimpleRenderer {
    public static final String EXTRA_VALIDATION_INFO = "validationInfo";
    public Context context;

    public SimpleRenderer(Context context) {
        this.context = context;
    }

    public boolean validate(String validationInfo, String packageName, String deeplink) {
        if (context == null || TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(deeplink, 0);
            intent.setComponent(null);
            intent.setSelector(null);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.putExtra(EXTRA_VALIDATION_INFO, validationInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.logErrorWithThrowable("SimpleRenderer", "validated launch failed", e);
            return false;
        }
    }
}
