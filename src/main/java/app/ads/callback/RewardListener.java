/*
 * Callback that reports whether a reward was earned, along with a reason string.
 */
package app.ads.callback;

public interface RewardListener {
    void onReward(boolean earned, String reason);
}
