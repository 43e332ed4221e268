/*
 * Launch contract that returns whether an Activity start succeeded for the link or package.
 */
package app.intent;

import android.content.Context;

public interface IntentLauncher {
    boolean launch(Context ctx, String deepLink, String packageName);
}
