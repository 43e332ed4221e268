/*
 * Completion and cancellation hooks. AdSlot.cancel invokes onCancel.
 */
package ad.manager;

public interface Cancelable {
    void onComplete();

    void onCancel();
}
