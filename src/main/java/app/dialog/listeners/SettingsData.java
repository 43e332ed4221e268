package app.dialog.listeners;

/**
 * One update offer: where to get it (type 0 downloads the url, 1 opens the app store, 2 opens the url),
 * whether it is forced, whether the package is a large one, and whether it is downloaded already.
 */
public class SettingsData {
    public String url;
    public int type;
    public boolean forceUpdate;
    public boolean maxSize;
    public boolean downloaded;

    public SettingsData(String url, int type, boolean forceUpdate) {
        this.url = url;
        this.type = type;
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean getMaxSize() {
        return maxSize;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
