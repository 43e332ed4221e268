/*
 * Builds a banner-style native ad view: createView inflates a layout holding a ratio media
 * container, a close button, a logo area and an animated border image loaded through Glide, and
 * registers the root and media container as click targets. setImageViewParams and
 * setMediaViewParams put the creative into that media container. setShowLayoutParams sizes the
 * banner at six times its height according to the layout mode and widens a container from the ad
 * manager when it is narrower, remembering the old width in parentWidth. closeAd looks up a
 * container, puts that width back and then runs the base close, so it only restores anything after
 * setShowLayoutParams has widened a container.
 */
package ad.nativeview.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.media.RatioFrameLayout;
import com.yh.qhdj.mi.R;

import app.core.ads.manager.AdCore;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;
import app.ui.dialog.DensityUtils;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class GifNativeAdView extends BaseNativeAdView2 {

    private static final String TAG = null;

    private RatioFrameLayout mMediaViewContainer;

    private View layout;
    private ImageView closeView;
    private ImageView gifBorderView;
    /**
     * Width the container had before setShowLayoutParams widened it; it stays 0 when no widening
     * happened.
     */
    private int parentWidth;

    public GifNativeAdView(Context context, NativeAd2 nativeAdInfo) {
        super(context, nativeAdInfo);
    }


    @Override
    public String adType() {
        return StringDecoder2.decode(new byte[]{}, 180);
    }

    @Override
    public void closeAd() {
        // 恢复容器原宽度
        ViewGroup vg = AdCore.getAdManager().getContainer(StringDecoder2.decode(new byte[]{}, 248));
        // A parentWidth of 0 means setShowLayoutParams never widened anything, so there is no
        // width to restore.
        if (vg != null && parentWidth > 0) {
            ViewGroup.LayoutParams lp = vg.getLayoutParams();
            lp.width = parentWidth;
            vg.setLayoutParams(lp);
        }
        // The base close runs after the restore, so the container width is back in place before
        // the base class handles closing.
        super.closeAd();
    }

    @Override
    public void createView() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.cwy, null);
        addView(layout);
        mMediaViewContainer = layout.findViewById(R.id.ru9);
        closeView = layout.findViewById(R.id.r92);
        LinearLayout llLogo = layout.findViewById(R.id.dig);
        gifBorderView = layout.findViewById(R.id.yk6);
        // builder
        builder = new ViewBinder.Builder(layout)
                .setIconId(R.id.ru9).setPrivacyId(R.id.dig);
        // The ratio and orientation go to RatioFrameLayout, which sizes the media container from
        // them.
        mMediaViewContainer.setRatio((float) 1.6);
        mMediaViewContainer.setScreenOrientation(0);

        // Glide loads the border drawable into gifBorderView; setShowLayoutParams later gives this
        // view the same size as the banner.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifBorderView);

        setGGLogo(llLogo);
        // Both the inflated root and the media container are registered as click targets, so a tap
        // on either counts as an ad click.
        mClickViewlist.add(layout);
        mClickViewlist.add(mMediaViewContainer);
        // The close button calls this class's closeAd, so the container width is restored before
        // the base close runs.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams;
        // Wrap-content width with match-parent height makes the bitmap take the full container
        // height, and FIT_CENTER keeps its aspect ratio.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMediaViewContainer.addView(imageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {

        FrameLayout.LayoutParams layoutParams;
        // The media view is stretched to fill the ratio container in both directions.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMediaViewContainer.addView(mediaView, layoutParams);
    }

    @Override
    public boolean setShowLayoutParams() {

        int layoutMode = adParam.getLayoutMode();

        // Modes other than 7 and 8 keep this 50dp height and leave the close button's size as laid
        // out.
        int layoutHeight = DensityUtils.dipToPx(getContext(), 50);
        int closeHeight;
        ViewGroup.LayoutParams closeParam = closeView.getLayoutParams();
        switch (layoutMode) {
            // Mode 7 uses an 80dp banner with the close button a quarter of that height, which is
            // 20dp. Mode 8 uses 100dp with a fifth, which is also 20dp.
            case 7:
                layoutHeight = DensityUtils.dipToPx(getContext(), 80);
                closeHeight = layoutHeight / 4;
                closeParam.height = closeHeight;
                closeView.setLayoutParams(closeParam);
                break;
            case 8:
                layoutHeight = DensityUtils.dipToPx(getContext(), 100);
                closeHeight = layoutHeight / 5;
                closeParam.height = closeHeight;
                closeView.setLayoutParams(closeParam);
                break;
        }

        // Width is always six heights; for example, mode 7 on a screen where 80dp is 160px gives
        // 960px by 160px.
        int width = layoutHeight * 6;
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(width, layoutHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        // The border image is given the banner's exact size so the frame lines up with the ad.
        ViewGroup.LayoutParams borderParam = gifBorderView.getLayoutParams();
        borderParam.width = width;
        borderParam.height = layoutHeight;
        gifBorderView.setLayoutParams(borderParam);

        // 容器不够宽时临时加宽，关闭时恢复
        ViewGroup vg = AdCore.getAdManager().getContainer(StringDecoder.decode(new byte[]{}, 144));
        if (vg != null) {
            ViewGroup.LayoutParams lp = vg.getLayoutParams();
            int focusConWidth = lp.width;
            // The container is only ever widened, never narrowed, and the old width is saved only
            // when widening happens.
            if (width > focusConWidth) {
                parentWidth = focusConWidth;
                lp.width = width;
                vg.setLayoutParams(lp);
            }
        }
        // Always reports success; no layout mode makes this method fail.
        return true;
    }
}
