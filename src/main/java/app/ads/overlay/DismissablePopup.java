/*
 * Wraps PopupWindow so that a dismiss request can be handed to a listener instead of closing the
 * window. dismiss() reads its immediate caller's method name from the stack trace; when it matches
 * one decoded name and a listener is set, only the listener runs.
 */
package app.ads.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import lib.strings.codec.core.decoder.AltStringDecoder;

public class DismissablePopup extends PopupWindow {
  public DismissListener dismissListener;

  public DismissablePopup(View view) {
    super(view);
  }

  public DismissablePopup(Context context) {
    super(context);
  }

  /**
   * Calls PopupWindow's own dismiss directly and skips the caller check, so a listener can use it
   * to really close the window.
   */
  public final void dismissInternal() {
    super.dismiss();
  }

  @Override
  public void dismiss() {
    StackTraceElement[] stackTrace = (new Exception()).getStackTrace();
    // Frame 0 is dismiss itself and frame 1 its caller, so a shorter trace simply closes the
    // window.
    if (stackTrace.length >= 2) {
      String callerName = stackTrace[1].getMethodName();
      // For one particular caller, the listener decides how to dismiss instead.
      if (AltStringDecoder.decode(new byte[] {}, 249).equals(callerName)) {
        DismissListener listener = this.dismissListener;
        if (listener != null) {
          listener.onDismiss();
          return;
        }
      }
    }

    this.dismissInternal();
  }

  public void setDismissListener(DismissListener listener) {
    this.dismissListener = listener;
  }

  public interface DismissListener {
    void onDismiss();
  }
}
