package app.debug;

import android.content.Context;
import android.widget.Toast;

import com.appinfo.AppInfo;

/**
 * The hidden debug panel: shows the app's build facts.
 */
public class DebugPanel {
    public static void show(Context context) {
        Toast.makeText(context, AppInfo.getDebugInfo(), Toast.LENGTH_LONG).show();
    }
}
