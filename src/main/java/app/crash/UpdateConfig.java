package app.crash;

import android.app.Activity;
import android.content.Intent;

import com.braratra.WebViewActivity2;
import com.zalvavik.ExitDialogActivity;

import app.settings.facade.ConfigManager;
import app.splash.config.SplashConfig;

/**
 * The agreement settings of the age-rating screen: its status code (the screen's type in the splash
 * config, -1 when not configured) and the company documents its links open in the app's web page.
 */
public class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();
    /** The settings that hold each company's documents, the company's index appended. */
    public static final String USER_AGREEMENT_URL = "user_agreement_url_";
    public static final String PRIVACY_POLICY_URL = "privacy_policy_url_";

    public static UpdateConfig obtain() {
        return INSTANCE;
    }

    public int getStatusCode() {
        return SplashConfig.getInstance().getType();
    }

    /** The user agreement. */
    public void showDialogForCode(Activity activity, int companyIndex) {
        showDocument(activity, USER_AGREEMENT_URL + companyIndex);
    }

    /** The privacy policy. */
    public void showPromptForLevel(Activity activity, int companyIndex) {
        showDocument(activity, PRIVACY_POLICY_URL + companyIndex);
    }

    /** The company's notice. */
    public void showNoticeForCode(Activity activity, int companyIndex) {
        activity.startActivity(new Intent(activity, ExitDialogActivity.class));
    }

    // opens the address that the app's settings hold under the document's name
    private void showDocument(Activity activity, String documentKey) {
        Intent intent = new Intent(activity, WebViewActivity2.class);
        intent.putExtra(sdk.core.util.text.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 219),
                ConfigManager.sharedInstance().readString(documentKey));
        activity.startActivity(intent);
    }
}
