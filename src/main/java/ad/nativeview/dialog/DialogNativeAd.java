/*
 * Builds a full-screen, dialog-style native ad view. createView reads the subtype into substyle,
 * inflates the matching layout, fills the title, description and button text, registers the click
 * targets and adds the dialog to this view. The base class then supplies either a bitmap through
 * setImageViewParams or a media view through setMediaViewParams; both paths lay a background in
 * through setMediaBG and attach a logo container. setScreanOrientation records the orientation
 * and, in landscape, resizes the dialog's width from its height during pre-draw passes. addAdView
 * reveals the close control and starts the animations, so createView must run before every other
 * method here.
 */
package ad.nativeview.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.MediaLayout;
import com.dranevia.loading.RippleButtonView;
import com.yh.qhdj.mi.R;

import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;
import app.image.BitmapCache;
import app.asset.crypto.LogUtils;
import app.asset.crypto.NotchHelper;
import app.ui.dialog.DensityUtils;
import app.common.text.codec.decode.StringDecoder;
import app.common.text.codec.decode.StringDecoder2;

/**
 * Most branches here key on substyle, which holds the ad subtype after remapping. Media sizing
 * goes through the ratio held by MediaLayout.
 */
public class DialogNativeAd extends BaseNativeAdView2
{
    // <editor-fold defaultstate="collapsed" desc="变量">
    private static final String TAG = null;
    /**
     * Root view inflated from the layout chosen in initViewBySubtype. Every findViewById in this
     * class searches inside it.
     */
    private View dialogView;
    /**
     * The R.id.s1_ child. It is always a click target. Substyles 10, 12 and 14 lose its top
     * margin, and in landscape the pre-draw listener sets its width.
     */
    private View dialogLayout;
    /**
     * Layout resource id chosen from the subtype in initViewBySubtype.
     */
    private int viewId;
    /**
     * The R.id.ru9 view, which is also the default icon id given to the binder. It stacks the
     * background, the cover, the image or media view and the logo, in that order.
     */
    private MediaLayout mediaLayout;
    private TextView buttonView;
    private TextView titleView, descView;
    /**
     * Created in code rather than inflated. It takes the binder's privacy id and is placed in the
     * bottom-right corner of mediaLayout.
     */
    private LinearLayout logoView;
    private View closeView;
    /**
     * Wrapper around the close control. setCloseViewLayout hides it and addAdView shows it,
     * immediately or after a delay.
     */
    private FrameLayout closeLayout;

    /**
     * Top offset in pixels, read from an ad extra in setShowLayoutParams. A value of 0 or less
     * keeps the dialog centered.
     */
    private int layoutY;
    /**
     * Pixel size of the default display, filled in setScreanOrientation. screenH is also the start
     * value of the substyle 15 entry animation.
     */
    private int screenW, screenH;
    /**
     * 0 when the display is wider than it is tall, 1 otherwise. setMediaBG branches on it, so
     * setScreanOrientation must run before the media setters.
     */
    private int screenOrientation;
    /**
     * Counts pre-draw passes of the landscape listener. The listener removes itself once the count
     * exceeds 1, so its sizing work runs three times in all.
     */
    private int globalLinstenerTimes;
    /**
     * Subtype taken from adParam. Values without a case are replaced by 3.
     */
    private int substyle;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造方法">
    public DialogNativeAd(Context context, NativeAd2 ad)
    {
        // Only stores the context and ad in the base class. No views exist until createView runs.
        super(context, ad);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="createView">
    @Override
    public void createView()
    {
        // 1、取得广告样式
        initViewBySubtype();
        // Default view ids inside dialogView. Later setter calls replace them: the icon id for
        // substyle 15, and the text id when a button exists.
        builder = new ViewBinder.Builder(dialogView)
                .setIconId(R.id.ru9)
                .setPrivacyId(R.id.dig)
                .setMediaId(R.id.i63)
                .setTitleId(R.id.qpl)
                .setTextId(R.id.xrd);

        // 3、获取控件parmas
        titleView = dialogView.findViewById(R.id.qpl);
        // setViewListener and setCloseViewLayout use closeView without a null check, so every
        // chosen layout must contain R.id.r92.
        closeView = dialogView.findViewById(R.id.r92);
        closeLayout = dialogView.findViewById(R.id.m6x);
        mediaLayout = dialogView.findViewById(R.id.ru9);
        descView = dialogView.findViewById(R.id.xrd);
        buttonView = dialogView.findViewById(R.id.i63);
        // 3.1、涟漪按钮（部分广告样式用的是涟漪原型按钮，部分是按钮）
        if (buttonView == null)
        {
            // Layouts without a plain button carry a RippleButtonView instead. Its inner button
            // gets R.id.i63 so the binder's media id and the later button code resolve to it.
            RippleButtonView rippleButtonView = dialogView.findViewById(R.id.x1p);
            buttonView = rippleButtonView.getButtonView();
            buttonView.setId(R.id.i63);
            // Both colors come from decoded strings. Color.parseColor throws
            // IllegalArgumentException if a string is not a valid color.
            rippleButtonView.setButtonColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 134)));
            rippleButtonView.setRipplesColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 99)));
        }
        // 3.2、logo
        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);
        // Giving the code-built container R.id.dig lets the binder's privacy id resolve to it once
        // it is added to mediaLayout.
        logoView.setId(R.id.dig);

        // 4、获取界面点击控件（针对大部分样式，返回对应的）
        View n4pView = dialogView.findViewById(R.id.n4p);
        dialogLayout = dialogView.findViewById(R.id.s1_);
        // dialogLayout and mediaLayout are always click targets. n4p and the button are added only
        // when present and allowed.
        mClickViewlist.add(dialogLayout);
        mClickViewlist.add(mediaLayout);
        if (n4pView != null)
        {
            // Substyles 10, 12 and 14 share layouts with 9, 11 and 13. They differ by hiding n4p
            // and dropping dialogLayout's top margin. The cast requires dialogLayout's parent to
            // be a RelativeLayout.
            if (substyle == 10 || substyle == 12 || substyle == 14)
            {
                n4pView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dialogLayout.getLayoutParams();
                lp.topMargin = 0;
                dialogLayout.setLayoutParams(lp);
            }
            else
            {
                mClickViewlist.add(n4pView);
            }
        }

        // 5、小图标广告
        if (substyle == 15)
        {
            // Substyle 15 with a non-empty icon URL shows the icon in R.id.lf1 and points the
            // binder's icon id there instead of at mediaLayout.
            String iconUrl = nativeAdData.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl))
            {
                final ImageView iconView = dialogView.findViewById(R.id.lf1);
                iconView.setVisibility(View.VISIBLE);
                builder.setIconId(R.id.lf1);
                // The load is asynchronous. On success the bitmap is kept in the inherited
                // iconBitmap field and then shown. A failure leaves the icon view visible but
                // empty.
                BitmapCache.getShared().loadImage(getContext(), iconUrl, new BitmapCache.LoadCallback()
                {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap)
                    {
                        if (iconView != null)
                        {
                            iconBitmap = bitmap;
                            iconView.setImageBitmap(iconBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) { }
                });
            }
        }

        // 6、titleView和descView配置
        String descText = "";
        // The description stays empty unless the ad supplies one.
        if (!TextUtils.isEmpty(nativeAdData.getDescription()))
        {
            descText = nativeAdData.getDescription();
        }
        // The title falls back to a decoded default and is replaced by the ad's title when that is
        // non-empty.
        String titleText = StringDecoder2.decode(new byte[]{}, 212);
        if (!TextUtils.isEmpty(nativeAdData.getTitle()))
        {
            titleText = nativeAdData.getTitle();
        }
        // 6.1 button文字设置
        String buttonText = StringDecoder.decode(new byte[]{}, 40);
        // The call-to-action label replaces the decoded default button text when non-empty.
        if (!TextUtils.isEmpty(nativeAdData.getCtaLabel()))
        {
            buttonText = nativeAdData.getCtaLabel();
        }

        // 6.2 titleText
        if (titleView != null)
        {
            // An empty title keeps whatever text the layout already had. The binder's title id is
            // still set.
            if (!TextUtils.isEmpty(titleText))
                titleView.setText(titleText);

            builder.setTitleId(R.id.qpl);
        }
        // 6.3 descText
        if (!TextUtils.isEmpty(descText) || !TextUtils.isEmpty(titleText))
        {
            // Substyles 3 and 6 show title, decoded separator and description together in
            // descView. Other substyles show the description, or the title when the description is
            // empty; for example, title "A" with no description shows "A".
            if (substyle == 3 || substyle == 6)
            {
                descText = titleText + StringDecoder.decode(new byte[]{}, 55) + descText;
            }
            else
            {
                if (TextUtils.isEmpty(descText))
                    descText = titleText;
            }
            // The description view is optional. When present it is made visible and bound as the
            // text view.
            if (descView != null)
            {
                descView.setVisibility(View.VISIBLE);
                descView.setText(descText);
                builder.setTextId(R.id.xrd);
            }
        }
        // 6.4 buttonText
        if (buttonView != null)
        {
            // The button becomes a click target. Its id is passed to setTextId after the
            // description's call above, so the button's id is the last text id given to the
            // binder.
            mClickViewlist.add(buttonView);
            buttonView.setText(buttonText);
            builder.setTextId(buttonView.getId());
        }

        // 7、dialog设置
        // 7.1 监听事件封装
        setViewListener();
        // 7.2 关闭按钮布局
        setCloseViewLayout();
        // 7.3 屏幕方向
        FrameLayout.LayoutParams mediaParmas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Must come before the margin logic below and before the media setters, because it sets
        // screenOrientation.
        setScreanOrientation(mediaLayout, mediaParmas);

        // 8、广告view最终配置处理
        if (substyle == 15)
        {
            // Substyle 15 fills the full height. Its top margin equals the notch inset, so content
            // starts below the display cutout.
            mediaParmas.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mediaParmas.topMargin = NotchHelper.getTopInsetSize(getContext());
        }
        else
        {
            // In all other substyles the dialog is centered.
            mediaParmas.gravity = Gravity.CENTER;
            // 对最终的广告做Margin处理
            if (screenOrientation == 1)
            {
                try
                {
                    // The template name is lower-cased and compared with four decoded names; a
                    // match adds 10dp side margins in portrait only. A missing template name
                    // throws and is swallowed, leaving the margins at zero.
                    String templateName = adParam.getTemplateName().toLowerCase();
                    if (TextUtils.equals(templateName, StringDecoder2.decode(new byte[]{}, 39))
                            || TextUtils.equals(templateName, StringDecoder.decode(new byte[]{}, 147))
                            || TextUtils.equals(templateName, StringDecoder.decode(new byte[]{}, 167))
                            || TextUtils.equals(templateName, StringDecoder.decode(new byte[]{}, 202)))
                    {
                        int marginSize = DensityUtils.dpToPx(getContext(), 10f);
                        mediaParmas.leftMargin = mediaParmas.rightMargin = marginSize;
                    }
                } catch (Exception e) { }
            }
        }

        // dialogView was inflated without a parent, so these params are the only layout params it
        // gets.
        addView(dialogView, mediaParmas);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="基类的set及get方法">
    @Override
    public boolean setShowLayoutParams()
    {
        // The presence check and the parse use separately decoded keys. Integer.parseInt throws
        // NumberFormatException on a non-numeric value, and that exception leaves this method.
        if (!TextUtils.isEmpty(adParam.getExtra(StringDecoder.decode(new byte[]{}, 103))))
        {
            layoutY = Integer.parseInt(adParam.getExtra(StringDecoder2.decode(new byte[]{}, 67)));
        }

        // This view itself always fills its parent and is centered.
        FrameLayout.LayoutParams paramsLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        paramsLayout.gravity = Gravity.CENTER;

        // Applies only when dialogView is the sole child and the offset is positive. For example,
        // layoutY 200 places the dialog horizontally centered, 200px from the top. Its params are
        // edited in place.
        if (getChildCount() == 1 && layoutY > 0)
        {
            View dialogView = getChildAt(0);
            FrameLayout.LayoutParams dialogParam = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
            dialogParam.gravity = Gravity.CENTER_HORIZONTAL;
            dialogParam.topMargin = layoutY;
        }

        setLayoutParams(paramsLayout);
        // Always returns true.
        return true;
    }

    @Override
    public String adType()
    {
        // Ad type is a constant decoded string.
        return StringDecoder2.decode(new byte[]{}, 16);
    }

    /**
     * Bitmap path: adds a background (except in substyle 15), then the image, then the logo
     * container to mediaLayout. Later-added FrameLayout children draw on top, so the logo sits
     * above the image.
     */
    @Override
    public void setImageViewParams(Bitmap iconBitmap)
    {
        // The image gets R.id.t8 and is scaled to fit inside its bounds without cropping.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(iconBitmap);
        imageView.setId(R.id.t8);

        int w = iconBitmap.getWidth();
        int h = iconBitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // A square bitmap under 150px keeps its own pixel size, centered, instead of stretching.
        // For example, 100x100 stays 100x100, while 100x200 fills mediaLayout.
        if (w == h && (w < 150 || h < 150))
        {
            params.width = w;
            params.height = h;
        }

        // Outside substyles 9–17, mediaLayout's ratio follows the bitmap; for example, 640x400
        // gives 1.6. A zero width gives a ratio of 0, which falls back to 1.6.
        if (substyle < 9 || substyle > 17)
        {
            float ratio = (float) w / (float) h;
            if (ratio == 0)
            {
                mediaLayout.setRatio(1.6f);
            }
            else
            {
                mediaLayout.setRatio(ratio);
            }
        }
        else
        {
            // Within 9–17, only substyle 15 changes the image: paddingH (2dp) on left and right,
            // paddingW (4dp) on top and bottom, plus a drawable background. The ratio is left as
            // it is.
            if (substyle == 15)
            {
                int paddingW = DensityUtils.dpToPx(getContext(), 4f);
                int paddingH = DensityUtils.dpToPx(getContext(), 2f);
                imageView.setPadding(paddingH, paddingW, paddingH, paddingW);
                imageView.setBackgroundResource(R.drawable.pne);
            }
        }
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 203) + substyle + StringDecoder.decode(new byte[]{}, 190) + mediaLayout.getRatio());
        // For every substyle except 15, an RGB_565 mutable copy is stored as the ad icon and
        // passed to setMediaBG. The background is added before the image so it draws behind it.
        if (substyle != 15)
        {
            Bitmap javaBitmap = iconBitmap.copy(Bitmap.Config.RGB_565, true);
            nativeAdData.setIcon(javaBitmap);
            setMediaBG(mediaLayout, javaBitmap);
        }

        // The logo container is added last and pinned to the bottom-right corner.
        mediaLayout.addView(imageView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoView, logoParams);

        // setGGLogo receives the container only after it is attached to mediaLayout.
        setGGLogo(logoView);
    }

    /**
     * Media view path: the ratio is fixed at 1.6 before layout. The background uses the stored
     * icon bitmap; if that is null, setMediaBG falls back to the image URL or a plain color.
     */
    @Override
    public void setMediaViewParams(View view)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 采用固定比例缩放
        mediaLayout.setRatio(1.6f);
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 255) + 1.6f);
        setMediaBG(mediaLayout, nativeAdData.getIcon());
        mediaLayout.addView(view, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoView, logoParams);
        setGGLogo(logoView);
        // Only substyle 15 rearranges the surrounding layout after the media view is in place.
        if (substyle == 15)
            setDialog15TopLayoutParams(mediaLayout);
    }

    /**
     * 样式15：特殊元素排列
     */
    private void setDialog15TopLayoutParams(MediaLayout mediaLayout)
    {
        // Adds 44dp to mediaLayout's existing top margin. The casts require mediaLayout to sit in
        // a RelativeLayout and bxs and fcp to sit in LinearLayouts; otherwise a ClassCastException
        // is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(getContext(), 44f) + params.topMargin;
        mediaLayout.setLayoutParams(params);

        // bxs shrinks to its content and gives up its weight, while fcp is set to fill the height.
        RelativeLayout bxs = dialogView.findViewById(R.id.bxs);
        LinearLayout.LayoutParams bxsParams = (LinearLayout.LayoutParams) bxs.getLayoutParams();
        bxsParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bxsParams.weight = 0;
        bxs.setLayoutParams(bxsParams);

        RelativeLayout fcpLayout = dialogView.findViewById(R.id.fcp);
        LinearLayout.LayoutParams fcpParams = (LinearLayout.LayoutParams) fcpLayout.getLayoutParams();
        fcpParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        fcpLayout.setLayoutParams(fcpParams);
    }

    /**
     * 设置媒体区域背景：有图片时用图片做背景，否则按图片地址异步加载，再否则用纯色
     */
    private void setMediaBG(final MediaLayout mediaLayout, Bitmap bitmap)
    {
        // When a bitmap is given, landscape always adds a background plus the pz1 cover. Portrait
        // substyles 9–17 add the same. Other portrait substyles add it only when the bitmap is
        // narrower than 5:3 or has a side under 150px. For example, 1280x720 (ratio 1.78) adds
        // nothing, while 600x600 adds a background.
        if (bitmap != null)
        {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            if (screenOrientation == 1)
            {
                if (substyle >= 9 && substyle <= 17)
                {
                    mediaLayout.addView(createBGImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView coverView = new ImageView(getContext());
                    coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverView.setImageResource(R.drawable.pz1);
                    mediaLayout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                else if (w / h < 1.6666666f || w < 150f || h < 150f)
                {
                    LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 111) + 1.6666666f);
                    // In that narrow or small case the ratio is forced to 1.6666666 and the
                    // background is center-cropped to fill it.
                    mediaLayout.setRatio(1.6666666f);
                    ImageView bgView = createBGImageView(getContext(), bitmap);
                    bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mediaLayout.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView coverView = new ImageView(getContext());
                    coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverView.setImageResource(R.drawable.pz1);
                    mediaLayout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
            else
            {
                // Landscape adds the background and cover without changing the ratio.
                mediaLayout.addView(createBGImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.pz1);
                mediaLayout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        else
        {
            // With no bitmap, a non-empty image URL gets an empty background and cover right away,
            // and the bitmap is filled in when loading finishes. A null result or a failure sets a
            // decoded solid color instead. With no URL, the solid color is set at once.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl))
            {
                final ImageView bgView = createBGImageView(getContext(), null);
                mediaLayout.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.pz1);
                mediaLayout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new BitmapCache.LoadCallback()
                {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap loadedBitmap)
                    {
                        // 广告已释放
                        if (adParam == null)
                        {
                            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 20));
                            return;
                        }
                        if (loadedBitmap == null)
                        {
                            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 245));
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 159)));
                            return;
                        }
                        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 94));
                        // The loaded bitmap is also stored as the ad icon, so later getIcon calls
                        // return it.
                        nativeAdData.setIcon(loadedBitmap);
                        bgView.setImageBitmap(loadedBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error)
                    {
                        if (adParam == null)
                        {
                            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 108));
                            return;
                        }
                        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 127) + error);
                        mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 188)));
                    }
                });
            }
            else
            {
                mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 149)));
            }
        }
        // Reached on every path, including before an asynchronous load completes.
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 150));
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="内部方法">
    /**
     * 设定监听事件
     */
    private void setViewListener()
    {
        // The close control calls closeAd.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { closeAd(); }
        });

        // The base class attaches its download and click handling to the button.
        setDownloadListener(buttonView);

        // The empty listener makes this full-screen view clickable. Taps outside the dialog are
        // therefore consumed and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
    }

    @Override
    public void addAdView(NativeAdListener adapterListener, String viewtag)
    {
        // The base call runs first, then the close wrapper is revealed after getXDelay
        // milliseconds, or at once when the delay is 0 or less. new Handler() binds to the calling
        // thread's looper, so this must run on a looper thread.
        super.addAdView(adapterListener, viewtag);
        int delayTime = getXDelay(adParam);
        if (delayTime > 0)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Null check in case the layout has no close wrapper.
                    if (closeLayout != null)
                    {
                        closeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, delayTime);
        }
        else
        {
            if (closeLayout != null)
            {
                closeLayout.setVisibility(View.VISIBLE);
            }
        }

        if (substyle == 15)
        {
            // Substyle 15 animates the R.id.s1_ view's decoded property from screenH to 0 over
            // 500ms. The animator is stored in the inherited animator field.
            animator = ObjectAnimator.ofFloat(dialogView.findViewById(R.id.s1_), StringDecoder.decode(new byte[]{}, 243), screenH, 0);
            animator.setDuration(500);
            animator.start();
        }
        else
        {
            AnimatorSet animSet = new AnimatorSet();//组合动画

            // Other substyles pulse two decoded properties of the button 1 → 0.8 → 1, repeating
            // without end. The set's 1000ms duration applies to each child animator.
            ObjectAnimator an1 = ObjectAnimator.ofFloat(buttonView, StringDecoder2.decode(new byte[]{}, 172), 1, 0.8f, 1);
            ObjectAnimator an2 = ObjectAnimator.ofFloat(buttonView, StringDecoder2.decode(new byte[]{}, 33), 1, 0.8f, 1);
            an1.setRepeatCount(ObjectAnimator.INFINITE);
            an2.setRepeatCount(ObjectAnimator.INFINITE);

            animSet.setDuration(1000);
            animSet.play(an1).with(an2);
            animator = animSet;
            animator.start();
        }
    }

    /**
     * Maps the subtype to a layout; several subtypes share one. Subtypes with no case, such as 16,
     * 17, 18 or 0, record an error, use layout um1 and become substyle 3. Later code then treats
     * them as the combined title-and-description style.
     */
    private void initViewBySubtype()
    {
        substyle = adParam.getSubtype();
        switch (substyle)
        {
            case 1:
                viewId = R.layout.s_v;
                break;
            case 2:
                viewId = R.layout.viw;
                break;
            case 3:
                viewId = R.layout.um1;
                break;
            case 4:
                viewId = R.layout.kvj;
                break;
            case 5:
                viewId = R.layout.qzf;
                break;
            case 6:
                viewId = R.layout.o8l;
                break;
            case 7:
                viewId = R.layout.lbf;
                break;
            case 8:
                viewId = R.layout.ry9;
                break;
            case 9:
            case 10:
                viewId = R.layout.bv7;
                break;
            case 11:
            case 12:
                viewId = R.layout.ujz;
                break;
            case 13:
            case 14:
                viewId = R.layout.y6q;
                break;
            case 15:
                viewId = R.layout.vlm;
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                viewId = R.layout.um1;
                break;
            case 24:
            case 25:
            case 26:
                viewId = R.layout.ujz;
                break;
            default:
                adParam.recordError(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 97));
                viewId = R.layout.um1;
                substyle = 3;
                break;
        }
        // Inflating with a null parent leaves dialogView without layout params until createView
        // adds it.
        dialogView = LayoutInflater.from(getContext()).inflate(viewId, null);
        // The background of this full-screen view is a decoded color.
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 215)));
    }

    /**
     * Substyle 19 gets an 11dp close control, 20 and 23 get 15dp, 21 gets 20dp and 22 gets 10dp.
     * Other substyles keep the size from the layout. In every case the wrapper ends up INVISIBLE
     * until addAdView.
     */
    private void setCloseViewLayout()
    {
        int closeSize = 0;
        if (substyle == 19)
        {
            closeSize = DensityUtils.dpToPx(getContext(), 11f);
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 147));
        }
        else if (substyle == 20 || substyle == 23)
        {
            closeSize = DensityUtils.dpToPx(getContext(), 15f);
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 149));
        }
        else if (substyle == 21)
        {
            closeSize = DensityUtils.dpToPx(getContext(), 20f);
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 3));
        }
        else if (substyle == 22)
        {
            closeSize = DensityUtils.dpToPx(getContext(), 10f);
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 119));
        }
        else
        {
            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 230));
        }

        if (closeSize > 0)
        {
            try
            {
                ViewGroup.LayoutParams lp = closeView.getLayoutParams();
                lp.width = closeSize;
                lp.height = closeSize;
                closeView.setLayoutParams(lp);

                // When the lower-cased template name equals a decoded name, closeLayout's gravity
                // becomes RIGHT. Any exception, such as a null template name or a params cast
                // failure, is printed, and the size already applied stays.
                String templateName = adParam.getTemplateName().toLowerCase();
                if (!TextUtils.isEmpty(templateName) && StringDecoder.decode(new byte[]{}, 123).equals(templateName))
                {
                    if (closeLayout != null)
                    {
                        LinearLayout.LayoutParams closeLayoutParam = (LinearLayout.LayoutParams) closeLayout.getLayoutParams();
                        closeLayoutParam.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hidden here so that addAdView controls when the close control appears.
        if (closeLayout != null)
            closeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Compares the default display's pixel width and height; equal sizes count as portrait.
     * Landscape also installs a pre-draw listener that sizes the dialog from its height.
     */
    private void setScreanOrientation(final MediaLayout mediaLayout, final FrameLayout.LayoutParams layoutParams)
    {
        // The system service is named by a decoded string and cast to WindowManager.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 216));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        if (screenW > screenH)
        {
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 152));
            screenOrientation = 0;
            // In landscape mediaLayout takes the full height, so its width comes from the ratio.
            ViewGroup.LayoutParams lp = mediaLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(lp);
        }
        else
        {
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 204));
            screenOrientation = 1;
        }

        // MediaLayout receives the same 0 or 1 orientation code.
        mediaLayout.setScreenOrientation(screenOrientation);
        // 横屏的特殊处理 1.6倍缩放处理，让图片高度占满全屏
        if (screenOrientation == 0)
        {
            // These are the dialogView params passed in from createView, changed before addView
            // uses them.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 230));
            // Reset so the listener below gets its full three passes.
            globalLinstenerTimes = 0;
            // 特定样式的横屏特殊处理
            if (substyle == 2 || substyle == 5)
            {
                // Substyles 2 and 5 let the R.id.zhq view, if present, shrink to its content.
                View halfTitle = dialogView.findViewById(R.id.zhq);
                if (halfTitle != null)
                {
                    ViewGroup.LayoutParams halfLp = halfTitle.getLayoutParams();
                    halfLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    halfTitle.setLayoutParams(halfLp);
                }
            }

            // Each pass adds dialogLayout's padding, plus 2×10dp for substyles 9–17, to the media
            // width, then compares the sum with 90% of dialogView's height. Example: height 1000
            // gives a target of 900; media width 600 with padding 20+20 gives 640, so the media is
            // widened to 860. Returning false cancels the current draw, so the next pass sees the
            // new sizes.
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // On the third pass the listener removes itself but still finishes
                            // that pass.
                            if (globalLinstenerTimes > 1)
                            {
                                mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            // Without params on dialogLayout, the pass only counts.
                            ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
                            if (layoutParams != null)
                            {
                                int paddingLeft = dialogLayout.getPaddingLeft();
                                int paddingRight = dialogLayout.getPaddingRight();
                                int contentWidth;
                                if (substyle >= 9 && substyle <= 17)
                                    contentWidth = mediaLayout.getWidth() + paddingLeft + paddingRight +
                                            DensityUtils.dpToPx(getContext(), 10f) * 2;
                                else
                                    contentWidth = mediaLayout.getWidth() + paddingLeft + paddingRight;
                                // Despite its name, this is nine tenths of dialogView's height.
                                int screenWidth = dialogView.getHeight() * 9 / 10;

                                ViewGroup.LayoutParams parmas = mediaLayout.getLayoutParams();
                                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 174) + contentWidth + StringDecoder.decode(new byte[]{}, 26) + mediaLayout.getHeight() + StringDecoder.decode(new byte[]{}, 43) + mediaLayout.getRatio());
                                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 166) + contentWidth + StringDecoder2.decode(new byte[]{}, 129) + screenWidth);

                                if (contentWidth < screenWidth)
                                {
                                    // 广告宽度按照高度比例来进行重新计算
                                    if (substyle >= 9 && substyle <= 17)
                                        parmas.width = screenWidth - paddingLeft - paddingRight - DensityUtils.dpToPx(getContext(), 10f) * 2;
                                    else
                                        parmas.width = screenWidth - paddingLeft - paddingRight;
                                    LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 164) + parmas.width);

                                    // The new ratio is the widened width over the current media
                                    // height.
                                    mediaLayout.setRatio((float) parmas.width / (float) mediaLayout.getHeight());
                                    mediaLayout.setLayoutParams(parmas);
                                    contentWidth = screenWidth;
                                }
                                else
                                {
                                    // When the measured ratio differs from the stored one by more
                                    // than 1 (for example stored 1.6, measured 3.0), the width is
                                    // set to height × stored ratio and the ratio cleared to 0. A
                                    // later pass with the width still at or above the target then
                                    // takes the zero-ratio branch.
                                    float ratio = (float) mediaLayout.getWidth() / (float) mediaLayout.getHeight();
                                    if (mediaLayout.getRatio() != 0 && (ratio > (mediaLayout.getRatio() + 1) || ratio < (mediaLayout.getRatio() - 1)))
                                    {
                                        Log.d(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 185) + mediaLayout.getRatio());
                                        parmas.width = (int) ((float) mediaLayout.getHeight() * mediaLayout.getRatio());
                                        mediaLayout.setRatio(0f);
                                        mediaLayout.setLayoutParams(parmas);
                                        if (substyle >= 9 && substyle <= 17)
                                            contentWidth = parmas.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10f) * 2;
                                        else
                                            contentWidth = parmas.width + paddingLeft + paddingRight;
                                    }
                                    else if (mediaLayout.getRatio() == 0)
                                    {
                                        // A zero ratio resets to 1.6; for example, height 500
                                        // gives width 800.
                                        Log.d(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 208) + mediaLayout.getRatio());
                                        parmas.width = (int) ((float) mediaLayout.getHeight() * 1.6);
                                        mediaLayout.setRatio(1.6f);
                                        mediaLayout.setLayoutParams(parmas);
                                        Log.d(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 165) + parmas.width + StringDecoder.decode(new byte[]{}, 68) + parmas.height);
                                        if (substyle >= 9 && substyle <= 17)
                                            contentWidth = parmas.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10f) * 2;
                                        else
                                            contentWidth = parmas.width + paddingLeft + paddingRight;
                                    }
                                    else
                                    {
                                        if (mediaLayout.getRatio() == 0)
                                        {
                                            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 98) + mediaLayout.getRatio());
                                            parmas.width = (int) ((float) mediaLayout.getHeight() * 1.6);
                                            mediaLayout.setRatio(1.6f);
                                            mediaLayout.setLayoutParams(parmas);
                                            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 114) + parmas.width + StringDecoder2.decode(new byte[]{}, 135) + parmas.height);
                                            if (substyle >= 9 && substyle <= 17)
                                                contentWidth = parmas.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10f) * 2;
                                            else
                                                contentWidth = parmas.width + paddingLeft + paddingRight;
                                        }
                                        else if (mediaLayout.getRatio() == 0)
                                        {
                                            LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 214) + mediaLayout.getRatio());
                                            parmas.width = (int) ((float) mediaLayout.getHeight() * 1.6);
                                            mediaLayout.setRatio(1.6f);
                                            mediaLayout.setLayoutParams(parmas);
                                            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 38) + parmas.width + StringDecoder2.decode(new byte[]{}, 17) + parmas.height);
                                            if (substyle >= 9 && substyle <= 17)
                                                contentWidth = parmas.width + paddingLeft + paddingRight + DensityUtils.dpToPx(getContext(), 10f) * 2;
                                            else
                                                contentWidth = parmas.width + paddingLeft + paddingRight;
                                        }
                                    }
                                }
                                // 最终设置布局尺寸
                                layoutParams.width = contentWidth;
                                // dialogLayout takes the target width when the media was widened,
                                // the recomputed sum after a ratio correction, or the measured sum
                                // otherwise, always at full height.
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                dialogLayout.setLayoutParams(layoutParams);
                            }
                            // The count advances on every pass, including the one that removes the
                            // listener.
                            globalLinstenerTimes++;
                            return false;
                        }
                    });
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="点击事件">
    @Override public void onClick()
    {
        // Base click handling runs first. Then substyles 19–21 grow the close control to 25dp,
        // while 22 and 23 keep their size. Exceptions are ignored.
        super.onClick();

        try        {
            // 关闭按钮变大
            if (substyle == 19 || substyle == 20 || substyle == 21)
            {
                int closeSize = DensityUtils.dpToPx(getContext(), 25f);
                ViewGroup.LayoutParams lp = closeView.getLayoutParams();
                lp.width = closeSize;
                lp.height = closeSize;
                closeView.setLayoutParams(lp);
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 80));
            }
        } catch (Exception e) { }
    }
// </editor-fold>
}
