/*
 * Click handler that closes the owner's notice and verify dialogs, then reopens the notice one
 * second later through DelayedNoticeRunnable. That runnable reads the owner, context and message
 * fields kept here.
 */
package app.idcard;

import android.content.Context;
import android.view.View;

import app.guard.text.codec.strings.SecondaryStringDecoder;
import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;

public class DismissClickListener implements View.OnClickListener {
    public final UpdateDialog owner;
    public final Context context;
    public final String message;

    public DismissClickListener(UpdateDialog owner, Context context, String message) {
        this.owner = owner;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        LogUtils.i(SecondaryStringDecoder.decode(new byte[]{}, 214), SecondaryStringDecoder.decode(new byte[]{}, 145));
        // The null checks let a click arrive before either dialog has been built.
        if (this.owner.noticeDialog != null) {
            this.owner.noticeDialog.dismiss();
        }
        if (this.owner.verifyDialog != null) {
            this.owner.verifyDialog.cancel();
        }
        // The delay is 1000 ms on the UI handler. The runnable keeps this listener so it can reach
        // owner, context and message.
        UiHandler.postDelayed(new DelayedNoticeRunnable(this), 1000);
    }
}
