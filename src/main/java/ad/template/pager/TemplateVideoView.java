/*
 * Video player view for templates that inflates its own layout and binds a texture video view and
 * a background image. Each of the two is tagged with a click-area type so clicks can be told
 * apart. Mute changes are applied locally and then reported to an optional MuteListener.
 * Orientation changes resize the background image, which reads backgroundImageView, so initView
 * must have run before any orientation change arrives.
 */
package ad.template.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import sdk.internal.ads.core.ui.video.BaseVideoView;
import support.shared.ads.core.lib.click.AdInfo;
import ad.layout.size.ResourceUtils;
import ad.layout.size.ViewUtils;

import text.codec.strings.decode.impl.StringDecoder;
import text.codec.strings.decode.impl.StringDecoder2;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {
    public View videoContainer;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    /**
     * This listener is optional, and when it is null mute changes are still applied but nobody is
     * notified.
     */
    public MuteListener videoListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteStateChanged(boolean mute) {
        // The mute state is applied before notifying, so the listener sees the state already in
        // effect.
        setMute(mute);
        if (videoListener != null) videoListener.onMuteChanged(mute);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // The cast expects the background image's parent in the inflated layout to be a
        // FrameLayout.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // In landscape the image fills the height and its width follows the content, while in any
        // other orientation it fills the width and its height follows the content.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(params);
    }

    @Override
    public void initView(Context context) {
        // Inflates the layout, looked up by name through ResourceUtils, into this view, and the
        // two views below are found inside it.
        videoContainer = ViewUtils.inflateInGroup(context,
                ResourceUtils.getLayoutId(StringDecoder2.decode(new byte[]{},
                        196)), this);
        // TYPE_VIDEO marks clicks on the video surface, while the background image below gets
        // TYPE_PICTURE.
        textureVideoView =
                ViewUtils.bindViewClickArea(videoContainer,
                        ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},
                                140)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView =
                ViewUtils.bindViewClickArea(videoContainer,
                        ResourceUtils.getViewId(StringDecoder.decode(new byte[]{},
                                4)), ClickAreaType.TYPE_PICTURE);
        // Both views get a handler through AdInfo whose own body does nothing on click.
        AdInfo.setOnClickListener(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing.
            }
        });
        AdInfo.setOnClickListener(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing.
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Replaces any earlier listener, and passing null stops the notifications.
     */
    public void setTemplateVideoListener(MuteListener listener) {
        videoListener = listener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean mute);
    }
}
