package app.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.yh.qhdj.mi.R;
import com.zalvavik.ExitDialogActivity;

/**
 * The agreement settings of the age-rating screen: its status code (-1 when not configured) and
 * the documents its links open.
 */
public class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    public int statusCode = -1;

    public static UpdateConfig obtain() {
        return INSTANCE;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The user agreement. */
    public void showDialogForCode(Activity activity, int companyIndex) {
        showDocument(activity, R.string.issue3_user_agreement, R.string.issue3_user_agreement_text);
    }

    /** The privacy policy. */
    public void showPromptForLevel(Activity activity, int companyIndex) {
        showDocument(activity, R.string.issue3_privacy_policy, R.string.issue3_privacy_policy_text);
    }

    /** The company's notice. */
    public void showNoticeForCode(Activity activity, int companyIndex) {
        activity.startActivity(new Intent(activity, ExitDialogActivity.class));
    }

    private void showDocument(Activity activity, int title, int text) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
