/*
 * First stage of a user info update. A non-null payload reporting exactly one page triggers
 * AgentManager.updateUserInfo for userType, and UserInfoCallback then reports to this listener.
 * Any other payload reports false with an empty string.
 */
package app.sdk.bridge;

import com.torletor.agent.AgentManager;

import app.report.PayloadCallback;
import app.report.ReportPayload;

public class UserInfoUpdater implements PayloadCallback {

    public final int userType;
    public final SdkBridge.AdResultListener listener;

    public UserInfoUpdater(SdkBridge bridge, int type, SdkBridge.AdResultListener listener) {
        this.userType = type;
        this.listener = listener;
    }

    @Override
    public void onPayload(ReportPayload payload) {
        if (payload != null && payload.getPages() == 1) {
            AgentManager.getInstance().updateUserInfo(userType, new UserInfoCallback(this));
        } else {
            if (listener != null) {
                listener.onResult(false, "");
            }
        }
    }
}
