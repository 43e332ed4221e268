/*
 * Shows an age-appropriateness notice as a centered card: onCreate fills up to three list rows
 * from SplashConfig items, builds the tip text with clickable colored ranges through
 * createSpannableString, picks a rating badge from the notice type and shows or hides the negative
 * button by getAgreementFlag. Each button carries an integer tag, and onClick routes on that tag.
 * The positive button agrees through ExitManager and finishes. The close and negative buttons
 * either close at once or open a cancel dialog, which hides rootView until it is dismissed back to
 * this screen. Agree and close both notify ExitManager's listener, when set, before finish().
 */
package com.velnevik;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.yh.qhdj.mi.R;

import app.agreement.ExitManager;
import app.agreement.widget.SizedDialog;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import app.crash.UpdateConfig;
import app.splash.config.SplashConfig;
import app.sdk.init.StatsReporter;
import app.asset.crypto.DeviceUtils;
import app.util.common.Logger3;
import framework.ui.base.BaseActivity;

/**
 * 年龄适配Activity
 */
public class AgeTipsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tagged 1 in onCreate; onClick sends it to closeDialog or to showCancelDialog depending on
     * getAgreementFlag.
     */
    private Button closeBtn;
    /**
     * Tagged 3; visible only for agreement flags 4 to 6, and for flags 5 and 6 onClick opens the
     * cancel dialog instead of closing.
     */
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Given no tag, so its taps reach the else branch of onClick, which looks up notice content
     * for flag.
     */
    private ImageView ageAppropriateTips;
    /**
     * Made INVISIBLE while the cancel dialog is showing and VISIBLE again when that dialog returns
     * the user to this screen.
     */
    private View rootView = null;
    /**
     * Holds the notice type read in onCreate, including values outside 1 to 3 that hide the badge;
     * the badge click passes it to getNoticeText.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, defaulting to 0, and handed to every UpdateConfig call made
     * by the clickable spans.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode(new byte[]{}, 159);

    /**
     * Kept in a field so the anonymous listeners built in showCancelDialog can cancel the dialog
     * they belong to; each showCancelDialog call replaces it.
     */
    private Dialog cancelDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        //判断目标版本
        int apiLevel = getApplicationInfo().targetSdkVersion;
        // Orientation from SplashConfig is applied in every case except when the app targets API
        // 28 or higher and runs on API 26 or 27, where only a debug line is logged.
        if (apiLevel < 28) {
            setRequestedOrientation(SplashConfig.getInstance().getMode());
        } else {
            //判断运行平台版本
            if (android.os.Build.VERSION.SDK_INT >= 26 && android.os.Build.VERSION.SDK_INT < 28) {
                Logger3.debug(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 255));
            } else {
                setRequestedOrientation(SplashConfig.getInstance().getMode());
            }
        }
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ski);

        rootView = findViewById(R.id.x_b);

        // Full width and content height, centered, so the activity shows as a card rather than
        // filling the screen.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView firstItemView = findViewById(R.id.wo8);
        TextView secondItemView = findViewById(R.id.li2);
        TextView thirdItemView = findViewById(R.id.bm);
        // All three rows start hidden, and only a row whose marker is found in some item is shown
        // again, so a row appears once even if several items match it.
        firstItemView.setVisibility(View.GONE);
        secondItemView.setVisibility(View.GONE);
        thirdItemView.setVisibility(View.GONE);

        // 清单
        String[] items = SplashConfig.getInstance().getItems();
        // With a null or empty item array, only the second row is shown, as a default.
        if (items != null && items.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getItems().length; i++) {
                String item = SplashConfig.getInstance().getItems()[i];
                // The three checks are independent, so one item containing two markers reveals
                // both matching rows.
                if (item.contains(StringDecoder.decode(new byte[]{}, 111))) {
                    secondItemView.setVisibility(View.VISIBLE);
                    secondItemView.setText(getResources().getString(R.string.m_3) + getResources().getString(R.string.w0c));
                }
                if (item.contains(StringDecoder2.decode(new byte[]{}, 224))) {
                    firstItemView.setVisibility(View.VISIBLE);
                    firstItemView.setText(getResources().getString(R.string.v5z) + getResources().getString(R.string.j2a));
                }
                if (item.contains(StringDecoder.decode(new byte[]{}, 2))) {
                    thirdItemView.setVisibility(View.VISIBLE);
                    thirdItemView.setText(getResources().getString(R.string.b8m) + getResources().getString(R.string.mtl));
                }
            }
        } else {
            secondItemView.setVisibility(View.VISIBLE);
            secondItemView.setText(getResources().getString(R.string.m_3) + getResources().getString(R.string.w0c));
        }
        Intent intent = getIntent();
        companyIndex = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 161), 0);

        //年龄提示
        TextView c_tips = findViewById(R.id.i7g);
        // Without LinkMovementMethod the ClickableSpans in this text would draw but never receive
        // taps.
        c_tips.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the main-screen text and its offsets; the cancel dialog uses type 1.
        SpannableStringBuilder richTips = createSpannableString(0);
        c_tips.setText(richTips, TextView.BufferType.SPANNABLE);


        closeBtn = findViewById(R.id.cqt);
        // onClick switches on these tags rather than on view ids, so each button's tag must stay
        // distinct and be an Integer.
        closeBtn.setTag(1);

        nagativeBtn = findViewById(R.id.skw);
        nagativeBtn.setTag(3);

        positiveBtn = findViewById(R.id.zi2);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.bxe);


        Logger3.debug(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 79) + SplashConfig.getInstance().getNoticeType());
        // Types 1, 2 and 3 each select their own badge drawable; any other value hides the badge.
        int slot = SplashConfig.getInstance().getNoticeType();
        flag = slot;
        switch (slot) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.v89));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.b0h));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.owh));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // With no configured status, getAgreementFlag returns 6, so the negative button is visible
        // by default.
        int startCode = getAgreementFlag();
        switch (startCode) {
            case 4:
            case 5:
            case 6:
                nagativeBtn.setVisibility(View.VISIBLE);
                break;
            default:
                nagativeBtn.setVisibility(View.GONE);
                break;

        }

        DeviceUtils.timestamps(this);
        StatsReporter.logEvent(StringDecoder.decode(new byte[]{}, 60));

    }

    /**
     * Builds the tip text with two linked ranges, or three when SplashConfig.getMessage() is
     * non-empty, which also selects the longer string resource. Offsets are fixed character
     * indices into those strings, so editing a string must keep its linked words at the same
     * positions, and setSpan throws IndexOutOfBoundsException if a range ends past the text.
     */
    private SpannableStringBuilder createSpannableString(int type) {

        String text;
        // Type 0 ranges: first 7 to 13, second 14 to 20 (it reuses span as its length), third 21
        // to 29. Type 1 gives 2 to 6, 7 to 11 and 12 to 18.
        int start = 7;
        int span = 6;
        int one = 14;
        int two = 21;
        int twoSpan = 8;

        String company = SplashConfig.getInstance().getMessage();

        if (type == 1) {
            start = 2;
            span = 4;
            one = 7;
            two = 12;
            twoSpan = 6;

            if (TextUtils.isEmpty(company)) {
                text = getResources().getString(R.string.ngf);
            } else {
                text = getResources().getString(R.string.ajn);
            }

        } else {
            if (TextUtils.isEmpty(company)) {
                text = getResources().getString(R.string.dfx);
            } else {
                text = getResources().getString(R.string.slh);
            }
        }


        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        // Foreground colors cover the same ranges as the clickable spans below; the empty-message
        // case colors only the first two.
        if (TextUtils.isEmpty(company)) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 4)));
            builder.setSpan(fcs, start, start + span, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 118)));
            builder.setSpan(fcs1, one, one + span, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 73)));
            builder.setSpan(fcs3, start, start + span, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan fcs4 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 186)));
            builder.setSpan(fcs4, one, one + span, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan fcs5 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 88)));
            builder.setSpan(fcs5, two, two + twoSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // First link logs a stats event and asks UpdateConfig to show its dialog for companyIndex;
        // updateDrawState sets the link color and drops the default underline each time the text
        // is drawn.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.logEvent(StringDecoder2.decode(new byte[]{}, 122));
                UpdateConfig.obtain().showDialogForCode(AgeTipsActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 34)));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        };
        builder.setSpan(clickableSpan, start, start + span, 0);

        // Second link covers one to one + span and opens UpdateConfig's prompt for companyIndex.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UpdateConfig.obtain().showPromptForLevel(AgeTipsActivity.this, companyIndex);
                StatsReporter.logEvent(StringDecoder.decode(new byte[]{}, 16));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 186)));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        };
        builder.setSpan(clickableSpan1, one, one + span, 0);


        // The third link exists only with a non-empty message, matching the third color range and
        // the longer text chosen above.
        if (!TextUtils.isEmpty(company)) {
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UpdateConfig.obtain().showNoticeForCode(AgeTipsActivity.this, companyIndex);
                    StatsReporter.logEvent(StringDecoder2.decode(new byte[]{}, 80));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 90)));
                    ds.setUnderlineText(false); //去除超链接的下划线
                }
            };
            builder.setSpan(clickableSpan2, two, two + twoSpan, 0);
        }
        return builder;
    }

    /**
     * 获取协议类型，未配置(-1)时默认为6
     * @return startCode
     */
    private int getAgreementFlag() {
        // Callers read the result in three places: close opens the cancel dialog for 2, 3, 5 and
        // 6, negative opens it for 5 and 6, and onCreate shows the negative button for 4 to 6.
        int startCode = UpdateConfig.obtain().getStatusCode();
        if (startCode == -1) startCode = 6;
        return startCode;
    }


    /**
     * The message view shows the type 1 tip text from createSpannableString, so its links work
     * inside the dialog as on the main screen.
     */
    private Dialog createMyDialog(Context context, String message, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener cancelListener) {
        Dialog dialog = new SizedDialog(context, 330.0F, -2.0F, R.layout.qu9, R.style.cmf);
        dialog.setContentView(R.layout.qu9);
        final TextView tvMessage = dialog.findViewById(R.id.j73);
        final Button tvPositive = dialog.findViewById(R.id.pv7);
        final Button tvNegative = dialog.findViewById(R.id.ywp);
        final AppCompatImageView tvCancel = dialog.findViewById(R.id.jci);

        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder richTips = createSpannableString(1);
        tvMessage.setText(richTips, TextView.BufferType.SPANNABLE);


        tvPositive.setText(positiveText);
        tvNegative.setText(negativeText);

        // A null listener leaves that control with no handler, so tapping it does nothing.
        if (positiveListener != null) {
            tvPositive.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            tvNegative.setOnClickListener(negativeListener);
        }
        if (cancelListener != null) {
            tvCancel.setOnClickListener(cancelListener);
        }

        return dialog;
    }


    /**
     * 显示取消弹窗
     */
    private void showCancelDialog(int status) {

        // Positive agrees and finishes. Negative closes the activity for status 3 or 6 and
        // otherwise returns to the main screen. The cancel icon always returns. Example: close
        // tapped with flag 5 opens this dialog, and negative then restores rootView; with flag 6
        // the same tap closes the activity.
        StatsReporter.logEvent(StringDecoder.decode(new byte[]{}, 94));
        cancelDialog = createMyDialog(this,
                "",
                getString(R.string.ldh),
                getString(R.string.aij),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.logEvent(StringDecoder.decode(new byte[]{}, 69));
                        // The dialog is cancelled before the agreement is recorded and finish()
                        // runs, the same agree sequence as the tag 2 button.
                        cancelDialog.cancel();
                        ExitManager.getInstance(AgeTipsActivity.this).agree();
                        if (ExitManager.getInstance(AgeTipsActivity.this).listener != null) {
                            ExitManager.getInstance(AgeTipsActivity.this).listener.onAgree();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.logEvent(StringDecoder2.decode(new byte[]{}, 223));
                        if (status == 3 || status == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.logEvent(StringDecoder2.decode(new byte[]{}, 88));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });

        // Back and outside touches cannot dismiss it, so one of the three controls must be used,
        // each of which either finishes the activity or restores rootView.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();

        // Hidden after show so only the dialog is visible; the negative and cancel paths make it
        // visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 关闭弹窗，关闭Activity
     *
     */
    private void closeDialog() {
        // Records the close, notifies the listener if one is set, then finishes, mirroring the
        // agree path used by the positive button.
        ExitManager.getInstance(AgeTipsActivity.this).close();
        if (ExitManager.getInstance(AgeTipsActivity.this).listener != null) {
            ExitManager.getInstance(AgeTipsActivity.this).listener.onClose();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Tagged views are the three buttons; the untagged path handles the badge image.
        if (view.getTag() != null) {
            // The cast relies on onCreate having stored boxed ints as tags.
            int callTag = (Integer) view.getTag();
            switch (callTag) {
                case 1:
                    StatsReporter.logEvent(StringDecoder2.decode(new byte[]{}, 166));
                    // Example: with no configured status the flag is 6, so close opens the cancel
                    // dialog; with 4 it closes immediately.
                    int statusCode = getAgreementFlag();
                    switch (statusCode) {
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            showCancelDialog(statusCode);
                            break;
                        default:
                            closeDialog();
                            break;
                    }

                    break;
                case 2:

                    StatsReporter.logEvent(StringDecoder2.decode(new byte[]{}, 185));
                    ExitManager.getInstance(AgeTipsActivity.this).agree();
                    if (ExitManager.getInstance(AgeTipsActivity.this).listener != null) {
                        ExitManager.getInstance(AgeTipsActivity.this).listener.onAgree();
                    }
                    finish();
                    break;
                case 3:
                    StatsReporter.logEvent(StringDecoder2.decode(new byte[]{}, 26));
                    // The negative button is visible only for flags 4 to 6, so here 4 closes
                    // directly while 5 and 6 open the cancel dialog.
                    int startCode = getAgreementFlag();
                    switch (startCode) {
                        case 5:
                        case 6:
                            showCancelDialog(startCode);
                            break;
                        default:
                            closeDialog();
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (view.getId() == R.id.bxe) {
                // An empty result from getNoticeText means the badge tap shows nothing.
                String picAddr = SplashConfig.getInstance().getNoticeText(AgeTipsActivity.this, flag);
                if (!TextUtils.isEmpty(picAddr)) {
                    SplashConfig.getInstance().showNoticeDialog(AgeTipsActivity.this, picAddr);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from leaving without choosing a button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips Activity's default touch handling, including
        // its close-on-outside-touch check.
        return false;
    }


}
