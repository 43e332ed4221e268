package app.popup;

import android.view.View;

import app.cache.AdRecord;

/**
 * Popup display abstraction. Implementations: InlinePopupPresenter (overlay) and
 * DialogPresenter (modal Dialog).
 */
public interface PopupPresenter {

    void dismiss();

    void show(AdRecord ad, PopupCallback callback);

    interface PopupCallback {
        void onOpenClicked(View v);
        void onCancelClicked(View v);
        void onShown();
        void onDismissed();
    }
}
