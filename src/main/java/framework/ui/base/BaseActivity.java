package framework.ui.base;

import android.app.Activity;

/**
 * Base of the shell's own screens.
 */
public class BaseActivity extends Activity {
}
