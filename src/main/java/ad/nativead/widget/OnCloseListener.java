/*
 * Callback interface with one no-argument close notification.
 */
package ad.nativead.widget;

public interface OnCloseListener {
    public void onClose();
}
