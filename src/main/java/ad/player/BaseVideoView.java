package ad.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * A video of an ad template: the subclass inflates its video and background picture, this keeps the sound
 * and the screen orientation it is laid out for.
 */
public abstract class BaseVideoView extends FrameLayout {
    private boolean mute;
    private int screenOrientation;

    public BaseVideoView(Context context) {
        super(context);
        inflateViews(context);
    }

    public abstract void inflateViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    /** The user turned the sound on or off. */
    public abstract void updateMute(boolean mute);

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void applyScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }
}
