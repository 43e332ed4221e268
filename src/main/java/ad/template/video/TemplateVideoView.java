/*
 * Video player view for templates. It inflates a layout holding a texture video surface and a
 * background image, tags each with its click-area type, and forwards clicks on either one, along
 * with mute changes, to a single optional listener. applyScreenOrientation reshapes the background
 * image so it fills the height in landscape and the width otherwise.
 */
package ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.player.BaseVideoView;
import app.ad.AdInfo;
import ad.layout.size.ResourceUtils;
import ad.layout.size.ViewUtils;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {

    public View rootView;

    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void updateMute(boolean b) {
        setMute(b);
        // The listener is notified after setMute has run. The field is read once into a local so
        // that the null check and the call use the same reference.
        VideoListener listener = videoListener;
        if (listener != null) {
            listener.onMuteChanged(b);
        }
    }

    @Override
    public void applyScreenOrientation(int screenOrientation) {
        super.applyScreenOrientation(screenOrientation);
        // This needs backgroundImageView already bound by inflateViews and laid out in a
        // FrameLayout, because the params are cast to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(lp);
    }

    @Override
    public void inflateViews(Context context) {
        int videoLayoutId = ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 117));
        // The layout, found by a resource name from the decoder, is inflated into this view, and
        // its root is kept so the children can be looked up from it.
        rootView = ViewUtils.inflateInGroup(context, videoLayoutId, this);

        int viewId = ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 4));
        // Binds the video surface and tags it as the video click area; the background image below
        // is tagged as the picture click area.
        textureVideoView = ViewUtils.bindViewClickArea(rootView, viewId, ClickAreaType.TYPE_VIDEO);

        int backgroundImageId = ResourceUtils.getId(StringDecoder2.decode(new byte[]{}, 102));
        backgroundImageView = ViewUtils.bindViewClickArea(rootView, backgroundImageId, ClickAreaType.TYPE_PICTURE);
        AdInfo.setClickListener(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at the moment of the click, so a listener set after
                // inflation still receives clicks.
                if (videoListener != null) {
                    videoListener.onViewClicked(v);
                }
            }
        });
        AdInfo.setClickListener(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onViewClicked(v);
                }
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
     * The single listener for mute and click events. It is null until setTemplateVideoListener is
     * called, and every call site here checks for null first.
     */
    public VideoListener videoListener;

    public void setTemplateVideoListener(VideoListener l) {
        this.videoListener = l;
    }

    public interface VideoListener {

        void onMuteChanged(boolean mute);

        void onViewClicked(View view);

    }

}
