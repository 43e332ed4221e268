package ad.layout.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the call-to-action views over about their vertical axis, once or over and over.
 */
public class FlipController {
    public final boolean once;
    public final List<View> targets = new ArrayList<>();
    public AnimatorSet animatorSet;

    public FlipController(boolean once) {
        this.once = once;
    }

    public void add(View view) {
        if (view != null && !targets.contains(view)) {
            targets.add(view);
        }
    }

    public void start() {
        stop();
        List<Animator> flips = new ArrayList<>();
        for (View view : targets) {
            ObjectAnimator flip = ObjectAnimator.ofFloat(view, View.ROTATION_X, 0f, 360f);
            flip.setDuration(800L);
            flip.setStartDelay(1000L);
            if (!once) {
                flip.setRepeatCount(ValueAnimator.INFINITE);
            }
            flips.add(flip);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(flips);
        animatorSet.start();
    }

    public boolean isRunning() {
        return animatorSet != null && animatorSet.isRunning();
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        for (View view : targets) {
            view.setRotationX(0f);
        }
    }
}
