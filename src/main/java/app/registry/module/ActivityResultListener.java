/*
 * Receives an activity's result: its request code, result code and data.
 */
package app.registry.module;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener {
    void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
