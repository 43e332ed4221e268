/*
 * Single-method callback that AppViewHolder invokes when completeInstall runs.
 */
package app.ads.install;

public interface InstallCallback {
    void onFinish();
}
