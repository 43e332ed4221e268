/*
 * Base class that platform adapters extend: a subclass fills in the public agent fields, and the
 * adapter routes load, open, close and cache-clear requests for an AdInfo to the agent that
 * matches the info's source string. Each router compares getSource() with a chain of decoded
 * constants and calls one lifecycle method on the matching agent. It skips silently when that
 * agent field is null and reports an unmatched source through info.fail. loadAD can defer routing
 * on the UI handler while the init agent exists but is not running, or when a load delay is set.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import app.common.util.string.codec.ByteStringDecoder;
import app.common.util.string.codec.StringDecoder;
import app.ad.agent.AbstractActivityHandler;
import app.ad.agent.AbstractFullHandler;
import app.ad.agent.AbstractLoggingHandler;
import app.ad.agent.AbstractPageHandler;
import app.ad.agent.AbstractServiceHandler;
import app.ad.agent.AbstractTaskHandler;
import app.ad.agent.BaseHandler;
import app.ad.model.NativeAd2;
import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;

/**
 * 所有广告平台的基类，每一个广告平台都要继承此类
 */
public abstract class BaseAdAdapter {
    /**
     * Set during construction through an overridable call, so a subclass override of getLogTag
     * runs before that subclass's own fields are initialized and should not read them.
     */
    public String TAG = getLogTag();
    /**
     * Agent slots stay null until a subclass assigns them; each dispatch below null-checks the
     * slot it uses, so an unassigned slot turns that request into a no-op rather than a failure.
     */
    public AbstractTaskHandler baseInitAgent = null;
    public AbstractActivityHandler baseBannerAgent = null;
    public AbstractLoggingHandler baseMsgAgent = null;
    public AbstractPageHandler baseRewardVideoAgent = null;
    public AbstractServiceHandler baseSplashAgent = null;
    public AbstractFullHandler baseIntersitialAgent = null;
    /**
     * 加载广告前等待的秒数，为0时不延迟
     */
    private int delayLoadAdTime = 0;

    /**
     * Default returns "BaseAdAdapter", so subclasses log under that tag unless they override this.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    public abstract void checkAD(AdInfo info);

    /**
     * Starts the init agent only when one exists and its isRunning flag is false; both callbacks
     * are empty, so the outcome is not reported back to this adapter.
     */
    public void loadAdSource(NativeResponse request) {
        if (baseInitAgent != null && (!baseInitAgent.isRunning)) {
            baseInitAgent.execute(request, new AbstractTaskHandler.TaskCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Optional hooks with neutral defaults (no back-press handling, init reports true, no native
     * ad, empty lifecycle callbacks) for subclasses to override as their platform needs.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean init(Activity activity) {
        return true;
    }

    public NativeAd2 getNativeAd(AdInfo info) {
        return null;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void applicationOnCreate(Application context) {
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    /**
     * 按广告来源把加载请求分发给对应的agent
     */
    private void routeToAgent(String name, AdInfo info) {
        // The source must be non-null because equals is called on it, and the first matching
        // branch wins; the message agent takes several distinct sources, each mapped to a
        // different method, while the interstitial agent takes two.
        if (name.equals(StringDecoder.decode(new byte[]{}, 45))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onLoad(info);
            }
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 129))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onActivityCreate(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 2))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onLoad(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 189))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.onServiceResume(info);
            }
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 186))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onShow(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 67))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onStop(info);
            }
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 62))
                || name.equals(ByteStringDecoder.decode(new byte[]{}, 142))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onHide(info);
            }
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 218))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onPageCreate(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 130))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onCreate(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 128))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onCreate(info);
            }
        } else {
            // Only an unknown source fails the request; a known source with no agent assigned
            // returns without any callback.
            info.fail("", StringDecoder.decode(new byte[]{}, 253));
        }
    }

    /**
     * Routing may happen now or be posted to the UI handler, so callers should not expect the
     * agent to have been called when this returns.
     */
    public void loadAD(final AdInfo info) {
        LogUtils.debug(TAG, ByteStringDecoder.decode(new byte[]{}, 145) + info.getSource());
        final String name = info.getSource();
        // 任务执行完成后，再加载广告
        final boolean initPending = baseInitAgent != null && !baseInitAgent.isRunning;
        // Example: with no pending init and delayLoadAdTime of 3, routing runs once after 3000 ms;
        // with pending init the delay is 2000 ms whatever the setting.
        if (initPending || delayLoadAdTime != 0) {
            LogUtils.debug(TAG, info.getTitle() + ByteStringDecoder.decode(new byte[]{}, 125) + info.getSource());
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A pending init re-enters loadAD instead of routing, so the check repeats
                    // every 2 seconds until baseInitAgent reports running; on that later pass the
                    // configured delay, if nonzero, is applied before routing.
                    if (initPending) {
                        loadAD(info);
                    } else {
                        routeToAgent(name, info);
                    }
                }
            }, initPending ? 2000 : delayLoadAdTime * 1000);  // 初始化未完成时2秒后重试，否则按设置的秒数延迟
        } else {
            //广告调用分发方法
            routeToAgent(name, info);
        }
    }

    public void loadAndShowAD(AdInfo info) {
    }

    /**
     * Only the banner and splash agents receive nativeAdListener; the other branches drop it.
     */
    public void openAD(AdInfo info, NativeAdListener nativeAdListener) {
        LogUtils.debug(TAG, ByteStringDecoder.decode(new byte[]{}, 22) + info.getSource());
        final String name = info.getSource();
        // This source is matched and left unhandled, so it neither reaches an agent nor fails.
        if (name.equals(ByteStringDecoder.decode(new byte[]{}, 1))) {
            // 不做处理
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 165))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onActivityEvent(info, nativeAdListener);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 229))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onShow(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 114))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.onServiceEvent(info, nativeAdListener);
            }
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 24))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onPageShow(info);
            }
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 96))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onStart(info);
            }
        } else {
            info.fail("", ByteStringDecoder.decode(new byte[]{}, 114));
        }
    }

    public void closeAD(AdInfo info) {
        LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 91) + info.getSource());
        final String name = info.getSource();
        if (name.equals(StringDecoder.decode(new byte[]{}, 49))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onActivityPause(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 51))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onHide(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 15))) {
            // Unlike the other branches, the splash agent is stopped without being passed the
            // info.
            if (baseSplashAgent != null) {
                baseSplashAgent.onServiceStop();
            }
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 242))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onPageHide(info);
            }
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 113))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onRelease(info);
            }
        } else {
            info.fail("", ByteStringDecoder.decode(new byte[]{}, 121));
        }
    }

    /**
     * Picks one agent by source through the shared BaseHandler type, then evicts the entry keyed
     * by info.getId() from that agent's cache.
     */
    public void clearTimeOutAd(AdInfo info) {
        LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 166) + info.getSource());
        final String name = info.getSource();
        BaseHandler agent;
        // Branch order matters: a source matching an earlier list goes to that agent even if it
        // would also match a later one.
        if (name.equals(StringDecoder.decode(new byte[]{}, 191))
                || name.equals(ByteStringDecoder.decode(new byte[]{}, 175))
                || name.equals(ByteStringDecoder.decode(new byte[]{}, 45))
                || name.equals(ByteStringDecoder.decode(new byte[]{}, 53))
                || name.equals(StringDecoder.decode(new byte[]{}, 199))
                || name.equals(ByteStringDecoder.decode(new byte[]{}, 182))
                || name.equals(StringDecoder.decode(new byte[]{}, 56))
                || name.equals(ByteStringDecoder.decode(new byte[]{}, 120))) {
            agent = baseMsgAgent;
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 224))) {
            agent = baseBannerAgent;
        } else if (name.equals(StringDecoder.decode(new byte[]{}, 53))
                || name.equals(StringDecoder.decode(new byte[]{}, 156))) {
            agent = baseIntersitialAgent;
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 243))) {
            agent = baseSplashAgent;
        } else if (name.equals(ByteStringDecoder.decode(new byte[]{}, 147))) {
            agent = baseRewardVideoAgent;
        } else {
            // Returning here makes an unknown source fail without touching any cache.
            info.fail("", ByteStringDecoder.decode(new byte[]{}, 72));
            return;
        }
        // A known source whose agent slot is null clears nothing and reports nothing.
        if (agent != null) {
            agent.removeCache(info.getId());
        }
    }

    /**
     * 打开开屏广告
     */
    public void openSplash(String password, String userId, String updateMsg, String key) {
        // handlerState is set to the current init agent, possibly null, before request so the
        // splash agent can use it during the request; without a splash agent only an error is
        // logged.
        if (baseSplashAgent != null) {
            baseSplashAgent.handlerState = baseInitAgent;
            baseSplashAgent.request(password, userId, updateMsg, key);
        } else {
            LogUtils.error(TAG, ByteStringDecoder.decode(new byte[]{}, 24));
        }
    }

    /**
     * Value is in seconds; loadAD multiplies it by 1000, and zero means no delay unless init is
     * pending.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }
}
