/*
 * Plain mutable holder for an ad key and a delay; its public fields duplicate the getters and
 * setters.
 */
package app.sdk.bridge;

public class AdConfig {


    public String adKey;
    public long delay;

    public long getDelay() {
        return delay;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
