/*
 * Adds new-intent delivery to the activity-result callback it extends.
 */
package app.registry.module;

import android.content.Intent;

public interface IntentHandler extends ActivityResultListener {
    void handleNewIntent(Intent intent);
}
