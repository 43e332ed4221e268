/*
 * Declares the calls each analytics back end handles: lifecycle, events, sign-in, payments,
 * rewards, item use, levels and pages. Every method is abstract except the last three, whose empty
 * defaults let a back end ignore calls it has no support for.
 */
package sdk.analytics.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics back end that AnalyticsHub loads by class name and fans its calls out to.
 */
public abstract class AnalyticsPlugin {

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    /**
     * Unlike the other lifecycle calls it returns a flag, whose meaning each subclass sets.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Gets the OpenGL ES GL10 interface of the caller's drawing context.
     */
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setFirstLaunchEvent(Context context, List<String> events);

    /**
     * Three event overloads: by id alone, with one label, or with attribute pairs; eventValue adds
     * an integer counter.
     */
    public abstract void event(Context context, String id);

    public abstract void event(Context context, String id, String label);

    public abstract void event(Context context, String id, HashMap<String, String> attributes);

    public abstract void eventValue(Context context, String id, HashMap<String, String> attributes, int counter);

    public abstract void profileSignIn(String id);

    public abstract void profileSignIn(String provider, String id);

    public abstract void profileSignOff();

    /**
     * Two pay overloads: money paid with a coin amount, or money paid for a count of one item at a
     * unit price; type is passed on as given.
     */
    public abstract void pay(double money, double coin, int type);

    public abstract void pay(double money, String item, int count, double price, int type);

    /**
     * Rewards come as a coin amount or as items, each with a source code.
     */
    public abstract void bonus(double coin, int source);

    public abstract void bonus(String item, int count, double price, int source);

    public abstract void use(String item, int count, double price);

    public abstract void buy(String item, int count, double price);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String result);

    public abstract void failLevel(String level, String result);

    public abstract void setPlayerLevel(int level);

    public abstract void onPageStart(String page);

    public abstract void onPageEnd(String page);

    /** A back end without accounts ignores it. */
    public void setAccountId(String id) {
    }

    /** A back end without common parameters ignores them. */
    public void trackCommonParameter(Map<String, Object> params) {
    }

    /** A back end without extended information ignores it. */
    public void trackCustomParameter(String extendedInfo) {
    }
}
