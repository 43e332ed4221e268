/*
 * Keeps at most one ProgressDialog in the static field. showDialogWithMessage creates and shows a
 * dialog only when none is held, dismissDialog dismisses it and clears the field, and the cancel
 * listener clears the field when the user backs out, so the next show builds a new dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.strings.StringDecoder;

public class ProgressDialogs {

    public static ProgressDialog dialog;


    /**
     * A null message leaves the current text, or createDialog's default text, in place.
     */
    public static void setDialogMessage(ProgressDialog dialog, CharSequence message) {
        if (null != message) {
            dialog.setMessage(message);
        }
    }

    public static void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }


    public static void showDialog(Activity activity) {
        showDialogWithMessage(activity, null);
    }

    public static void showDialogWithMessage(Activity activity, CharSequence message) {
        // When a dialog is already held, the activity argument is ignored and only the message is
        // updated.
        if (null == dialog) {
            dialog = createDialog(activity);
            dialog.show();
        }
        setDialogMessage(dialog, message);
    }

    /**
     * 创建对话框
     */
    public static ProgressDialog createDialog(Activity activity) {

        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setMessage(StringDecoder.decode(new byte[]{}, 117));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface cancelled) {
                ProgressDialogs.dialog = null;
            }
        });

        return dialog;

    }

}
