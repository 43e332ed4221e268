/*
 * Builds a native ad view for a dialog placement. createView makes a root frame, a media container
 * and a horizontal logo strip, gives each a resource id, and registers the root with the inherited
 * click list and ViewBinder builder. setImageViewParams or setMediaViewParams then fills the
 * container. setShowLayoutParams stacks container, logo, a full-size GIF border and a close button
 * inside the root, and places this view using x, y, width and height read from adParam. createView
 * must run first, because every other method uses the fields it sets.
 */
package ad.nativeview.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.MediaContainer;
import com.yh.qhdj.mi.R;

import pl.droidsonroids.gif.GifImageView;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;
import app.ui.dialog.DensityUtils;

public class NativeAdView2 extends BaseNativeAdView2 {

    private static final String TAG = null;

    /**
     * Root frame holding every child view; it is also the view registered for clicks.
     */
    private FrameLayout layout;
    private MediaContainer mMediaViewContainer;
    private LinearLayout logoView;

    public NativeAdView2(Context context, NativeAd2 ad) {
        super(context, ad);
    }

    @Override
    public String adType() {
        return StringDecoder2.decode(new byte[]{}, 3);
    }

    @Override
    public void createView() {
        // 填充布局
        layout = new FrameLayout(getContext());
        // Each child gets a fixed id below so the ViewBinder can find it inside layout by id.
        mMediaViewContainer = new MediaContainer(getContext());
        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);

        layout.setId(R.id.s1_);
        mMediaViewContainer.setId(R.id.ru9);
        logoView.setId(R.id.dig);

        addView(layout);
        mClickViewlist.add(layout);
        // The icon id maps to the media container and the privacy id to the logo strip. Both are
        // looked up under layout, but they are only added to it in setShowLayoutParams.
        builder = new ViewBinder.Builder(layout)
                .setIconId(R.id.ru9)
                .setPrivacyId(R.id.dig);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // FIT_CENTER scales the bitmap to fit the container while keeping its aspect ratio,
        // leaving empty bands on the short side.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mMediaViewContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View view) {
        mMediaViewContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean setShowLayoutParams() {
        // Integer.parseInt throws NumberFormatException on a missing (null) or non-numeric value,
        // so all four parameters must be present and numeric.
        int x = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 72)));
        int y = Integer.parseInt(adParam.getParam(StringDecoder2.decode(new byte[]{}, 159)));
        int width = Integer.parseInt(adParam.getParam(StringDecoder.decode(new byte[]{}, 175)));
        int height = Integer.parseInt(adParam.getParam(StringDecoder2.decode(new byte[]{}, 141)));
        // Converted from dp, so the 2 dp margin and the 15 dp close button keep the same physical
        // size on any screen density.
        int padding2 = DensityUtils.dpToPx(getContext(), 2.0F);
        int closeSize = DensityUtils.dpToPx(getContext(), 15.0F);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 6 / 5);
        params.gravity = Gravity.CENTER;
        params.setMargins(padding2, padding2, padding2, padding2);
        // Added with no params, so FrameLayout gives it MATCH_PARENT on both axes; children added
        // later draw above it.
        layout.addView(mMediaViewContainer);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layout.addView(logoView, layoutParams2);
        // The inherited setGGLogo fills the strip, which sits in the bottom-right corner over the
        // media.
        setGGLogo(logoView);

        GifImageView mImageView = new GifImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        // Drawn over the media and logo at full size, so the border drawable frames the whole ad.
        layout.addView(mImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeImg = new ImageView(getContext());
        closeImg.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.setMargins(padding2, padding2, padding2, padding2);
        // Added last, so the close button draws on top and receives taps before the border view
        // underneath.
        layout.addView(closeImg, layoutParams);

        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });

        // The margins offset this view from its parent's top-left corner. For example x=40, y=100,
        // width=300, height=360 gives a 300×360 px box starting at (40,100).
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, height);
        layoutParams1.topMargin = y;
        layoutParams1.leftMargin = x;

        this.setLayoutParams(layoutParams1);
        this.setBackgroundColor(Color.WHITE);
        // Always returns true once layout succeeds; a parse failure throws before reaching here.
        return true;
    }
}
