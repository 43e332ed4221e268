/*
 * Dialog that asks the user for a text code. onCreate inflates the layout, wires the back and
 * closeButton views to this click handler, sets the width to 90% of the screen and allows
 * dismissal by an outside touch. A closeButton click with empty text shows a toast and keeps the
 * dialog open. Non-empty text goes to OnConfirmListener, and the dialog does not dismiss itself on
 * confirm. A back click dismisses it.
 */
package app.sdk.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.yh.qhdj.mi.R;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;

public class InputDialog extends Dialog implements View.OnClickListener {
    public ImageView backButton;
    public ImageView closeButton;
    public EditText inputEdit;
    public LayoutInflater inflater;
    public OnConfirmListener listener;

    public InputDialog(Context context) {
        super(context);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public InputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 设置dialog宽度（占屏幕宽度的百分比）
     */
    public void setWidthRatio(float percent) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080 px screen with percent 0.9 gives width 972; the int cast truncates
        // any fraction.
        double d = getContext().getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度
        params.width = (int) (d * percent);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void initViews() {
        Context context = getContext();
        String packname = context.getPackageName();
        inflater = (LayoutInflater) context
                .getSystemService(StringDecoder2.decode(new byte[]{}, 74));

        // Inflated with a null root, so the root's own layout size attributes are dropped; the
        // window size comes from setWidthRatio instead.
        ViewGroup dialogView = (ViewGroup) inflater.inflate(R.layout.k4, null);

        backButton = dialogView
                .findViewById(R.id.due);

        inputEdit = dialogView
                .findViewById(R.id.y90);


        closeButton = dialogView
                .findViewById(R.id.p0i);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        setContentView(dialogView);

        // A transparent window background hides the default dialog frame, so only the inflated
        // layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public void onClick(View v) {
        // Every click fades the tapped view in from alpha 0 to 1 over 300 ms, before the id check,
        // so both buttons animate.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
        animator.setDuration(300);
        animator.start();

        if (v.getId() == R.id.p0i) {
            String code = inputEdit.getText().toString();
            // Only empty text is rejected; whitespace-only input passes through to the listener.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 131), Toast.LENGTH_SHORT).show();
                return;
            }
            // The listener is optional; without one, a valid code is simply dropped.
            if (listener != null) {
                listener.onConfirm(code);
            }
        } else if (v.getId() == R.id.due) {
            InputDialog.this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Window attributes are set after setContentView, once the content is in place.
        setWidthRatio(0.9f);//  设置dialog宽度
        setCanceledOnTouchOutside(true);// 点击窗口外部时关闭
    }

    public interface OnConfirmListener {
        void onConfirm(String value);
    }
}
