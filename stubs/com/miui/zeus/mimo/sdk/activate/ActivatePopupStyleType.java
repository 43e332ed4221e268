// Stand-in for the ad SDK's install-activation popup styles: A is a dialog, B an inline overlay.
package com.miui.zeus.mimo.sdk.activate;

import app.popup.DialogPresenter;
import app.popup.InlinePopupPresenter;
import app.popup.PopupPresenter;

public enum ActivatePopupStyleType {
    POPUP_A,
    POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equalsIgnoreCase(style)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_B ? new InlinePopupPresenter() : new DialogPresenter();
    }
}
