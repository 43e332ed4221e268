/*
 * Minimal Activity whose onCreate only calls the Activity superclass implementation.
 */
package app.nativead.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
