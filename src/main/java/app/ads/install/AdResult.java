/*
 * Singleton held in a nested Holder class whose static field is built on first use; its progress
 * and installing setters accept values but store nothing.
 */
package app.ads.install;

public class AdResult {

    public AdResult() {
    }

    public static AdResult getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final AdResult instance = new AdResult();

        public static AdResult getInstance() {
            return instance;
        }
    }

    public void setProgress(int progress) {}

    public void setInstalling(boolean installing) {}
}
