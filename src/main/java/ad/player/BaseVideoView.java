package ad.player;

import android.content.Context;

/**
 * The video of an ad template ({@link sdk.internal.ads.core.ui.video.BaseVideoView}) under the hook names
 * that its subclass here gives.
 */
public abstract class BaseVideoView extends sdk.internal.ads.core.ui.video.BaseVideoView {

    public BaseVideoView(Context context) {
        super(context);
    }

    public abstract void inflateViews(Context context);

    /** The user turned the sound on or off. */
    public abstract void updateMute(boolean mute);

    @Override
    public void initView(Context context) {
        inflateViews(context);
    }

    @Override
    public void onMuteStateChanged(boolean mute) {
        updateMute(mute);
    }

    @Override
    public void onOrientationChanged(int screenOrientation) {
        applyScreenOrientation(screenOrientation);
    }

    public void applyScreenOrientation(int screenOrientation) {
        super.onOrientationChanged(screenOrientation);
    }
}
