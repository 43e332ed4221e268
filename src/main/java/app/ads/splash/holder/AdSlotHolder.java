/*
 * Declares an ad slot holder type with a clear method that takes no arguments.
 */
package app.ads.splash.holder;

public class AdSlotHolder {

    public void clear() {

    }
}
