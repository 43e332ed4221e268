/*
 * Second stage of a user info update. It fills a map from the payload and reports success with the
 * map's text to the updater's listener only when one specific key holds a non-empty value. A null
 * payload or an empty value reports false with an empty string. With no listener, nothing happens.
 */
package app.sdk.bridge;

import android.text.TextUtils;

import java.util.HashMap;

import app.common.lib.text.codec.StringDecoder;
import app.report.PayloadCallback;
import app.report.ReportPayload;

public class UserInfoCallback implements PayloadCallback {

    public final UserInfoUpdater outer;

    public UserInfoCallback(UserInfoUpdater outer) {
        this.outer = outer;
    }

    @Override
    public void onPayload(ReportPayload payload) {
        if (outer.listener != null) {
            if (payload != null) {
                HashMap<String, String> data = new HashMap<>();
                payload.fillReport(data);
                if (!TextUtils.isEmpty(data.get(StringDecoder.decode(new byte[]{}, 219)))) {
                    outer.listener.onResult(true, data.toString());
                } else {
                    outer.listener.onResult(false, "");
                }
            } else {
                outer.listener.onResult(false, "");
            }
        }
    }
}
