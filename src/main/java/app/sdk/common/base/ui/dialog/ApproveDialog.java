package app.sdk.common.base.ui.dialog;

/**
 * The approval (rating) dialog service that the registry may hold.
 */
public interface ApproveDialog {
    void show();
}
