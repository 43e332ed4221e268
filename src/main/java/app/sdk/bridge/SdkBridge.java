package app.sdk.bridge;

/** The shell's bridge state that the activity helpers read: whether ads are kept hidden (1) or may show. */
public class SdkBridge {
    public static SdkBridge instance;
    public int hideAdFlag = 0;

    public static SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int hideAdFlag) {
        this.hideAdFlag = hideAdFlag;
    }
}
