/*
 * Shows short toasts, either plain text or centred on screen using the view inflated from
 * R.layout.dm3. showCustomToast returns the toast so the caller can cancel it early.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.qhdj.mi.R;

public class ToastUtils {
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    public static Toast showCustomToast(Activity context, String msg) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = context.getLayoutInflater();
        // The cast requires the layout's root view to be a TextView.
        TextView tvContent = (TextView) inflater.inflate(R.layout.dm3, null);
        tvContent.setText(msg);
        toast.setView(tvContent);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }
}
