/*
 * Builds a dialog-style native ad and sizes it from the ad's parameters. createView picks a layout
 * by sub-style, binds title, text, button and icon into it, and registers the click views.
 * setMediaViewParams or setImageViewParams then fill the media area over a background layer.
 * setShowLayoutParams reads the box size and position, fits it to the screen, resizes children per
 * sub-style and writes the final geometry back to adParam. It reads screenW, screenH and substyle,
 * which createView sets, so createView must run first. addAdView reveals the close button, and
 * closeAd recycles the background bitmap.
 */
package ad.nativeview.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.media.MediaLayout;
import com.yh.qhdj.mi.R;

import ad.core.util.text.codec.StringDecoder;
import ad.core.util.text.codec.StringTable;
import app.messaging.DimenUtil;
import app.image.BitmapCache;
import app.asset.crypto.LogUtils;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;

/**
 * 描  述：广告弹窗
 */
public class NativeDialogAdView extends BaseNativeAdView2 {
    private static final String TAG = null;

    private boolean doShowed;
    /**
     * Box geometry in pixels, set by setShowLayoutParams; showH equals showW except in sub-styles
     * 1 and 3.
     */
    private int showW;
    private int showX;
    private int showY;
    private int showH;
    /**
     * Display size in pixels, cached by createView and used to fit the box on screen.
     */
    private int screenW;
    private int screenH;
    private boolean canShow;
    private int globalLinstenerTimes;
    private ImageView closeView;
    private ViewGroup dialogView;
    private ImageView iconView;
    private TextView textView;
    private MediaLayout mediaLayout;
    private TextView buttonView;
    private TextView titleView;
    private LinearLayout logoView;
    /**
     * Background bitmap, either a copy made in setImageViewParams or one loaded by setMediaBG;
     * closeAd recycles it and sets it to null.
     */
    private Bitmap bgBitmap;
    private int screenOrientation;
    /**
     * Always 0–6 after initViewBySubstyle, which selects the sizing branch in setShowLayoutParams.
     */
    private int substyle;
    private int viewId;
    private NativeAdListener adContainer;

    @Override
    public String adType() {
        return StringTable.decode(new byte[]{}, 116);
    }

    public NativeDialogAdView(Context context, NativeAd2 nativeAd2) {
        super(context, nativeAd2);
    }

    /**
     * Maps the sub-style from adParam to a layout resource; any value outside 0–6 (for example 9
     * or -1) is reset to 0 and uses the sub-style 0 layout.
     */
    private void initViewBySubstyle(){
        substyle = adParam.getSubStyle();
        switch (substyle) {
            case 0:
                viewId = R.layout.b1c;
                break;
            case 1:
                viewId = R.layout.e1b;
                break;
            case 2:
                viewId = R.layout.vw7;
                break;
            case 3:
                viewId = R.layout.yh1;
                break;
            case 4:
                viewId = R.layout.btn;
                break;
            case 5:
                viewId = R.layout.sc;
                break;
            case 6:
                viewId = R.layout.xue;
                break;
            default:
                substyle = 0;
                viewId = R.layout.b1c;
                break;
        }
    }

    @Override
    public void createView() {
        // Must run before inflation because it sets viewId.
        initViewBySubstyle();
        //获取手机屏幕的宽高
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringTable.decode(new byte[]{}, 81));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;

        // Inflated with no parent, so the XML root's layout params are not applied; the view gets
        // MATCH_PARENT params when added at the end of this method.
        dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(viewId, null);

        // Only some layouts contain every view, so the other lookups may return null and are
        // checked before use; closeView and mediaLayout are used without checks, so each layout is
        // expected to contain them.
        closeView = dialogView.findViewById(R.id.r92);
        mediaLayout = dialogView.findViewById(R.id.ru9);
        textView = dialogView.findViewById(R.id.xrd);
        buttonView = dialogView.findViewById(R.id.i63);
        iconView = dialogView.findViewById(R.id.lf1);
        titleView = dialogView.findViewById(R.id.qpl);
        logoView = dialogView.findViewById(R.id.dig);
        View ggLogo = dialogView.findViewById(R.id.s1_);

        // The binder records the ids of the bound views; icon, title, text and button ids are
        // added only when that view exists in the chosen layout.
        builder = new ViewBinder.Builder(dialogView).setMediaId(R.id.ru9).setPrivacyId(R.id.dig);
        if (iconView!= null) {
            builder.setIconId(iconView.getId());
        }

        mediaLayout.setScreenOrientation(1);

        //设置点击区域
        mClickViewlist.add(ggLogo);
        mClickViewlist.add(mediaLayout);

        if (iconView != null) {
            if ( !TextUtils.isEmpty(nativeAdData.getIconUrl())) {
                // The icon loads asynchronously; when adParam is null by the time it arrives, the
                // callback only logs and leaves the view untouched, and on failure the layout's
                // own icon stays.
                loadImage(nativeAdData.getIconUrl(), new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (adParam == null) {
                            LogUtils.debug(StringDecoder.decode(new byte[]{}, 194), StringTable.decode(new byte[]{}, 219));
                            return;
                        }
                        iconBitmap = bitmap;
                        iconView.setImageBitmap(iconBitmap);

                    }

                    @Override
                    public void onLoadFailed(String url, String errorMessage) {
                    }
                });
            }
        }

        // The title falls back to a default string and the button starts with a default label; the
        // body text stays empty unless a headline exists.
        String title = "";
        String text = "";
        String button = StringDecoder.decode(new byte[]{}, 251);
        if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
            title = nativeAdData.getTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 255);
        }

        // 文本信息
        if (!TextUtils.isEmpty(nativeAdData.getHeadline())) {
            text = nativeAdData.getHeadline();
        }

        if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
            button = nativeAdData.getCtaLabel();
        }

        if (titleView != null) {
            titleView.setText(title);
            builder.setTitleId(titleView.getId());
        }
        // When the headline is empty, the text view repeats the title instead.
        if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(text)) {
                text = title;
            }
            if (textView != null) {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
                builder.setTextId(textView.getId());
            }
        }

        if (buttonView != null) {
            mClickViewlist.add(buttonView);
            buttonView.setText(button);
            builder.setCallToActionId(R.id.i63);
        }

        // Kept invisible, not gone, so the layout keeps its space; addAdView makes it visible.
        closeView.setVisibility(INVISIBLE);
        setListener();

        // The inflated dialog fills this view; the box's real size and position come from
        // setShowLayoutParams.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(dialogView, layoutParams);
    }

    private void setListener() {
        // Giving the root a listener makes it clickable, so taps outside the controls are consumed
        // here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        if (buttonView!=null) {
            setDownloadListener(buttonView);
        }
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setMediaBG(mediaLayout, nativeAdData.getIcon());
        mediaLayout.addView(view, layoutParams);
        setGGLogo(logoView);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The image gets id R.id.t8 so it can be found inside the media area.
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.t8);
        int tmpW = bitmap.getWidth();
        int tmpH = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // 图片较小时按原始尺寸显示
        if (tmpW < 150 || tmpH < 150) {
            layoutParams.width = tmpW;
            layoutParams.height = tmpH;
        }
        LogUtils.info(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 202)+ substyle + StringDecoder.decode(new byte[]{}, 234)+ mediaLayout.getRatio());

        // The background uses a mutable RGB_565 copy, a separate bitmap from the one shown in the
        // image view, so recycling it in closeAd leaves the displayed image intact.
        bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setMediaBG(mediaLayout, bgBitmap);
        mediaLayout.addView(imageView, layoutParams);

        setGGLogo(logoView);
    }

    /**
     * Covers three cases. With a bitmap, it adds a cropped background image plus a shadow overlay.
     * With no bitmap but an image URL, it adds both layers and loads the image asynchronously,
     * using a solid color if the result is null or the load fails. With neither, it sets only a
     * solid color. Layers are added before the media content, so they sit beneath it.
     */
    private void setMediaBG(MediaLayout viewGroup, Bitmap bitmap) {

        if (bitmap != null) {
            int tmpW = bitmap.getWidth();
            int tmpH = bitmap.getHeight();
            //背景
            ImageView bgImageView = createBGImageView(getContext(), bitmap);
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewGroup.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //背景蒙层
            ImageView imgShadow = new ImageView(getContext());
            imgShadow.setScaleType(ImageView.ScaleType.FIT_XY);
            imgShadow.setImageResource(R.drawable.pz1);
            viewGroup.addView(imgShadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                //背景
                ImageView bgImageView = createBGImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                viewGroup.addView(bgImageView, layoutParams);

                //背景蒙层
                ImageView imgShadow = new ImageView(getContext());
                imgShadow.setScaleType(ImageView.ScaleType.FIT_XY);
                imgShadow.setImageResource(R.drawable.pz1);
                viewGroup.addView(imgShadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imgUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {

                        if (adParam == null) {
                            LogUtils.debug(StringDecoder.decode(new byte[]{}, 78), StringTable.decode(new byte[]{}, 13));
                            return;
                        }

                        // The loaded bitmap is kept in bgBitmap so closeAd can recycle it.
                        if (bitmap != null) {

                            LogUtils.info(StringTable.decode(new byte[]{}, 30), StringTable.decode(new byte[]{}, 45));

                            bgBitmap = bitmap;
                            bgImageView.setImageBitmap(bgBitmap);

                        } else {
                            LogUtils.info(StringDecoder.decode(new byte[]{}, 24), StringTable.decode(new byte[]{}, 31));
                            viewGroup.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 140)));
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMessage) {
                        if (adParam == null) {
                            LogUtils.debug(StringTable.decode(new byte[]{}, 23), StringTable.decode(new byte[]{}, 156));
                            return;
                        }
                        LogUtils.info(StringDecoder.decode(new byte[]{}, 31), StringTable.decode(new byte[]{}, 69) + errorMessage);
                        viewGroup.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 168)));
                    }
                });
            } else {

                //背景颜色
                viewGroup.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 115)));
            }
        }
        LogUtils.info(StringDecoder.decode(new byte[]{}, 101), StringTable.decode(new byte[]{}, 139));

    }

    @Override
    public void addAdView(NativeAdListener adv, String state) {
        super.addAdView(adv, state);

        int xDelay = getXDelay(adParam);

        if (xDelay > 0) { // 延期显示
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, xDelay);
        } else {
            closeView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void closeAd() {

        // Logs and closes through the base class before recycling; bgBitmap is cleared, so a
        // second call skips the recycle.
        LogUtils.debug(StringTable.decode(new byte[]{}, 240), StringTable.decode(new byte[]{}, 70) + adParam.getExtras());
        super.closeAd();
        if (bgBitmap != null && ! bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    @Override
    public boolean setShowLayoutParams() {

        try {
            LogUtils.info(StringTable.decode(new byte[]{}, 105), StringTable.decode(new byte[]{}, 45) + adParam.getExtras());
            // Missing or non-numeric parameters throw NumberFormatException here, which the outer
            // catch turns into a reported failure and a false result.
            showW = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 141)));
            showX = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 69)));
            showY = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 1)));

            // The box is square, so its bottom edge is showY + showW. If that passes the screen
            // bottom, the side shrinks to fit and the box is centered horizontally: on a 1080x1920
            // screen with showW 1000 and showY 1200, the sum is 2200, so showW becomes 720 and
            // showX becomes (1080-720)/2 = 180.
            if ((showW + showY) > screenH) {
                // 超出屏幕高度时缩小边长并水平居中
                showW = screenH - showY;
                showX = (screenW - showW) / 2;

            } else {
                // Otherwise, a top offset past the screen height reports failure and marks
                // resources as not ready, so the ad is not shown.
                if (showY > screenH) {
                    adParam.reportFail(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 91), "", "");
                    adResourcesReady = false;
                    return false;
                }
            }

            showH = showW;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(showW, showH);
            layoutParams.topMargin = showY;
            layoutParams.leftMargin = showX;


            // Sub-styles 4–6 size the button relative to the box; buttonView is used without a
            // check here, so those layouts are expected to contain it.
            if (substyle > 3 && substyle < 7) {

                ViewGroup.LayoutParams layoutParamsButton = buttonView.getLayoutParams();
                int buttonWidth = layoutParamsButton.width;
                int buttonHeight = layoutParamsButton.height;

                switch (substyle) {

                    // Sub-style 6 also moves the media down by a twentieth of the box height, then
                    // falls through to sub-style 4's button sizing.
                    case 6:
                        try {
                            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
                            l.topMargin = showH / 20;
                            mediaLayout.setLayoutParams(l);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    case 4:
                        // For example, showW 700 gives a button 300 wide and 133 high.
                        buttonWidth = showW * 3 / 7;
                        buttonHeight = buttonWidth * 4 / 9;
                        break;
                    case 5:
                        // Sub-style 5 sets only the height, so the width keeps its layout value.
                        buttonHeight = showH / 6;
                        break;
                }


                // The computed height can only shrink the button, never enlarge it, while the
                // width is always replaced.
                if (layoutParamsButton.height > buttonHeight) {
                    layoutParamsButton.height = buttonHeight;
                }
                layoutParamsButton.width = buttonWidth;
                // The text size is two-fifths of the final button height converted to sp; the
                // button text is capped at 18, the body text uses the uncapped size and the title
                // uses 5 more.
                float size = DimenUtil.DensityUtils.px2sp(getContext(),layoutParamsButton.height * 2 / 5);
                buttonView.setTextSize(size >18?18:size);

                buttonView.setLayoutParams(layoutParamsButton);

                textView.setTextSize(size);

                TextView tvTitle2 = dialogView.findViewById(R.id.qpl);
                if (tvTitle2 != null) {
                    tvTitle2.setTextSize(size + 5);
                }

            } else if (substyle == 1 ) {
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                showW = screenW;
                showH = screenH;
                showX = 0;
                showY = 0;
                mediaLayout.setRatio(16/9f);
            } else if (substyle == 2) {

            } else if (substyle == 3) {
                // The height becomes three quarters of the width, for example 720 → 540, and showH
                // follows it.
                layoutParams.height = showH = layoutParams.width * 3/4;

                if (titleView != null) {
                    // Font sizes are in pixels scaled from a 720 px reference width: at showW 360,
                    // the title is 20 px and the text is 16 px.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 40 / 720);
                }
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 33 / 720);
                }

                if (buttonView != null) {

                    ViewGroup.LayoutParams layoutParams2 = buttonView.getLayoutParams();
                    // The button is half the box width and showW*110/598 high, with text at 40% of
                    // that height in sp.
                    layoutParams2.width = showW / 2;
                    layoutParams2.height = showW * 110 / 598;
                    buttonView.setTextSize(DimenUtil.DensityUtils.px2sp(getContext(), showW * 110f / 598f) * 4 / 10);
                    buttonView.setLayoutParams(layoutParams2);
                }

                // The animated border is loaded with Glide into R.id.rpw.
                ImageView tvBorder = dialogView.findViewById(R.id.rpw);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(tvBorder);
            } else {

                // Only sub-style 0 reaches this branch, because initViewBySubstyle limits values
                // to 0–6 and the others are handled above; it uses a smaller title than sub-style
                // 3.
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 30 / 720);
                }
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 33 / 720);
                }
                if (iconView != null) {
                    ViewGroup.LayoutParams layoutParams2 = iconView.getLayoutParams();
                    // The icon is a square of showW*54/720, for example 54 px at width 720.
                    layoutParams2.height = layoutParams2.width = showW * 18 * 3 / 720;
                    iconView.setLayoutParams(layoutParams2);
                }

                if (buttonView != null) {

                    ViewGroup.LayoutParams layoutParams2 = buttonView.getLayoutParams();
                    layoutParams2.width = showW / 2;
                    layoutParams2.height = showW * 110 / 598;
                    buttonView.setTextSize(DimenUtil.DensityUtils.px2sp(getContext(), showW * 110f / 598f) * 4 / 10);
                    buttonView.setLayoutParams(layoutParams2);
                }

                ImageView tvBorder = dialogView.findViewById(R.id.rpw);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(tvBorder);

            }

            // The margins set above place the box at showX, showY.
            setLayoutParams(layoutParams);

            // The final geometry is written after any fitting or sub-style override, so the
            // recorded values match the box on screen.
            adParam.putParam(StringTable.decode(new byte[]{}, 243), "" + showW);
            adParam.putParam(StringTable.decode(new byte[]{}, 207), "" + showH);
            adParam.putParam(StringTable.decode(new byte[]{}, 218), "" + showX);
            adParam.putParam(StringTable.decode(new byte[]{}, 174), "" + showY);

            return true;
        } catch (Exception e) {
            adParam.reportFail(StringDecoder.decode(new byte[]{}, 188), StringTable.decode(new byte[]{}, 9), "", "");
            LogUtils.error(StringTable.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 174) + adParam.getExtras() + StringDecoder.decode(new byte[]{}, 220), e);
        }
        return false;
    }
}
