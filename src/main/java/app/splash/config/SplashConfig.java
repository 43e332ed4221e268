/*
 * Holds the splash-screen settings in one shared instance and builds the splash view from them.
 * loadConfig reads an asset's text, Base64-decodes it twice where it can, and parses it as XML. It
 * copies each child element of the root into the values map, then fills the typed fields from that
 * map, falling back to defaults. createSplashView reads those fields to build either a plain black
 * image or a layout with an image, optional text lines, a notice icon and a footer, and it
 * attaches a touch listener that can open a debug panel. applyFullscreen uses the fullscreen and
 * cutout flags to adjust an activity window. Call loadConfig before the getters; until then every
 * field holds its initializer or the Java default.
 */
package app.splash.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appinfo.AppInfo;
import com.config.RemoteConfig;
import com.yh.qhdj.mi.R;

import app.codec.ByteStringDecoder;
import app.codec.ByteTextDecoder;
import app.debug.DebugPanel;
import app.splash.channel.ChannelConfig;
import app.sdk.init.AppContextHolder;
import app.settings.facade.ConfigManager;
import app.ui.autosize.AutoSizeTextView;
import app.asset.crypto.AssetDecryptor;
import app.asset.crypto.Base64Codec;
import app.asset.crypto.DeviceUtils;
import app.util.common.Logger3;
import app.messaging.DimenUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * State is kept in public fields with plain getters and setters. Fields without an initializer
 * start at 0, null or false until loadConfig assigns them.
 */
public class SplashConfig {
    /**
     * Created on the first getInstance call. Because the field is public, callers can also replace
     * it directly.
     */
    public static SplashConfig instance;
    public String summary;
    public String subtitle2;
    /**
     * loadConfig sets this to 1 or 0 by comparing one config value case-insensitively. getMode and
     * getScreenOrientation both return it.
     */
    public int mode;
    public String summary2;
    public String subtitle;
    public int bottomMargin;
    public int duration;
    public int pollCount;
    public String region;
    public int textColor;
    public String caption;
    public int retryCount;
    public int type;
    public String imagePath;
    public boolean enabled;
    public int count;
    public String[] items;
    public String detail;
    /**
     * Holds the raw element-name to text pairs from the XML root. setValues replaces the whole
     * map, and getValue tolerates a null map while getStringValue does not.
     */
    public ArrayMap<String, String> values = new ArrayMap<>();
    /**
     * Flags with initializers act as defaults. loadConfig passes each flag's current value to
     * getBooleanValue, so a missing or empty key leaves it unchanged.
     */
    public boolean autoRefresh = false;
    public boolean showTitle = true;
    public boolean showIcon = true;
    public boolean showLogo = true;
    public boolean hideDefaultView = false;
    public boolean showClose = false;
    public boolean cutoutEnabled = true;
    public boolean showCountdown = false;
    public boolean fullscreen = true;
    public boolean showInfo = false;
    public boolean showTexts = true;
    /**
     * Blocks a second loadConfig run on this instance, including after a failed first run.
     */
    public boolean loadStarted = false;
    public boolean showHint = false;
    public String hint = "";
    public String message = "";
    public boolean forceShow = false;
    public boolean showRetry = false;
    public String label = "";

    /**
     * Lazily creates the shared instance and returns the same object on later calls. Methods below
     * reach it through this call as well as through this.
     */
    public static SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }

        return instance;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String[] getItems() {
        return items;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValues(ArrayMap<String, String> values) {
        this.values = values;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setShowTexts(boolean showTexts) {
        this.showTexts = showTexts;
    }

    public String getLabel() {
        return label;
    }

    public boolean getCutoutEnabled() {
        return cutoutEnabled;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean getShowLogo() {
        return showLogo;
    }

    public boolean getShowCountdown() {
        return showCountdown;
    }

    public boolean getForceShow() {
        return forceShow;
    }

    /**
     * Falls back to ChannelConfig's region. getNoticeText uses it when the remote value is empty.
     */
    public String getDefaultRegion() {
        return ChannelConfig.getInstance().getRegion();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAutoRefresh(boolean refresh) {
        this.autoRefresh = refresh;
    }

    /**
     * Finds the config text in one of three ways, turns it into an InputStream, and then parses
     * it. Any failure returns early and leaves the remaining fields at their current values.
     */
    public void loadConfig(Context context) {
        if (loadStarted)
            return;

        // Set before the try block, so the early return paths still prevent retries.
        loadStarted = true;
        InputStream inputStream;
        try {
            // ConfigManager supplies the asset file name under a fixed key. An empty name leads to
            // the fixed-asset branch below.
            String fileName = ConfigManager.sharedInstance().readString(ByteStringDecoder.decode(new byte[]{}, 152));
            // When AssetDecryptor returns non-empty text, this branch is used and the two
            // asset-opening branches below are skipped.
            String content = AssetDecryptor.readAssetText(context, fileName);
            if (!TextUtils.isEmpty(content)) {
                try {
                    // 双重Base64解码
                    String decrypted = new String(Base64Codec.decode(new String(Base64Codec.decode(content))));
                    // Encodes the doubly decoded text with the charset named by the decoded
                    // argument, so the XML parser sees bytes.
                    inputStream = new ByteArrayInputStream(
                            decrypted.getBytes(ByteTextDecoder.decode(new byte[]{}, 226)));
                } catch (Throwable t) {
                    // 解码失败，原样尝试
                    inputStream = new ByteArrayInputStream(content.getBytes(ByteStringDecoder.decode(new byte[]{}, 43)));
                }
            } else if (TextUtils.isEmpty(fileName) || fileName.equals(ByteStringDecoder.decode(new byte[]{}, 82))) {
                // No readable content and no usable file name: a fixed asset is opened and parsed
                // as-is, without Base64 decoding.
                inputStream = context.getAssets().open(ByteStringDecoder.decode(new byte[]{}, 50));
            } else {
                // Otherwise the named asset is read line by line. readLine drops the line breaks,
                // so Base64 wrapped over several lines joins into one string.
                String tempLine;
                BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
                // 字符缓冲区
                StringBuffer sb = new StringBuffer();
                // 读取文件内容
                while ((tempLine = br.readLine()) != null) {
                    sb.append(tempLine);
                }
                br.close();
                // 双重Base64解码
                String newStr = sb.toString();
                newStr = new String(Base64Codec.decode(newStr));
                newStr = new String(Base64Codec.decode(newStr));
                // Logs the fully decoded text before it is parsed.
                Logger3.debug(ByteTextDecoder.decode(new byte[]{}, 19),
                        ByteStringDecoder.decode(new byte[]{}, 206) + newStr);
                inputStream = new ByteArrayInputStream(
                        newStr.getBytes(ByteStringDecoder.decode(new byte[]{}, 215)));
            }
        } catch (Exception e) {
            // A missing asset, bad Base64 or an unknown charset ends up here. No field is changed,
            // and loadStarted stays true.
            return;
        }

        // 将XML字符串转换成DOM树
        try {
            // Parses with the default DocumentBuilderFactory settings.
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);

            // 读取root节点下所有元素子节点的值
            Element root = document.getDocumentElement();

            if (root != null) {
                NodeList childNodes = root.getChildNodes();
                if (childNodes != null) {

                    // Only element children are stored; text and comment nodes between them are
                    // skipped. A repeated element name overwrites the earlier entry, and
                    // getTextContent also includes the text of nested elements.
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getValues().put(childNodes.item(i).getNodeName(),
                                    childNodes.item(i).getTextContent());
                        }
                    }
                }

                // mode becomes 0 only when the value equals the fixed text ignoring case. Any
                // other value, including an absent key, which is read as "", gives 1.
                setMode(!getStringValue(ByteTextDecoder.decode(new byte[]{}, 154), "").equalsIgnoreCase(
                        ByteStringDecoder.decode(new byte[]{}, 113)) ? 1 : 0);
                // Boolean keys follow getBooleanValue: "true" in any case gives true, any other
                // non-empty text gives false, and an empty or missing value keeps the current
                // field.
                setAutoRefresh(getBooleanValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 113), ""),
                        autoRefresh));
                setDetail(getStringValue(ByteStringDecoder.decode(new byte[]{}, 242), ""));
                setImagePath(getStringValue(ByteTextDecoder.decode(new byte[]{}, 210), ""));
                setRegion(getStringValue(ByteStringDecoder.decode(new byte[]{}, 106), ""));
                setShowTitle(
                        getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 214), ""), showTitle));
                setShowIcon(
                        getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 42), ""), showIcon));
                setShowLogo(
                        getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 160), ""), showLogo));
                setHideDefaultView(
                        getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 207), ""), hideDefaultView));
                setShowClose(
                        getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 85), ""), showClose));
                setCutoutEnabled(
                        getBooleanValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 38), ""), cutoutEnabled));
                setShowCountdown(
                        getBooleanValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 117), ""), showCountdown));
                setFullscreen(getBooleanValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 133), ""), fullscreen));

                // Numeric keys go through Integer.parseInt. A non-numeric value throws, jumps to
                // the catch below and leaves every later field unassigned, so the order of these
                // calls matters. duration defaults to 3000 when the key is absent.
                setDuration(getIntValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 127), ""), 3000));
                // The default is the field's own current value, so a missing key leaves count
                // unchanged.
                setCount(getIntValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 140), ""), getInstance().getCount()));
                setPollCount(getIntValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 77), ""), 0));
                setRetryCount(getIntValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 54), ""), 0));
                // type defaults to -1 when the key is absent.
                setType(getIntValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 29), ""), -1));
                // Unlike the other flags, enabled falls back to false, not to its current value.
                setEnabled(getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 218), ""), false));
                setShowInfo(getBooleanValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 7), ""), showInfo));
                setShowTexts(getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 123), ""), showTexts));
                setSubtitle(getStringValue(ByteTextDecoder.decode(new byte[]{}, 242), ""));
                setSubtitle2(getStringValue(ByteTextDecoder.decode(new byte[]{}, 135), ""));
                setSummary(getStringValue(ByteTextDecoder.decode(new byte[]{}, 117), ""));
                setSummary2(getStringValue(ByteTextDecoder.decode(new byte[]{}, 171), ""));
                setCaption(getStringValue(ByteStringDecoder.decode(new byte[]{}, 218), ""));
                // Parsed as hex by getColorValue; when the key is absent it defaults to opaque
                // black, 0xFF000000.
                setTextColor(getColorValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 236), ""), 0xFF000000));
                // -1 is the "not set" value that createSplashView replaces with a 30 dp margin.
                setBottomMargin(getIntValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 21), ""), -1));
                setShowHint(getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 125), ""), showHint));
                setForceShow(getBooleanValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 235), ""), forceShow));
                setShowRetry(getBooleanValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 74), ""), showRetry));
                setHint(getStringValue(ByteStringDecoder.decode(new byte[]{}, 150), ""));
                setMessage(getStringValue(ByteStringDecoder.decode(new byte[]{}, 217), ""));
                // The value is parsed and then dropped. A non-numeric value still throws here and
                // stops the fields after it from being set.
                discardIntValue(getIntValue(getStringValue(ByteStringDecoder.decode(new byte[]{}, 120), ""), 0));
                discardStringValue(getStringValue(ByteTextDecoder.decode(new byte[]{}, 73), ""));
                setLabel(getStringValue(ByteStringDecoder.decode(new byte[]{}, 21), ""));
                // When the first key is present and the second key's text is non-empty, the text
                // is split with String.split, which treats the separator as a regex. If the key is
                // present but the text is empty, items keeps its old value (null at first). If the
                // key is absent, items becomes an empty array.
                if (getStringValue(ByteStringDecoder.decode(new byte[]{}, 143), null) != null) {
                    String str = getStringValue(ByteStringDecoder.decode(new byte[]{}, 5), "");
                    if (!TextUtils.isEmpty(str)) {
                        setItems(str.split(ByteTextDecoder.decode(new byte[]{}, 69)));
                    }
                } else {
                    setItems(new String[]{});
                }
            }
        } catch (Exception e) {
            // A parse or number-format failure returns here. Fields set before the failing step
            // keep their new values.
            return;
        }
    }

    /** The page that the splash leads to, as its config names it ("" when it names none). */
    public String getUrl() {
        // Reads the raw values map, so the result depends on loadConfig having filled it.
        return getStringValue("url", "");
    }

    public boolean hasValue(String key) {
        // Uses the same test as getStringValue. Below KitKat, where android.util.ArrayMap is
        // unavailable, it always returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getValues().containsKey(key) && getValues().get(key) != null;
    }

    public final String getStringValue(String key, String defaultValue) {
        // The text is returned only when the key exists with a non-null value; otherwise the
        // caller's default is returned. Below KitKat every lookup yields the default, so
        // loadConfig then fills all fields with defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getValues().containsKey(key) && getValues().get(key) != null) {
            return getValues().get(key);
        }
        return defaultValue;
    }

    public String getHint() {
        return hint;
    }

    public int getCount() {
        return count;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getShowIcon() {
        return showIcon;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean getHideDefaultView() {
        return hideDefaultView;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCaption() {
        return caption;
    }

    public String getRegion() {
        return region;
    }

    public boolean getShowRetry() {
        return showRetry;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    // 该配置项读取后不保存
    public void discardIntValue(int value) {}

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    // 长宽比小于0.8时允许内容延伸到刘海区域
    public void applyCutoutMode(Activity activity) {
        // Runs only on API 28 and later, where layoutInDisplayCutoutMode exists; earlier versions
        // leave the window untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            String sizeText = ByteTextDecoder.decode(new byte[]{}, 254)
                    + widthPixels
                    + ByteTextDecoder.decode(new byte[]{}, 42)
                    + heightPixels;
            Logger3.debug(ByteTextDecoder.decode(new byte[]{}, 146), sizeText);
            double shortSide;
            double longSide;
            // Orders the sides so the ratio is the short side over the long side whatever the
            // orientation. For example, 1080x2340 and 2340x1080 both give about 0.46.
            if (widthPixels < heightPixels) {
                shortSide = widthPixels;
                longSide = heightPixels;
            } else {
                shortSide = heightPixels;
                longSide = widthPixels;
            }
            // The ratio comes from DeviceUtils.divide with a last argument of 1. A 1600x2000
            // screen gives 0.8, which is not below the threshold, so the window keeps its default
            // cutout mode.
            double ratio = DeviceUtils.divide(shortSide, longSide, 1);
            String ratioText = ByteStringDecoder.decode(new byte[]{}, 123) + ratio;
            Logger3.debug(ByteStringDecoder.decode(new byte[]{}, 44), ratioText);
            if (ratio < 0.8) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // SHORT_EDGES lets the window draw into the cutout area along the short edges of
                // the screen.
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void hideSystemBars(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides both system bars and lays content out beneath them. With IMMERSIVE_STICKY, a
            // swipe shows the bars only briefly before they hide again.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void setHideDefaultView(boolean hideDefaultView) {
        this.hideDefaultView = hideDefaultView;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public ArrayMap<String, String> getValues() {
        return values;
    }

    public boolean getShowInfo() {
        return showInfo;
    }

    public boolean getAutoRefresh() {
        return autoRefresh;
    }

    /**
     * Returns one of three results. blank gives a black, stretched ImageView. hideDefaultView
     * without blank leaves the view null, so null is returned and no touch listener is attached.
     * Otherwise the host layout or the bundled layout is built.
     */
    public View createSplashView(Context context, boolean blank, boolean showNoticeIcon) {
        Logger3.debug(ByteStringDecoder.decode(new byte[]{}, 255),
                ByteStringDecoder.decode(new byte[]{}, 29));
        View view = null;
        if (blank) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.BLACK);
        } else if (!getInstance().getHideDefaultView()) {
            // The manifest meta-data names the scale type. Three names are recognised, and any
            // other name keeps FIT_XY.
            String scaleName = DeviceUtils.getMetaDataValue(context, ByteStringDecoder.decode(new byte[]{}, 233));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (scaleName.equals(ByteTextDecoder.decode(new byte[]{}, 169))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (scaleName.equals(ByteStringDecoder.decode(new byte[]{}, 201))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (scaleName.equals(ByteTextDecoder.decode(new byte[]{}, 75))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // 优先使用宿主包内自定义的闪屏布局
            int layoutId = resources.getIdentifier(ByteTextDecoder.decode(new byte[]{}, 195),
                    ByteTextDecoder.decode(new byte[]{}, 94), packageName);
            // If the host package defines the layout, it is inflated and none of the image, text
            // or footer setup below applies; only the touch listener is added.
            if (layoutId > 0) {
                view = View.inflate(context, layoutId, null);
            } else {
                view = View.inflate(context, R.layout.vru, null);
                ImageView imageView = view.findViewById(R.id.qn7);
                imageView.setScaleType(scaleType);
                // FIT_XY only fills the screen when the ImageView itself matches its parent, so
                // its layout params are replaced here.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // An asset image named by imagePath takes priority over the bundled drawables. On
                // an IOException the stack trace is printed and the image is left empty.
                if (!TextUtils.isEmpty(getInstance().getImagePath())) {
                    try {
                        InputStream stream = context.getAssets().open(getInstance().getImagePath());
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        imageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Chooses between two bundled drawables by the same short-over-long ratio rule
                    // that applyCutoutMode uses. Ratios below 0.8, such as tall phones, get f7q,
                    // and others get at1.
                    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                    String sizeText = ByteStringDecoder.decode(new byte[]{}, 157) + widthPixels
                            + ByteStringDecoder.decode(new byte[]{}, 13) + heightPixels;
                    Logger3.debug(ByteStringDecoder.decode(new byte[]{}, 74), sizeText);
                    double shortSide;
                    double longSide;
                    if (widthPixels < heightPixels) {
                        shortSide = widthPixels;
                        longSide = heightPixels;
                    } else {
                        shortSide = heightPixels;
                        longSide = widthPixels;
                    }
                    double ratio = DeviceUtils.divide(shortSide, longSide, 1);
                    String ratioText = ByteStringDecoder.decode(new byte[]{}, 19) + ratio;
                    Logger3.debug(ByteTextDecoder.decode(new byte[]{}, 75), ratioText);
                    int drawableId;
                    if (ratio < 0.8) {
                        drawableId = R.drawable.f7q;
                    } else {
                        drawableId = R.drawable.at1;
                    }
                    if (drawableId > 0) {
                        imageView.setImageResource(drawableId);
                    }
                }
                LinearLayout layout = view.findViewById(R.id.ktr);
                int sideMargin = DimenUtil.dp2px(context, 6.0F);
                int defaultBottomMargin = DimenUtil.dp2px(context, 30.0F);
                // Text lines use 14 sp in landscape and 12 sp otherwise.
                int textSize = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 12;
                // When showInfo is false, the ktr container keeps whatever the inflated layout put
                // there, and none of the text views are created.
                if (getInstance().getShowInfo()) {
                    // A configured bottomMargin is used as raw pixels, not dp. Only -1 switches to
                    // the 30 dp default.
                    if (getInstance().getBottomMargin() != -1) {
                        // The cast requires ktr's parent in the bundled layout to be a
                        // FrameLayout.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        layoutParams.setMargins(sideMargin, 0, sideMargin, getInstance().getBottomMargin());
                        layout.setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        layoutParams.setMargins(sideMargin, 0, sideMargin, defaultBottomMargin);
                        layout.setLayoutParams(layoutParams);
                    }
                    TextView titleView = new TextView(context);
                    titleView.setMaxLines(1);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    titleView.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleView.setText(context.getResources().getString(R.string.n0m));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    // Each auto-size line receives 14 dp and 8 dp, converted to pixels, as its
                    // size bounds through setmMaxTextSize and setmMinTextSize.
                    final AutoSizeTextView firstLine = new AutoSizeTextView(context);
                    firstLine.setMaxLines(1);
                    firstLine.setGravity(Gravity.CENTER);
                    firstLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    firstLine.setmMaxTextSize(DimenUtil.dp2px(context, 14.0F));
                    firstLine.setmMinTextSize(DimenUtil.dp2px(context, 8.0F));
                    firstLine.setmMargin(DimenUtil.dp2px(context, 6.0F));
                    firstLine.setVisibility(View.GONE);
                    firstLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    // The posted runnable sets this line VISIBLE about 100 ms later. That happens
                    // after the visibility chosen synchronously further down, so it overrides that
                    // choice.
                    firstLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    final AutoSizeTextView secondLine = new AutoSizeTextView(context);
                    secondLine.setMaxLines(1);
                    secondLine.setGravity(Gravity.CENTER);
                    secondLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    secondLine.setmMaxTextSize(DimenUtil.dp2px(context, 14.0F));
                    secondLine.setmMinTextSize(DimenUtil.dp2px(context, 8.0F));
                    secondLine.setmMargin(DimenUtil.dp2px(context, 6.0F));
                    secondLine.setVisibility(View.GONE);
                    secondLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    secondLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            secondLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    final AutoSizeTextView subtitleLine = new AutoSizeTextView(context);
                    subtitleLine.setMaxLines(1);
                    subtitleLine.setGravity(Gravity.CENTER);
                    subtitleLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    subtitleLine.setmMaxTextSize(DimenUtil.dp2px(context, 14.0F));
                    subtitleLine.setmMinTextSize(DimenUtil.dp2px(context, 8.0F));
                    subtitleLine.setmMargin(DimenUtil.dp2px(context, 6.0F));
                    subtitleLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    subtitleLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subtitleLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    final AutoSizeTextView summaryLine = new AutoSizeTextView(context);
                    summaryLine.setMaxLines(1);
                    summaryLine.setGravity(Gravity.CENTER);
                    summaryLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    summaryLine.setmMaxTextSize(DimenUtil.dp2px(context, 14.0F));
                    summaryLine.setmMinTextSize(DimenUtil.dp2px(context, 8.0F));
                    summaryLine.setmMargin(DimenUtil.dp2px(context, 6.0F));
                    summaryLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    summaryLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            summaryLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    final AutoSizeTextView captionLine = new AutoSizeTextView(context);
                    captionLine.setMaxLines(1);
                    captionLine.setGravity(Gravity.CENTER);
                    captionLine.setTextColor(context.getResources().getColor(android.R.color.black));
                    captionLine.setmMaxTextSize(DimenUtil.dp2px(context, 14.0F));
                    captionLine.setmMinTextSize(DimenUtil.dp2px(context, 8.0F));
                    captionLine.setmMargin(DimenUtil.dp2px(context, 6.0F));
                    captionLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    captionLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            captionLine.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                    // The length of firstText is the reference width that the subtitle, summary
                    // and caption lines are padded toward.
                    String firstText = context.getResources().getString(R.string.vll);
                    firstLine.setText(firstText);
                    secondLine.setText(R.string.gkz);
                    // String concatenation writes "null" for an unset part, so this text is never
                    // empty. Whether the line is actually shown is decided by the subtitle checks
                    // before it is added.
                    String subtitleText = getInstance().getSubtitle()
                            + ByteStringDecoder.decode(new byte[]{}, 226) + getInstance().getSubtitle2();
                    if (!TextUtils.isEmpty(subtitleText)) {
                        // 估算显示宽度：字母和数字按半个字符计
                        int length = subtitleText.length();
                        float width = 0.0F;
                        while (--length >= 0) {
                            char charAt = subtitleText.charAt(length);
                            if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                                    && (charAt < 'a' || charAt > 'z')) {
                                width += 1.0F;
                                continue;
                            }
                            width = (float) (width + 0.5);
                        }
                        // 两侧补齐，使其与第一行宽度接近
                        if (firstText.length() > width) {
                            // Half the shortfall plus one, truncated, goes on each side. With a
                            // firstText of length 10 and a width of 3.0, (10 − 3) / 2 + 1 = 4.5,
                            // so 4 pad strings go on each side. Because the shortfall is positive,
                            // padCount is always at least 1 here.
                            int padCount = (int) ((firstText.length() - width) / 2.0F + 1.0F);
                            if (padCount > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int j = 0; j < padCount; j++) {
                                    buffer.append(ByteTextDecoder.decode(new byte[]{}, 171));
                                }
                                subtitleText = buffer.toString() + subtitleText + buffer.toString();
                            }
                        }
                        subtitleLine.setText(subtitleText);
                    }
                    // Built the same way as the subtitle text, with its own separator and pad
                    // string, and the same estimate and padding rules.
                    String summaryText = getInstance().getSummary()
                            + ByteTextDecoder.decode(new byte[]{}, 105) + getInstance().getSummary2();
                    if (!TextUtils.isEmpty(summaryText)) {
                        int length = summaryText.length();
                        float width = 0.0F;
                        while (--length >= 0) {
                            char charAt = summaryText.charAt(length);
                            if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                                    && (charAt < 'a' || charAt > 'z')) {
                                width += 1.0F;
                                continue;
                            }
                            width = (float) (width + 0.5);
                        }
                        if (firstText.length() > width) {
                            int padCount = (int) ((firstText.length() - width) / 2.0F + 1.0F);
                            if (padCount > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int j = 0; j < padCount; j++) {
                                    buffer.append(ByteStringDecoder.decode(new byte[]{}, 181));
                                }
                                summaryText = buffer.toString() + summaryText + buffer.toString();
                            }
                        }
                        summaryLine.setText(summaryText);
                    }
                    // The caption is not concatenated, so an unset or empty caption leaves
                    // captionLine with no text. The computed pad count is logged before padding.
                    String captionText = getInstance().getCaption();
                    if (!TextUtils.isEmpty(captionText)) {
                        int length = captionText.length();
                        float width = 0.0F;
                        while (--length >= 0) {
                            char charAt = captionText.charAt(length);
                            if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                                    && (charAt < 'a' || charAt > 'z')) {
                                width += 1.0F;
                                continue;
                            }
                            width = (float) (width + 0.5);
                        }
                        if (firstText.length() > width) {
                            int padCount = (int) ((firstText.length() - width) / 2.0F + 1.0F);
                            String padText = ByteTextDecoder.decode(new byte[]{}, 51) + padCount;
                            Logger3.info(ByteTextDecoder.decode(new byte[]{}, 64), padText);
                            if (padCount > 0) {
                                StringBuffer buffer = new StringBuffer();
                                for (int j = 0; j < padCount; j++) {
                                    buffer.append(ByteStringDecoder.decode(new byte[]{}, 14));
                                }
                                captionLine.setText(buffer.toString() + captionText + buffer.toString());
                            } else {
                                captionLine.setText(captionText);
                            }
                        } else {
                            captionLine.setText(captionText);
                        }
                    }
                    // Every line takes the parsed textColor, overriding the black set earlier. If
                    // loadConfig never assigned it, the field is 0, which as ARGB is fully
                    // transparent.
                    titleView.setTextColor(getInstance().getTextColor());
                    firstLine.setTextColor(getInstance().getTextColor());
                    secondLine.setTextColor(getInstance().getTextColor());
                    subtitleLine.setTextColor(getInstance().getTextColor());
                    summaryLine.setTextColor(getInstance().getTextColor());
                    captionLine.setTextColor(getInstance().getTextColor());
                    int visibility;
                    // The title and first two lines are shown only when firstLine has text and
                    // showTexts is true. The subtitle, summary and caption lines are decided
                    // separately below.
                    if (firstLine.getText().length() > 0 && getInstance().getShowTexts()) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }
                    titleView.setVisibility(visibility);
                    firstLine.setVisibility(visibility);
                    secondLine.setVisibility(visibility);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Clears whatever the bundled layout placed in ktr before the views are added
                    // in a fixed order: icon, title, first, second, then the optional lines.
                    layout.removeAllViews();
                    // Notice types 1, 2 and 3 each select a drawable, and any other value hides
                    // the icon. showNoticeIcon set to false hides it regardless of type.
                    final int noticeType = getInstance().getNoticeType();
                    ImageView iconView = new ImageView(context);
                    if (noticeType == 1) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.v89));
                    } else if (noticeType == 2) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.b0h));
                    } else if (noticeType == 3) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.owh));
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                    if (!showNoticeIcon) {
                        iconView.setVisibility(View.GONE);
                    }
                    // The click fetches the notice text for the same type and opens the dialog
                    // only when that text is non-empty. A GONE icon receives no clicks.
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            String noticeText = SplashConfig.this.getNoticeText(context, noticeType);
                            if (!TextUtils.isEmpty(noticeText)) {
                                SplashConfig.this.showNoticeDialog(context, noticeText);
                            }
                        }
                    });
                    // The icon is 40 by 50 dp, centred horizontally, with 20 dp below it.
                    int iconWidth = DimenUtil.dp2px(context, 40.0F);
                    int iconHeight = DimenUtil.dp2px(context, 50.0F);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    iconParams.bottomMargin = DimenUtil.dp2px(context, 20.0F);
                    iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layout.addView(iconView, iconParams);
                    layout.addView(titleView, params);
                    layout.addView(firstLine, params);
                    layout.addView(secondLine, params);
                    // The subtitle and summary lines are added only when at least one of their two
                    // source fields is non-empty. The caption line is added only when caption is
                    // non-empty.
                    if (TextUtils.isEmpty(getInstance().getSubtitle()) && TextUtils.isEmpty(getInstance().getSubtitle2())) {
                        subtitleLine.setVisibility(View.GONE);
                    } else {
                        Logger3.info(ByteStringDecoder.decode(new byte[]{}, 183),
                                ByteTextDecoder.decode(new byte[]{}, 192));
                        layout.addView(subtitleLine, params);
                    }
                    if (TextUtils.isEmpty(getInstance().getSummary()) && TextUtils.isEmpty(getInstance().getSummary2())) {
                        summaryLine.setVisibility(View.GONE);
                    } else {
                        layout.addView(summaryLine, params);
                    }
                    if (!TextUtils.isEmpty(getInstance().getCaption())) {
                        layout.addView(captionLine, params);
                    } else {
                        captionLine.setVisibility(View.GONE);
                    }
                }
                // The footer text comes from AppInfo, and the footer view is hidden when that text
                // is empty.
                String footerText = AppInfo.getFooterText();
                TextView footerView = view.findViewById(R.id.c_g);
                if (!TextUtils.isEmpty(footerText)) {
                    footerView.setText(footerText);
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }
        }
        // Every non-null result gets the listener, including the blank image and the host layout.
        if (view != null) {
            // 连续三次点击左上角区域时打开调试面板
            view.setOnTouchListener(new View.OnTouchListener() {
                // Counts ACTION_DOWN events inside the top-left 200 by 200 pixel area. Presses
                // elsewhere neither count nor reset the count.
                public int tapCount = 0;

                @Override
                public boolean onTouch(View touchedView, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        String tapText = ByteStringDecoder.decode(new byte[]{}, 228)
                                + tapCount;
                        Logger3.debug(ByteTextDecoder.decode(new byte[]{}, 247), tapText);
                        // The && short-circuit increments tapCount only for presses inside the
                        // area. The third such press opens the panel and sets the count to -1000,
                        // so another 1003 presses would be needed to open it again.
                        if (x < 200.0F && y < 200.0F && ++tapCount >= 3) {
                            tapCount = -1000;
                            try {
                                DebugPanel.show(AppContextHolder.getInstance().getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String infoText = ByteTextDecoder.decode(new byte[]{}, 52) + AppInfo.getDebugInfo();
                            Logger3.debug(ByteStringDecoder.decode(new byte[]{}, 140), infoText);
                        }
                    }
                    // Returning true consumes every event that reaches this listener, so the
                    // view's own onTouchEvent never runs.
                    return true;
                }
            });
        }
        return view;
    }

    public void setCutoutEnabled(boolean cutoutEnabled) {
        this.cutoutEnabled = cutoutEnabled;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public int getType() {
        return type;
    }

    public String getNoticeText(Context context, int type) {
        String typeText = ByteTextDecoder.decode(new byte[]{},
                241) + type;
        Logger3.info(ByteTextDecoder.decode(new byte[]{}, 86), typeText);
        int noticeType = getInstance().getNoticeType();
        String noticeText;
        // When type is not 2, the remote value, or the default region if that is empty, is
        // returned even when both are empty. When type is 2 and matches getNoticeType, the same
        // lookup runs, but an empty result falls through to the gvj string. When type is 2 and
        // does not match, gvj is returned directly.
        if (type != 2 || noticeType == type) {
            noticeText = RemoteConfig.getString(ByteStringDecoder.decode(new byte[]{}, 56));
            if (TextUtils.isEmpty(noticeText)) {
                noticeText = getInstance().getDefaultRegion();
            }
            String logText = ByteTextDecoder.decode(new byte[]{}, 187) + noticeText;
            Logger3.info(ByteTextDecoder.decode(new byte[]{}, 217), logText);
            if (type != 2 || !TextUtils.isEmpty(noticeText)) {
                return noticeText;
            }
        }
        noticeText = context.getResources().getString(R.string.gvj);
        return noticeText;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public String getSummary2() {
        return summary2;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    // 该配置项读取后不保存
    public void discardStringValue(String value) {}

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary2(String summary2) {
        this.summary2 = summary2;
    }

    public void applyFullscreen(Activity activity) {
        // Sets the fullscreen flag, then the cutout mode if enabled, then hides the system bars.
        // Nothing happens when fullscreen is false.
        if (getInstance().getFullscreen()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().getCutoutEnabled()) {
                applyCutoutMode(activity);
            }
            hideSystemBars(activity);
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" ignoring case, so "TRUE" gives true while
     * "1" or "yes" give false.
     */
    public final boolean getBooleanValue(String value, boolean defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public boolean getShowHint() {
        return showHint;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getDuration() {
        return duration;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getValue(String key) {
        // Returns "" for a missing key or a null map. A key stored with a null value returns null.
        // Unlike getStringValue, there is no API level check.
        ArrayMap<String, String> values = this.values;
        if (values != null && values.containsKey(key)) {
            return this.values.get(key);
        }
        return "";
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    public View createSplashView(Context context, boolean blank) {
        // Shows the notice icon whenever its type selects one.
        return createSplashView(context, blank, true);
    }

    public int getNoticeType() {
        // A non-empty remote value must be a decimal integer, or Integer.parseInt throws to the
        // caller. An empty value falls back to ChannelConfig.
        String value = RemoteConfig.getString(ByteStringDecoder.decode(new byte[]{}, 79));
        return TextUtils.isEmpty(value) ? ChannelConfig.getInstance().getNoticeType()
                : Integer.parseInt(value);
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    // 按十六进制解析颜色值
    public final int getColorValue(String value, int defaultValue) {
        // Parses as a long and then truncates to int, so eight hex digits keep the alpha byte. For
        // example, "FF000000" gives -16777216 (opaque black), while "FF0000" has alpha 0 and is
        // transparent. A "#" or "0x" prefix throws NumberFormatException.
        return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
    }

    public boolean getShowClose() {
        return showClose;
    }

    public int getPollCount() {
        return pollCount;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean getShowTexts() {
        return showTexts;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMode() {
        return mode;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final int getIntValue(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            // Leading or trailing spaces or any non-digit make Integer.parseInt throw
            // NumberFormatException.
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void showNoticeDialog(Context context, String text) {
        // The dialog cannot be cancelled by back or by an outside touch, so only the dnh view
        // closes it.
        final Dialog dialog = new Dialog(context, R.style.hpe);
        View view = LayoutInflater.from(context).inflate(R.layout.i9n, null);
        ((TextView) view.findViewById(R.id.z7m)).setText(context.getResources().getString(R.string.x60));
        TextView contentView = view.findViewById(R.id.ro_);
        contentView.setScrollbarFadingEnabled(false);
        // The message scrolls within at most half the screen height, for example 1170 px on a 2340
        // px tall screen.
        contentView.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.5));
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(text);
        view.findViewById(R.id.dnh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Starts an alpha animation on the tapped view and then dismisses the dialog
                // straight away.
                ObjectAnimator.ofFloat(clickedView, View.ALPHA, new float[]{0.0F, 1.0F, 300.0F}).start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window width is set after show() to 80% of the screen width, for example 864 px on a
        // 1080 px wide screen, with the height wrapping its content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /** The screen orientation the game runs in, as an ActivityInfo constant: the mode of the config. */
    public int getScreenOrientation() {
        // Returns the same value as getMode, 0 or 1 after loadConfig, and 0 before it.
        return mode;
    }
}
