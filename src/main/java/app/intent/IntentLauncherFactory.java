/*
 * Each create call returns a new DefaultIntentLauncher typed as IntentLauncher.
 */
package app.intent;

public class IntentLauncherFactory {

    public IntentLauncherFactory() {
    }

    public static IntentLauncher create() {
        return new DefaultIntentLauncher();
    }
}
