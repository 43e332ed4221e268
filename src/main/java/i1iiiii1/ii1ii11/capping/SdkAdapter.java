package i1iiiii1.ii1ii11.capping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Base type for third-party SDK integrations. Subclasses must implement initialization, activity
 * lifecycle hooks, result handling, three event overloads and two payment overloads.
 */
public abstract class SdkAdapter {

    /**
     * The boolean lets a subclass report whether initialization succeeded.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity context);

    public abstract void onResume(Activity context);

    public abstract void onPause(Activity context);

    public abstract void onDestroy(Activity context);

    public abstract void onActivityResult(Activity context, int requestCode, int responseCode, Intent responseData);

    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String label);

    public abstract void event(Context context, String event, HashMap<String, String> map);

    /**
     * Unlike the other members, this has an empty default body, so subclasses override it only if
     * they track events this way.
     */
    public void trackEvent(Context context, String event, HashMap<String, String> map) {

    }

    /**
     * The two overloads differ in whether currency and a source code are supplied alongside
     * amount, unit price and quantity.
     */
    public abstract void pay(double amount, String currency, int source, double price, int quantity);

    public abstract void pay(double amount, double price, int quantity);
}
