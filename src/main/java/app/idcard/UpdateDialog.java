/*
 * Drives a real-name check. A stored age decides whether certification is already done; otherwise
 * a background thread polls remote config until a tip value arrives, then posts a verification
 * dialog to the main thread. The dialog takes a name and ID number, checks them with
 * IdCardValidator and submits them through ReportClient. The returned age is stored, and for
 * minors a play-limit request may open a notice dialog, which either schedules ExitDialogWorker
 * after a delay or exits the process. One shared instance holds the dialogs, input views, age and
 * XML-loaded account list, so the methods depend on each other's fields. For example,
 * setupSubmitButton needs showVerifyDialog to have set the views first, and isAccountListed needs
 * loadXmlConfig to have filled accountNames.
 */
package app.idcard;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.kz.analytics.AnalyticsTracker;
import com.platform.ChannelInfo;
import com.config.RemoteConfig;
import com.yh.qhdj.mi.R;

import app.guard.text.codec.strings.SecondaryStringDecoder;
import app.guard.text.codec.strings.StringDecoder;
import app.sdk.init.AppContextHolder;
import app.ui.dialog2.PaySdk;
import app.settings.facade.ConfigManager;
import app.config2.AppConfig;
import app.splash.config.SplashConfig;
import app.asset.crypto.Base64Codec;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.StringCodec;
import app.asset.crypto.UiHandler;
import app.messaging.DimenUtil;
import app.exit.worker.DurationFormat;
import app.exit.worker.ExitDialogWorker;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 上报实名等信息
 */

public class UpdateDialog {

    /**
     * Shared instance, created on the first getInstance call with no synchronization.
     */
    public static UpdateDialog mDialog;

    static {
        StringDecoder.decode(new byte[]{}, 109);
    }

    public static UpdateDialog getInstance() {
        if (mDialog == null) {
            mDialog = new UpdateDialog();
        }
        return mDialog;
    }


    /**
     * Adults return at once. Any age below 18 starts a new thread running one of the two polling
     * loops; both loops block and sleep, so they are kept off the calling thread.
     */
    public void checkRealName(Context context) {
        // parseInt throws NumberFormatException on a stored value that is not a whole number, and
        // nothing here catches it.
        userAge = Integer.parseInt(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 165)));
        LogUtils.d(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 240) + userAge);
        if (userAge >= 18) {
            // an age is stored only by a certification: an adult's is already certified
            PaySdk.getManager().onCertification(true);
            return;
        }
        // Only ages below 18 reach this point, so this test always holds.
        if (userAge < 18) {
            new Thread() {
                @Override
                public void run() {
                    // Zero or negative means no usable age and goes to waitForRemoteTip, which
                    // loads the XML list and may fall back to a default tip. Ages 1 to 17 go to
                    // pollRemoteTip.
                    if (userAge <= 0) {
                        waitForRemoteTip();
                    } else {
                        pollRemoteTip();
                    }
                }
            }.start();

        }
    }

    /**
     * Blocks its thread, fetching a remote value every 2 seconds until it is non-empty, with no
     * limit on attempts. If that value, or a fixed decoded value in testMode, differs from a
     * decoded sentinel, a second remote value is fetched and passed to postVerifyDialog. A value
     * equal to the sentinel means no dialog.
     */
    public void pollRemoteTip() {
        try {
            String createTip = null;
            // 轮询直到取到远程配置值
            while (true) {
                createTip = RemoteConfig.fetchValue(StringDecoder.decode(new byte[]{}, 59));
                if (!TextUtils.isEmpty(createTip)) {
                    break;
                }
                // An interrupt during this sleep goes to the catch and ends the method without
                // posting a dialog.
                Thread.sleep(2000);
            }
            LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 118), SecondaryStringDecoder.decode(new byte[]{}, 71) + createTip);
            // testMode swaps in a fixed value, so the dialog decision no longer depends on remote
            // config.
            if (!(testMode ? SecondaryStringDecoder.decode(new byte[]{}, 189) : createTip).equals(StringDecoder.decode(new byte[]{}, 237))) {
                // This second value is fetched once, without polling. It becomes loginTip, which
                // decides how the close icon behaves in showVerifyDialog.
                String heartTip = RemoteConfig.fetchValue(StringDecoder.decode(new byte[]{}, 133));
                postVerifyDialog(heartTip);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * When true, both polling paths replace the fetched value with a fixed decoded one before
     * deciding whether to show the dialog.
     */
    public boolean testMode = false;

    /**
     * Updates the in-memory age and persists it as a decimal string; for example, 16 is stored as
     * "16".
     */
    public final void saveUserAge(int maxAgeNew) {
        userAge = maxAgeNew;
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 204), maxAgeNew + "");
    }

    /**
     * Age of the certified user, set from storage in checkRealName and from the server reply in
     * onResult. Values of 18 and up count as adult.
     */
    public int userAge;

    /**
     * 从本地XML读取
     */
    public int checkCount;

    /**
     * 从本地XML读取的账号名单
     */
    public String[] accountNames;

    /**
     * Called from the polling threads. It hands dialog creation to the main thread and skips it if
     * verified is true when the runnable runs.
     */
    public void postVerifyDialog(String loginTip) {
        LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 176));
        MainThread.execute(new Runnable() {
            @Override
            public void run() {
                if (verified) {
                    return;
                }

                showVerifyDialog(loginTip);
            }
        });
    }

    /**
     * Changed only through setVerified; the success path in onResult does not touch it.
     */
    public boolean verified;
    /**
     * Views from the verify layout. They are reassigned on each showVerifyDialog call and read by
     * the submit click handler at click time.
     */
    public EditText nameInput, idCardInput;
    public Button submitButton;
    /**
     * Overlay shown while a submission is pending. It is hidden after 6 seconds or when the reply
     * arrives, whichever comes first.
     */
    public RelativeLayout loadingLayout;
    //游戏实名dialog
    public Dialog verifyDialog;
    //弹框
    public Dialog noticeDialog;

    /**
     * Runs on the main thread. It builds the verify dialog on the current top activity, sizes its
     * scroll area, sets up the close icon from loginTip, shows the dialog, wires the submit button
     * and then stretches the window to the full display.
     */
    public void showVerifyDialog(String loginTip) {
        // An earlier verify dialog is dismissed first, so repeated posts do not stack dialogs
        // before the field is replaced.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        Activity topActivity = AppContextHolder.getInstance().getTopActivity();
        // No dialog is shown below API 17 or without a live top activity. isDestroyed itself needs
        // API 17, and the short-circuited first test guarantees that before it runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || topActivity == null
                || topActivity.isFinishing()
                || topActivity.isDestroyed()) {
            return;
        } else {
            // Always true here, because lower API levels already returned above.
            if (Build.VERSION.SDK_INT >= 17) {
                SplashConfig.getInstance().hideSystemBars(topActivity);
            }
        }
        // Back and outside touches cannot close it; only code paths in this class close it.
        verifyDialog = new Dialog(topActivity, R.style.mtd);
        verifyDialog.setCancelable(false);
        verifyDialog.setCanceledOnTouchOutside(false);
        RelativeLayout relativeLayout = (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.mp1, null);

        nameInput = relativeLayout.findViewById(R.id.qhy);
        idCardInput = relativeLayout.findViewById(R.id.nwz);
        submitButton = relativeLayout.findViewById(R.id.xix);
        loadingLayout = relativeLayout.findViewById(R.id.krp);
        // The content fills the window; the centered ScrollView below gets the computed width
        // instead.
        verifyDialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ScrollView scrollView = relativeLayout.findViewById(R.id.mdc);
        RelativeLayout.LayoutParams scrollLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int screenWidth = topActivity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = topActivity.getResources().getDisplayMetrics().heightPixels;
        // 取屏幕较短边的90%，且不超过750dp的90%
        int uiWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
        uiWidth = (int) (0.9 * uiWidth);
        int customWidth = DimenUtil.dp2px(topActivity, 750);
        // Example: a 1080x2340 phone gives 972 px, which stays if 750dp is 2250 px. A tablet with
        // a 2000 px shorter side gives 1800; if 750dp is 1500 px there, 1800 exceeds it and the
        // width becomes 1350.
        if (uiWidth > customWidth) {
            uiWidth = (int) (0.9 * customWidth);
        }
        LogUtils.i(StringDecoder.decode(new byte[]{}, 202), SecondaryStringDecoder.decode(new byte[]{}, 164) + uiWidth);
        scrollLayout.width = uiWidth;
        scrollLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollView.setLayoutParams(scrollLayout);

        ImageView closeIc = relativeLayout.findViewById(R.id.tv_colse);
        // Hidden by default. Only the first and third decoded loginTip values below make it
        // visible; any other value leaves it hidden.
        closeIc.setVisibility(View.GONE);
        // First value: clicking the close icon logs an analytics event and ends the whole process.
        if (loginTip.equals(SecondaryStringDecoder.decode(new byte[]{}, 63))) {
            closeIc.setVisibility(View.VISIBLE);
            closeIc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 98));
                        }
                    });
                    // The fade is started, but System.exit follows right away without waiting for
                    // it.
                    ValueAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f); //1、渐变动画值0~1  2、动画持续时间
                    animator.setDuration(300);
                    animator.start();
                    // Ends the process at once, without finishing activities.
                    System.exit(0);
                }
            });
        } else if (loginTip.equals(StringDecoder.decode(new byte[]{}, 250))) {
            // Second value: the icon stays hidden, so the dialog has no close control.
            closeIc.setVisibility(View.GONE);
        } else if (loginTip.equals(SecondaryStringDecoder.decode(new byte[]{}, 87))) {
            closeIc.setVisibility(View.VISIBLE);
            Activity finalTopActivity = topActivity;
            closeIc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 49));
                        }
                    });
                    ValueAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f); //1、渐变动画值0~1  2、动画持续时间
                    animator.setDuration(300);
                    animator.start();
                    // The account name is read when the icon is clicked, not when the dialog is
                    // built.
                    String namesStr = ChannelInfo.getAccountName();
                    // If the name contains the decoded marker, the notice's button exits the
                    // process (isDebug true); otherwise the button only dismisses the notice.
                    if (!TextUtils.isEmpty(namesStr) && namesStr.contains(SecondaryStringDecoder.decode(new byte[]{}, 125))) {
                        showExitDialog(finalTopActivity, finalTopActivity.getResources().getString(R.string.wvc), true);
                    } else {
                        showExitDialog(finalTopActivity, finalTopActivity.getResources().getString(R.string.ggb), false);
                    }
                }
            });
        }

        // The submit button is wired right after show on the same main-thread run, so no click can
        // arrive in between.
        verifyDialog.show();
        AnalyticsTracker.trackEventWithDeviceInfo(SecondaryStringDecoder.decode(new byte[]{}, 99));
        setupSubmitButton();
        // The window size is set after show, replacing the style's size with the full display
        // width and height.
        Window window = verifyDialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = topActivity.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = topActivity.getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(layoutParams);
    }

    /**
     * Replaces the verify dialog with a non-cancelable notice at 80% of the screen width. Its
     * button always dismisses the notice and also exits the process when isDebug is true. The
     * verify dialog is dismissed rather than cancelled, and nothing here shows it again.
     */
    public final void showExitDialog(Context context, String tip, boolean isDebug) {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        Dialog exitDialog = new Dialog(context, R.style.hpe);
        View exitDialogView = LayoutInflater.from(context).inflate(R.layout.i9n, null);

        //标题
        TextView title = exitDialogView.findViewById(R.id.z7m);
        title.setText(context.getResources().getString(R.string.hd_));
        //内容
        TextView msg = exitDialogView.findViewById(R.id.ro_);
        msg.setText(tip);

        final Dialog finalExitDialog = exitDialog;
        TextView known = exitDialogView.findViewById(R.id.dnh);
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValueAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f);
                animator.start();
                if (isDebug) {
                    finalExitDialog.dismiss();
                    System.exit(0);
                } else {
                    finalExitDialog.dismiss();
                }
            }
        });

        exitDialog.setContentView(exitDialogView);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: a 1080 px wide display gives an 864 px wide dialog.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    /**
     * Fills accountNames and checkCount from an XML asset chosen by a config value. Any failure,
     * such as a missing asset, bad Base64, bad XML or a non-numeric count, is swallowed by the
     * empty catch, which keeps whatever was set before the failure.
     */
    public void loadXmlConfig() {
        Context appContext = AppContextHolder.getInstance().getApplication();
        String xmlName;
        try {
            //根据配置读取不同的XML，非默认文件需经两次解码
            xmlName = ConfigManager.sharedInstance().getValue(StringDecoder.decode(new byte[]{}, 59));
            InputStream xmlStream;
            // An empty config value, or one equal to the decoded default, selects the plain asset.
            // Any other value names an asset that holds XML encoded with Base64 twice.
            if (TextUtils.isEmpty(xmlName) || xmlName.equals(StringDecoder.decode(new byte[]{}, 194))) {
                xmlStream = appContext.getAssets().open(SecondaryStringDecoder.decode(new byte[]{}, 148));
            } else {
                InputStreamReader inputStreamReader = new InputStreamReader(appContext.getAssets().open(xmlName));
                BufferedReader br = new BufferedReader(inputStreamReader);
                StringBuffer sb = new StringBuffer();
                String line;
                // Lines are concatenated with their line breaks dropped, so the whole asset forms
                // one string for decoding.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                // Two decoding passes: the asset text decodes to a Base64 string, which in turn
                // decodes to the XML.
                String currentMsg = new String(Base64Codec.decode(new String(Base64Codec.decode(sb.toString()))));
                LogUtils.d(StringDecoder.decode(new byte[]{}, 198), SecondaryStringDecoder.decode(new byte[]{}, 127) + currentMsg);
                xmlStream = new ByteArrayInputStream(currentMsg.getBytes(SecondaryStringDecoder.decode(new byte[]{}, 0)));
            }

            //得到DOM解析器的工厂实例
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded while parsing.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(xmlStream);
            //得到顶层结点
            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList nodeList = root.getChildNodes();
                if (nodeList != null) {
                    // Only direct children of the root are read; nested elements and non-element
                    // nodes are skipped.
                    for (int x = 0; x < nodeList.getLength(); x++) {
                        if (nodeList.item(x).getNodeType() == Node.ELEMENT_NODE) {
                            String name = nodeList.item(x).getNodeName();
                            String textContent = nodeList.item(x).getTextContent();
                            if (!TextUtils.isEmpty(name) && name.equals(StringDecoder.decode(new byte[]{}, 32)) && !TextUtils.isEmpty(textContent)) {
                                // Without the separator, the text is one name stored in slot 0,
                                // and a one-slot array is created only if none exists. If an array
                                // already exists, only its slot 0 is replaced. With the separator,
                                // the whole array is replaced; a later matching element overwrites
                                // earlier ones.
                                if (!textContent.contains(StringDecoder.decode(new byte[]{}, 232))) {
                                    if (accountNames == null) {
                                        accountNames = new String[1];
                                    }
                                    accountNames[0] = textContent;
                                } else {
                                    // String.split treats the decoded separator as a regular
                                    // expression and drops trailing empty parts.
                                    accountNames = textContent.split(StringDecoder.decode(new byte[]{}, 91));
                                }
                            }
                            if (!TextUtils.isEmpty(name) && name.equals(StringDecoder.decode(new byte[]{}, 8)) && !TextUtils.isEmpty(textContent)) {
                                // Non-numeric text throws; the catch below swallows it and stops
                                // the scan at this element.
                                checkCount = Integer.parseInt(textContent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Polls a remote key every 2 seconds until it yields a value. On exactly the checkCount-th
     * retry, if the value is still empty and the channel account name is in the XML list, a
     * decoded fallback tip is used instead. The result, replaced in testMode, is posted as the
     * dialog tip unless it equals a decoded sentinel.
     */
    public void waitForRemoteTip() {
        loadXmlConfig();
        String nameStr = ChannelInfo.getAccountName();
        LogUtils.d(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 55) + checkCount);
        LogUtils.d(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 186) + accountNames);
        // Counts completed sleeps, not elapsed time. It is compared with checkCount, which stays 0
        // unless the XML set it.
        long startTime = 0;
        try {
            String tipsMsg = null;
            while (true) {
                tipsMsg = RemoteConfig.fetchValue(StringDecoder.decode(new byte[]{}, 38));
                LogUtils.d(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 14) + tipsMsg);
                // 名单内账号在第 checkCount 次轮询仍无值时使用默认值
                if (startTime == checkCount && TextUtils.isEmpty(tipsMsg) && !TextUtils.isEmpty(nameStr) && accountNames != null && isAccountListed(nameStr)) {
                    tipsMsg = SecondaryStringDecoder.decode(new byte[]{}, 26);
                }
                if (!TextUtils.isEmpty(tipsMsg)) {
                    break;
                }
                // An interrupt here ends up in the empty catch, and the method returns without a
                // dialog.
                Thread.sleep(2000);
                startTime++;
            }

            if (testMode) {
                tipsMsg = SecondaryStringDecoder.decode(new byte[]{}, 60);
            }
            // tipsMsg is non-empty here, because the loop exits only on a value and testMode
            // replaces it with a fixed one.
            if (!tipsMsg.equals(SecondaryStringDecoder.decode(new byte[]{}, 15))) {
                postVerifyDialog(tipsMsg);
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * Can be called from any thread; the toast is built and shown centered on the main thread
     * using the holder's context.
     */
    public void showToast(String info) {
        MainThread.execute(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppContextHolder.getInstance().getContext(), info, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Must be called after showVerifyDialog has assigned the inputs and the button, since the
     * listener reads those fields at click time. A click rejects empty inputs or an ID that
     * IdCardValidator does not accept. Otherwise it shows the loading overlay and submits through
     * ReportClient.
     */
    public final void setupSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so entries made only of whitespace count as empty.
                String username = nameInput.getText().toString().trim();
                String idCard = idCardInput.getText().toString().trim();
                if (username.length() == 0) {
                    showToast(SecondaryStringDecoder.decode(new byte[]{}, 86));
                    return;
                }
                if (idCard.length() == 0) {
                    showToast(StringDecoder.decode(new byte[]{}, 97));
                    return;
                }
                String result = IdCardValidator.validateIdNumber(idCard);
                // validateIdNumber returns a message, and only the decoded success value passes.
                // Any other text is shown to the user as the error; the method is called a second
                // time to get that text for the toast.
                if (!result.equals(StringDecoder.decode(new byte[]{}, 181))) {
                    showToast(IdCardValidator.validateIdNumber(idCard));
                    AnalyticsTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 237));
                    return;
                }
                loadingLayout.setVisibility(View.VISIBLE);
                // The overlay hides itself after 6 seconds even with no reply, so the user can
                // submit again; the finally block below also hides it when a reply comes.
                loadingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, 6000);
                ReportClient.getInstance().fetchToken(username, idCard, new ReportClient.CodeCallback() {
                    @Override
                    public void onMessage(String message) {

                    }

                    @Override
                    public void onResult(String message, int code) {
                        try {
                            if (TextUtils.isEmpty(message)) {
                                if (isNetworkConnected()) {
                                    // Connected with a non-200 code is reported separately from
                                    // connected with 200 and an empty body.
                                    if (code != 200) {
                                        LogUtils.d(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 213));
                                        getInstance().showToast(SecondaryStringDecoder.decode(new byte[]{}, 48));
                                        UiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                HashMap<String, String> result = new HashMap<>();
                                                result.put(StringDecoder.decode(new byte[]{}, 51), SecondaryStringDecoder.decode(new byte[]{}, 38));
                                                AnalyticsTracker.trackEventWithParams(StringDecoder.decode(new byte[]{}, 188), result);
                                            }
                                        });
                                    } else {
                                        LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 80));
                                        showToast(StringDecoder.decode(new byte[]{}, 149));
                                        UiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                HashMap<String, String> result = new HashMap<>();
                                                result.put(SecondaryStringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 102));
                                                AnalyticsTracker.trackEventWithParams(StringDecoder.decode(new byte[]{}, 76), result);
                                            }
                                        });
                                    }
                                } else {
                                    LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 129), SecondaryStringDecoder.decode(new byte[]{}, 156));
                                    showToast(StringDecoder.decode(new byte[]{}, 35));
                                    UiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            HashMap<String, String> result = new HashMap<>();
                                            result.put(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 20));
                                            AnalyticsTracker.trackEventWithParams(SecondaryStringDecoder.decode(new byte[]{}, 69), result);
                                        }
                                    });
                                }
                                return;
                            }
                            // Malformed JSON throws JSONException, which is handled below by
                            // checking connectivity again.
                            JSONObject object = new JSONObject(message);
                            LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 48), SecondaryStringDecoder.decode(new byte[]{}, 148) + message);
                            if (object.has(StringDecoder.decode(new byte[]{}, 35))) {
                                int errCode = object.getInt(SecondaryStringDecoder.decode(new byte[]{}, 250));
                                // Success needs errCode 0 and the payload key. The payload string
                                // is decoded by StringCodec before being parsed as a second JSON
                                // object.
                                if (errCode == 0 && object.has(StringDecoder.decode(new byte[]{}, 63))) {
                                    JSONObject object2 = new JSONObject(StringCodec.decodeString(object.getString(StringDecoder.decode(new byte[]{}, 150))));
                                    if (object2.has(StringDecoder.decode(new byte[]{}, 82))) {
                                        // The payload age updates the field and storage. For
                                        // minors, fetchPlayLimit runs on this same thread and
                                        // issues its own asynchronous request.
                                        userAge = object2.getInt(StringDecoder.decode(new byte[]{}, 36));
                                        saveUserAge(object2.getInt(SecondaryStringDecoder.decode(new byte[]{}, 58)));
                                        if (userAge < 18) {
                                            fetchPlayLimit();
                                        }
                                    }
                                    // Runs whether or not the payload carried an age, closing the
                                    // verify dialog and reporting certification as done.
                                    MainThread.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            verifyDialog.cancel();
                                            AnalyticsTracker.trackEventWithDeviceInfo(StringDecoder.decode(new byte[]{}, 10));
                                            showToast(SecondaryStringDecoder.decode(new byte[]{}, 89));
                                            PaySdk.getManager().onCertification(true);
                                        }
                                    });
                                } else if (object.has(SecondaryStringDecoder.decode(new byte[]{}, 207))) {
                                    LogUtils.d(StringDecoder.decode(new byte[]{}, 188), object.getString(SecondaryStringDecoder.decode(new byte[]{}, 241)));
                                    showToast(SecondaryStringDecoder.decode(new byte[]{}, 191));
                                    UiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            HashMap<String, String> result = new HashMap<>();
                                            result.put(StringDecoder.decode(new byte[]{}, 51), "" + errCode);
                                            AnalyticsTracker.trackEventWithParams(StringDecoder.decode(new byte[]{}, 215), result);

                                        }
                                    });
                                }
                            } else {
                                LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 114));
                                showToast(SecondaryStringDecoder.decode(new byte[]{}, 16));
                                UiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HashMap<String, String> result = new HashMap<>();
                                        result.put(SecondaryStringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 89));
                                        AnalyticsTracker.trackEventWithParams(StringDecoder.decode(new byte[]{}, 50), result);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // Connectivity is checked again, so a parse failure while offline gets
                            // its own toast and analytics value.
                            if (!isNetworkConnected()) {
                                LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 194), SecondaryStringDecoder.decode(new byte[]{}, 107));
                                showToast(SecondaryStringDecoder.decode(new byte[]{}, 80));
                                UiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HashMap<String, String> result = new HashMap<>();
                                        result.put(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 155));
                                        AnalyticsTracker.trackEventWithParams(StringDecoder.decode(new byte[]{}, 107), result);
                                    }
                                });
                            } else {
                                LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 91));
                                showToast(StringDecoder.decode(new byte[]{}, 21));
                                UiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HashMap<String, String> result = new HashMap<>();
                                        result.put(StringDecoder.decode(new byte[]{}, 170), SecondaryStringDecoder.decode(new byte[]{}, 189));
                                        AnalyticsTracker.trackEventWithParams(SecondaryStringDecoder.decode(new byte[]{}, 78), result);
                                    }
                                });
                            }
                        } finally {
                            // Always hides the overlay through the view's own queue, after
                            // success, failure or a parse error.
                            loadingLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });

            }
        });
    }

    /**
     * Only when a remote config value equals a decoded constant, sends a GET to a URL built by
     * ChannelInfo. A reply with the limit field opens the notice dialog on the main thread, and
     * any failure only shows a toast. The URL also serves as the WorkManager unique-work name in
     * showNoticeDialog.
     */
    public void fetchPlayLimit() {
        String currentAppId = RemoteConfig.fetchValue(SecondaryStringDecoder.decode(new byte[]{}, 63));
        if (!TextUtils.isEmpty(currentAppId) && currentAppId.equals(SecondaryStringDecoder.decode(new byte[]{}, 206))) {
            String url = ChannelInfo.buildUrl(SecondaryStringDecoder.decode(new byte[]{}, 155), SecondaryStringDecoder.decode(new byte[]{}, 221));
            OkHttpClient client = new OkHttpClient();
            final Request.Builder requestBuider = new Request.Builder();
            requestBuider.url(url);
            client.newCall(requestBuider.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(StringDecoder.decode(new byte[]{}, 130));
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Unsuccessful HTTP statuses are dropped without any message.
                    if (response != null && response.isSuccessful()) {
                        String result = response.body().string();
                        LogUtils.i(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 105) + result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // isNull is true both for a missing key and for an explicit JSON
                                // null, and either case shows a toast.
                                if (!object.isNull(SecondaryStringDecoder.decode(new byte[]{}, 201))) {
                                    final int REQUEST_TIME = object.getInt(SecondaryStringDecoder.decode(new byte[]{}, 26));
                                    LogUtils.i(StringDecoder.decode(new byte[]{}, 181), SecondaryStringDecoder.decode(new byte[]{}, 130) + REQUEST_TIME);
                                    MainThread.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            Context context = AppContextHolder.getInstance().getContext();
                                            // Positive seconds give a countdown text; for example,
                                            // 120 is formatted by DurationFormat between two
                                            // decoded parts. Zero or negative uses a fixed
                                            // resource string and leads to the immediate-exit
                                            // branch of the dialog.
                                            if (REQUEST_TIME > 0) {
                                                showNoticeDialog(context, StringDecoder.decode(new byte[]{}, 121) + DurationFormat.formatDuration(REQUEST_TIME) + StringDecoder.decode(new byte[]{}, 223), url, REQUEST_TIME);
                                            } else {
                                                showNoticeDialog(context, context.getString(R.string.v8), url, REQUEST_TIME);
                                            }
                                        }
                                    });
                                } else {
                                    showToast(StringDecoder.decode(new byte[]{}, 61));
                                }
                            } catch (JSONException e) {
                                showToast(SecondaryStringDecoder.decode(new byte[]{}, 181));
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Runs on the main thread. It closes any verify and notice dialogs, then shows a
     * non-cancelable notice at 80% of the screen width. REQUEST_TIME sets the analytics value (1
     * or 0) and the button's action. A positive count schedules ExitDialogWorker after that many
     * seconds and lets play go on; otherwise the button exits the process.
     */
    public final void showNoticeDialog(final Context context, final String tipsMsg, final String uri, final int REQUEST_TIME) {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = new Dialog(context, R.style.hpe);
        View exitDialogView = LayoutInflater.from(context).inflate(R.layout.i9n, null);
        //内容
        TextView msg = exitDialogView.findViewById(R.id.ro_);
        msg.setText(tipsMsg);
        //标题
        TextView title = exitDialogView.findViewById(R.id.z7m);
        title.setText(context.getResources().getString(R.string.v3z));
        TextView known = exitDialogView.findViewById(R.id.dnh);
        if (REQUEST_TIME > 0) {
            LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 89));
            Map<String, Object> params = new HashMap<>();
            params.put(SecondaryStringDecoder.decode(new byte[]{}, 127), 1);
            AnalyticsTracker.trackEvent(StringDecoder.decode(new byte[]{}, 162), params);
        } else {
            LogUtils.d(SecondaryStringDecoder.decode(new byte[]{}, 0), SecondaryStringDecoder.decode(new byte[]{}, 112));
            Map<String, Object> params = new HashMap<>();
            params.put(SecondaryStringDecoder.decode(new byte[]{}, 133), 0);
            AnalyticsTracker.trackEvent(SecondaryStringDecoder.decode(new byte[]{}, 4), params);
        }
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValueAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f);
                animator.start();
                if (REQUEST_TIME > 0) {
                    // 延迟 REQUEST_TIME 秒后执行任务，以 uri 作为唯一任务名
                    OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(ExitDialogWorker.class).addTag(uri)
                            .setInitialDelay(REQUEST_TIME, TimeUnit.SECONDS)
                            .build();
                    // With KEEP, a pending or running job under the same uri is left alone and
                    // this request is dropped, so reopening the notice does not restart the
                    // countdown.
                    WorkManager.getInstance().enqueueUniqueWork(uri, ExistingWorkPolicy.KEEP, myWorkRequest);
                    if (noticeDialog != null) {
                        noticeDialog.dismiss();
                    }
                    if (verifyDialog != null) {
                        verifyDialog.cancel();
                    }
                    showToast(StringDecoder.decode(new byte[]{}, 21));
                } else {
                    if (noticeDialog != null) {
                        noticeDialog.dismiss();
                    }
                    if (verifyDialog != null) {
                        verifyDialog.cancel();
                    }
                    System.exit(0);
                }
            }
        });

        // In mode 1, the title view (same id as the title above) becomes a dismiss control. It
        // closes everything and reopens the notice one second later with a 120-second countdown
        // under the same uri.
        if (AppConfig.getInstance().getMode() == 1) {
            TextView exitGame = exitDialogView.findViewById(R.id.z7m);
            exitGame.setOnClickListener(new DismissClickListener(this, context, uri));
        }

        noticeDialog.setContentView(exitDialogView);
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
        Window window = noticeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    /**
     * 账号是否在本地XML名单中
     */
    public boolean isAccountListed(String accountName) {
        boolean rs = false;
        // The only caller checks accountNames for null first. Matching is exact and
        // case-sensitive, and the loop stops at the first hit.
        for (int i = 0; i < accountNames.length; i++) {
            if (accountName.equals(accountNames[i])) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    public void setVerified(boolean b) {
        verified = b;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * 网络状态检测
     */
    public boolean isNetworkConnected() {
        // No active network counts as disconnected; otherwise the active network's connected state
        // is returned.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getInstance().getApplication().getSystemService(StringDecoder.decode(new byte[]{}, 175));
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }
}
