/*
 * Base for loaders that write a keyed value and report back through one DownloadListener2.
 * notifyAdded(key, status) forwards to onDownloadStatus and notifyRemoved(key) forwards to
 * onDownloaded; both do nothing while no callback is set.
 */
package app.cache2;

public abstract class AdResult {

    public DownloadListener2 callback;


    public void notifyAdded(String key ,int status) {
        if (this.callback != null) {
            callback.onDownloadStatus(key, status);
        }
    }

    public void notifyRemoved(String key ) {
        if (this.callback != null) {
            callback.onDownloaded(key);
        }
    }

    public void setCallback(DownloadListener2 callback) {
        this.callback = callback;
    }

    public abstract void write(String key,String value, boolean isdownloaded);


}
