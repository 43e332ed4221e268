/*
 * Wraps a payment bridge and a pay SDK manager so a game can submit orders, track their trade ids,
 * and restore or query saved orders. An order starts in one of the orderPay overloads, which fill
 * orderTempInfo with the order's fields, send an analytics event, set a trade-id listener and
 * submit through PayBridge. When the bridge reports a trade id, the listener copies orderTempInfo
 * into payMaps under that id, and putPayMap writes all of payMaps to PrefsStore. getPayGiftParam
 * later reads those entries back by trade id and clears orderTempInfo, so one order's temp info is
 * kept only until the next lookup. The query methods run their work on a worker thread, and the
 * blocking ones make the caller wait on a CountDownLatch.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.c.u.AdProvider;
import com.device.DeviceHelper;
import com.telvirix.PayBridge;
import com.talmetec.AnalyticsHub;

import app.net.http.HttpClient;
import app.util.singleton.SingletonBase;
import app.registry.ServiceRegistry;
import app.sdk.common.base.ui.dialog.ApproveDialog;
import app.sdk.common.base.util.EncodeUtils;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.asset.crypto.PrefsStore;
import app.sdk.init.AppContextHolder;
import app.sdk.core.config.AdResult;
import app.sdk.core.config.Config;
import app.text.codec.core.decode.StringDecoder;
import app.text.codec.core.decode.StringDecoder2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton obtained through getInstance; its two maps hold per-instance order state that every
 * call shares.
 */
public class PayManager extends SingletonBase {
    /**
     * Trade id to a snapshot of that order's fields; loaded lazily from PrefsStore when empty, and
     * written back in full on each change.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap();
    /**
     * Fields of the order currently being placed; replaced by each detailed orderPay call, filled
     * in by the trade-id callback, and cleared by getPayGiftParam and clearOrderTempInfo.
     */
    private HashMap<String, String> orderTempInfo = new HashMap();

    public static PayManager getInstance() {
        return (PayManager) PayManager.getInstance(PayManager.class);
    }

    public void init(Context context) {
        PaySdk.getManager().init(context);
    }

    /**
     * Each lifecycle hook from here to activityOnNewIntent passes its arguments unchanged to
     * PaySdk's manager, so the host must call them from the matching Application or Activity
     * callbacks.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        PaySdk.getManager().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        PaySdk.getManager().applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        PaySdk.getManager().activityOnCreate(activity);
    }

    public void activityOnStart(Activity activity) {
        PaySdk.getManager().activityOnStart(activity);
    }

    public void activityOnResume(Activity activity) {
        PaySdk.getManager().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        PaySdk.getManager().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PaySdk.getManager().activityOnDestroy(activity);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaySdk.getManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnNewIntent(Intent intent) {
        PaySdk.getManager().activityOnNewIntent(intent);
    }

    /**
     * Returns null when no handler is registered for payType; otherwise it returns that handler's
     * configuration.
     */
    public XmlConfig getFeeInfo(int payType) {
        AdProvider providerItem = PaySdk.getManager().findHandler(payType);
        XmlConfig paysConfigure = null;
        if (providerItem != null) {
            paysConfigure = providerItem.getSdk();
        }
        return paysConfigure;
    }

    public XmlConfig getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public void orderPay(int presetSlot) {
        orderPay(presetSlot, "");
    }

    /**
     * Takes the level from the configured fee item for this slot and uses the default pay type; if
     * there is no default config or no item for the slot, nothing is submitted and nothing is
     * reported.
     */
    public void orderPay(int presetSlot, String presetTips) {
        XmlConfig feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            XmlConfig.Item findFirstItemById = feeInfo.findFirstItemById(presetSlot);
            if (findFirstItemById != null) {
                orderPay(presetSlot, findFirstItemById.getLevel(), getDefaultPayType(), presetTips);
            }
        }
    }

    /**
     * Changes the caller's map in place: when the checked key is missing, the default pay type is
     * added before the whole map is turned into JSON for the bridge. A null map is ignored.
     */
    public void orderPay(Map<String, Object> payParam) {
        if (payParam != null) {
            if (!payParam.containsKey(StringDecoder.decode(new byte[0], 20))) {
                payParam.put(StringDecoder2.decode(new byte[0], 164), Integer.valueOf(getDefaultPayType()));
            }
            PayBridge.submitOrderJson(new JSONObject(payParam).toString());
        }
    }

    public void orderPay(int presetSlot, int presetLevel, String presetTips) {
        orderPay(presetSlot, presetLevel, getDefaultPayType(), presetTips);
    }

    public void orderPay(int presetSlot, int presetLevel) {
        orderPay(presetSlot, presetLevel, getDefaultPayType(), "");
    }

    /**
     * Blocks the calling thread until the worker finishes. The latch is counted down in finally,
     * so a JSONException still releases the wait, but the result is then null. An interrupt also
     * returns whatever the array holds at that moment, possibly null.
     */
    public String getUnshippedOrderList() {
        final String[] orderListJson = new String[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                List<AdResult> id_list = SyncManager.getInstance().fetchItemList();
                try {
                    String statusStr;
                    JSONArray jArray;
                    // An empty or null list gives a status of -1 and an empty array. Otherwise the
                    // status is 200, with one seven-field object per item, in list order.
                    if (id_list == null || id_list.size() == 0) {
                        json.put(StringDecoder2.decode(new byte[0], 129), -1);
                        statusStr = StringDecoder2.decode(new byte[0], 163);
                        jArray = new JSONArray();
                    } else {
                        jArray = new JSONArray();
                        for (int i = 0; i < id_list.size(); i++) {
                            JSONObject jObj = new JSONObject();
                            jObj.put(StringDecoder.decode(new byte[0], 133), ((AdResult) id_list.get(i)).getCode());
                            jObj.put(StringDecoder2.decode(new byte[0], 215), ((AdResult) id_list.get(i)).getTitle());
                            jObj.put(StringDecoder.decode(new byte[0], 64), ((AdResult) id_list.get(i)).getUrl());
                            jObj.put(StringDecoder.decode(new byte[0], 232), ((AdResult) id_list.get(i)).getNote());
                            jObj.put(StringDecoder2.decode(new byte[0], 121), ((AdResult) id_list.get(i)).getExtra());
                            jObj.put(StringDecoder2.decode(new byte[0], 183), ((AdResult) id_list.get(i)).getAuthor());
                            jObj.put(StringDecoder2.decode(new byte[0], 117), ((AdResult) id_list.get(i)).getSummary());
                            jArray.put(i, jObj);
                        }
                        json.put(StringDecoder2.decode(new byte[0], 18), 200);
                        statusStr = StringDecoder.decode(new byte[0], 41);
                    }
                    // The array's key depends on the branch taken, so an empty result and a filled
                    // one put the array under different names.
                    json.put(statusStr, jArray);
                    orderListJson[0] = json.toString();
                } catch (JSONException e) {
                    LogUtils.debug3(StringDecoder.decode(new byte[0], 108), StringDecoder2.decode(new byte[0], 30) + e.toString());
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 143), StringDecoder2.decode(new byte[0], 180) + orderListJson[0]);
        return orderListJson[0];
    }

    /**
     * Blocks like getUnshippedOrderList. An unknown trade id returns an empty string, a found
     * record returns a five-field JSON object, and a JSONException leaves the result null.
     */
    public String consumeOrderLocked(final String tradeId) {
        final String[] tId = new String[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Config record = SyncManager.getInstance().loadItem(tradeId);
                    if (record == null) {
                        tId[0] = "";
                    } else {
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode(new byte[0], 156), record.getName());
                        json.put(StringDecoder2.decode(new byte[0], 157), record.getToken());
                        json.put(StringDecoder2.decode(new byte[0], 116), record.isEnabled());
                        json.put(StringDecoder.decode(new byte[0], 160), record.getPath());
                        json.put(StringDecoder.decode(new byte[0], 20), record.getMode());
                        tId[0] = json.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        LogUtils.debug3(StringDecoder.decode(new byte[0], 50), StringDecoder2.decode(new byte[0], 105) + tId[0]);
        return tId[0];
    }

    /**
     * Runs in the background and returns nothing. The outcome only shows up later through
     * setOrderState, and an empty orderId starts no thread.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    String checkUrl = DeviceHelper.decryptAes(StringDecoder2.decode(new byte[0], 142), StringDecoder2.decode(new byte[0], 233));
                    JSONObject json = new JSONObject();
                    String str = StringDecoder2.decode(new byte[0], 29);
                    try {
                        json.put(str, orderId);
                        // The order id travels as encoded JSON added to the end of the decrypted
                        // base URL.
                        checkUrl = checkUrl + EncodeUtils.encode(json.toString());
                        String resStr = new HttpClient().get2(checkUrl).getBodyText();
                        // An empty body changes nothing: setOrderState is not called, so the order
                        // keeps whatever state it had.
                        if (!TextUtils.isEmpty(resStr)) {
                            JSONObject js = new JSONObject(resStr);
                            // Only a response that passes both the outer and inner field checks
                            // marks the order with state 0. Every other parsed response, including
                            // one that fails only the inner check, falls through to state 1.
                            if (js.has(StringDecoder2.decode(new byte[0], 112)) && js.getString(StringDecoder.decode(new byte[0], 10)).equalsIgnoreCase(StringDecoder.decode(new byte[0], 59)) && js.has(StringDecoder2.decode(new byte[0], 86))) {
                                JSONObject data = new JSONObject(js.getString(StringDecoder2.decode(new byte[0], 71)));
                                if (data.has(StringDecoder2.decode(new byte[0], 0)) && data.getString(StringDecoder2.decode(new byte[0], 216)).equalsIgnoreCase(StringDecoder2.decode(new byte[0], 177))) {
                                    PayManager.this.setOrderState(orderId, 0);
                                    return;
                                }
                            } else {
                                LogUtils.debug2(StringDecoder2.decode(new byte[0], 151), resStr);
                            }
                            PayManager.this.setOrderState(orderId, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public void orderPay(int presetSlot, int presetLevel, int payType, String presetTips) {
        PayBridge.submitOrder(presetSlot, presetLevel, payType, presetTips, "");
    }

    public void orderPay(int presetSlot, int presetLevel, int payType, String presetTips, String productName) {
        PayBridge.submitOrder(presetSlot, presetLevel, payType, presetTips, productName);
    }

    /**
     * Submits through orderPay(presetSlot, payTips), which takes the level from the fee config and
     * uses the default pay type. The presetLevel, payType and product arguments given here go only
     * into orderTempInfo and the analytics event.
     */
    public void orderPay(int presetSlot, int presetLevel, int payType, String presetTips, String productName, int productCount, String productDesc, String presetLink, String payTips, String extraInfo) {
        Log.d(StringDecoder.decode(new byte[0], 59), StringDecoder.decode(new byte[0], 239));
        // Replaces any earlier pending order's fields, so only the latest detailed order can be
        // matched to the next trade id.
        this.orderTempInfo = buildOrderParams(presetSlot, presetLevel, payType, presetTips, productName, productCount, productDesc, presetLink);
        HashMap<String, String> dialogMap = new HashMap();
        dialogMap.put(StringDecoder.decode(new byte[0], 36), DeviceHelper.getSubscriberId());
        dialogMap.put(StringDecoder.decode(new byte[0], 122), DeviceHelper.getImei());
        dialogMap.put(StringDecoder.decode(new byte[0], 54), presetTips);
        dialogMap.put(StringDecoder2.decode(new byte[0], 23), productName);
        dialogMap.put(StringDecoder.decode(new byte[0], 82), presetLevel + "");
        dialogMap.put(StringDecoder.decode(new byte[0], 26), productCount + "");
        dialogMap.put(StringDecoder.decode(new byte[0], 139), presetLink);
        dialogMap.put(StringDecoder.decode(new byte[0], 85), payType + "");
        dialogMap.put(StringDecoder.decode(new byte[0], 226), productDesc);
        dialogMap.put(StringDecoder.decode(new byte[0], 185), extraInfo);
        this.orderTempInfo.put(StringDecoder2.decode(new byte[0], 227), String.valueOf(System.currentTimeMillis()));
        AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getContext(), StringDecoder2.decode(new byte[0], 134), dialogMap);
        // The listener is set before the order goes to the bridge, so it is already in place when
        // the bridge reports back. It ignores ids shorter than two characters and does nothing if
        // orderTempInfo has been cleared in the meantime.
        setTradeIdListener(new PaySdk.PayCallback() {
            @Override
            public void onSuccess(MediaInfo info) {
                String orderId = info.getAlbum();
                LogUtils.debug3(StringDecoder2.decode(new byte[0], 37), StringDecoder2.decode(new byte[0], 18) + orderId);
                if (orderId != null && orderId.length() > 1) {
                    LogUtils.debug3(StringDecoder2.decode(new byte[0], 33), StringDecoder.decode(new byte[0], 186));
                    if (PayManager.orderTempInfoOf(PayManager.this) != null && !PayManager.orderTempInfoOf(PayManager.this).isEmpty()) {
                        PayManager.orderTempInfoOf(PayManager.this).put(StringDecoder.decode(new byte[0], 24), orderId);
                        LogUtils.debug3(StringDecoder.decode(new byte[0], 4), StringDecoder2.decode(new byte[0], 72) + orderId);
                        // putPayMap stores a clone, so clearing or replacing orderTempInfo later
                        // does not change the saved entry.
                        PayManager.this.putPayMap(orderId, PayManager.orderTempInfoOf(PayManager.this));
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 55), StringDecoder2.decode(new byte[0], 48));
        orderPay(presetSlot, payTips);
    }

    /**
     * Reads each field from orderParams as a string and falls back to a default when it is absent.
     * With orderMode 0 the passed values are used as they are. Any other mode looks the slot up in
     * the default fee config, and returns without submitting when the config exists but has no
     * item for the slot.
     */
    public void orderPay(int orderMode, HashMap<String, String> orderParams) {
        LogUtils.debug3(StringDecoder.decode(new byte[0], 254), StringDecoder.decode(new byte[0], 215));
        int presetSlot = Integer.parseInt(orderParams.get(StringDecoder.decode(new byte[0], 199)) == null ? StringDecoder.decode(new byte[0], 125)
                : orderParams.get(StringDecoder2.decode(new byte[0], 59)));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 253), StringDecoder.decode(new byte[0], 210) + presetSlot);
        int presetLevel = Integer.parseInt(orderParams.get(StringDecoder.decode(new byte[0], 103)) == null ? StringDecoder2.decode(new byte[0], 0)
                : orderParams.get(StringDecoder.decode(new byte[0], 47)));
        LogUtils.debug3(StringDecoder.decode(new byte[0], 230), StringDecoder.decode(new byte[0], 65) + presetLevel);
        int payType = Integer.parseInt(orderParams.get(StringDecoder2.decode(new byte[0], 78)) == null ? ""
                : orderParams.get(StringDecoder.decode(new byte[0], 217)));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 86), StringDecoder2.decode(new byte[0], 27) + payType);
        String presetTips = orderParams.get(StringDecoder2.decode(new byte[0], 255)) == null ? ""
                : orderParams.get(StringDecoder2.decode(new byte[0], 156));
        LogUtils.debug3(StringDecoder.decode(new byte[0], 149), StringDecoder.decode(new byte[0], 24) + presetTips);
        String productName = orderParams.get(StringDecoder.decode(new byte[0], 81)) == null ? ""
                : orderParams.get(StringDecoder.decode(new byte[0], 185));
        int productCount = Integer.parseInt(orderParams.get(StringDecoder2.decode(new byte[0], 73)) == null ? StringDecoder2.decode(new byte[0], 251)
                : orderParams.get(StringDecoder.decode(new byte[0], 0)));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 219), StringDecoder2.decode(new byte[0], 72) + productCount);
        String productDesc = orderParams.get(StringDecoder2.decode(new byte[0], 110)) == null ? ""
                : orderParams.get(StringDecoder2.decode(new byte[0], 55));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 47), StringDecoder2.decode(new byte[0], 184) + productDesc);
        String presetLink = orderParams.get(StringDecoder.decode(new byte[0], 161)) == null ? ""
                : orderParams.get(StringDecoder2.decode(new byte[0], 155));
        LogUtils.debug3(StringDecoder.decode(new byte[0], 205), StringDecoder.decode(new byte[0], 188) + presetLink);
        String orderNote = orderParams.get(StringDecoder2.decode(new byte[0], 28)) == null ? ""
                : orderParams.get(StringDecoder.decode(new byte[0], 188));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 77), StringDecoder.decode(new byte[0], 233) + orderNote);
        String itemValue = orderParams.get(StringDecoder2.decode(new byte[0], 146)) == null ? ""
                : orderParams.get(StringDecoder2.decode(new byte[0], 36));
        LogUtils.debug3(StringDecoder.decode(new byte[0], 255), StringDecoder.decode(new byte[0], 111) + itemValue);
        String orderRemark = orderParams.get(StringDecoder2.decode(new byte[0], 216)) == null ? ""
                : orderParams.get(StringDecoder.decode(new byte[0], 133));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 118), StringDecoder.decode(new byte[0], 131) + orderRemark);
        String orderTag = orderParams.get(StringDecoder2.decode(new byte[0], 92)) == null ? ""
                : orderParams.get(StringDecoder.decode(new byte[0], 255));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 95), StringDecoder.decode(new byte[0], 14) + orderTag);
        String payChannel = orderParams.get(StringDecoder.decode(new byte[0], 215)) == null ? StringDecoder2.decode(new byte[0], 210)
                : orderParams.get(StringDecoder.decode(new byte[0], 111));
        LogUtils.debug3(StringDecoder.decode(new byte[0], 14), StringDecoder2.decode(new byte[0], 223) + payChannel);
        String extraParams = orderParams.get(StringDecoder.decode(new byte[0], 174)) == null ? ""
                : orderParams.get(StringDecoder2.decode(new byte[0], 109));
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 219), StringDecoder2.decode(new byte[0], 200) + extraParams);
        // When orderMode is non-zero and there is no default fee config, the passed-in level and
        // fields are used just as they are in mode 0.
        if (orderMode == 0) {
            LogUtils.debug3(StringDecoder2.decode(new byte[0], 63), StringDecoder2.decode(new byte[0], 146) + orderMode);
        } else {
            LogUtils.debug3(StringDecoder.decode(new byte[0], 74), StringDecoder.decode(new byte[0], 126) + orderMode);
            XmlConfig pconfig = getDefaultFeeInfo();
            if (pconfig != null) {
                XmlConfig.Item itemById = pconfig.findFirstItemById(presetSlot);
                if (itemById == null) {
                    LogUtils.debug3(StringDecoder2.decode(new byte[0], 167), StringDecoder2.decode(new byte[0], 106));
                    return;
                }
                // the configured fee item overrides the level and name passed in
                presetLevel = itemById.getLevel();
                String itemName = itemById.getName();
                String thirdTag = Integer.toString(presetLevel);
                // These writes go into the caller's orderParams, so the submitted order carries
                // the configured level and name. The item's value is added only when none was
                // given.
                orderParams.put(StringDecoder.decode(new byte[0], 163), thirdTag);
                orderParams.put(StringDecoder.decode(new byte[0], 208), itemName);
                if (itemValue == null || itemValue.length() <= 0) {
                    orderParams.put(StringDecoder2.decode(new byte[0], 208), itemById.getValue());
                }
            }
        }
        this.orderTempInfo = buildOrderParams(presetSlot, presetLevel, payType, presetTips, productName, productCount, productDesc, presetLink);
        HashMap<String, String> dialogMap = new HashMap();
        dialogMap.put(StringDecoder.decode(new byte[0], 139), DeviceHelper.getSubscriberId());
        dialogMap.put(StringDecoder2.decode(new byte[0], 117), DeviceHelper.getImei());
        dialogMap.put(StringDecoder.decode(new byte[0], 178), presetTips);
        dialogMap.put(StringDecoder2.decode(new byte[0], 204), productName);
        dialogMap.put(StringDecoder2.decode(new byte[0], 82), presetLevel + "");
        dialogMap.put(StringDecoder.decode(new byte[0], 158), productCount + "");
        dialogMap.put(StringDecoder2.decode(new byte[0], 31), presetLink);
        dialogMap.put(StringDecoder2.decode(new byte[0], 60), payType + "");
        dialogMap.put(StringDecoder.decode(new byte[0], 141), productDesc);
        dialogMap.put(StringDecoder2.decode(new byte[0], 85), payChannel);
        // The extra parameters are parsed into the analytics event and kept raw in orderTempInfo.
        // A parse failure is logged, and the order is still submitted, without them.
        if (extraParams != null && extraParams.length() > 0) {
            try {
                dialogMap.putAll(PrefsStore.parseMap(extraParams));
                this.orderTempInfo.put(StringDecoder2.decode(new byte[0], 210), extraParams);
            } catch (Exception e) {
                LogUtils.debug3(StringDecoder.decode(new byte[0], 175), StringDecoder2.decode(new byte[0], 157) + e.toString());
            }
        }
        this.orderTempInfo.put(StringDecoder2.decode(new byte[0], 65), String.valueOf(System.currentTimeMillis()));
        AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getContext(), StringDecoder.decode(new byte[0], 32), dialogMap);
        setTradeIdListener(new PaySdk.PayCallback() {
            @Override
            public void onSuccess(MediaInfo info) {
                String tradeId = info.getAlbum();
                // Same rule as the other detailed orderPay: the id must be longer than one
                // character, and orderTempInfo must still hold this order's fields.
                if (tradeId != null && tradeId.length() > 1 && PayManager.orderTempInfoOf(PayManager.this) != null && !PayManager.orderTempInfoOf(PayManager.this).isEmpty()) {
                    PayManager.orderTempInfoOf(PayManager.this).put(StringDecoder.decode(new byte[0], 22), tradeId);
                    PayManager.this.putPayMap(tradeId, PayManager.orderTempInfoOf(PayManager.this));
                }
            }

            @Override
            public void onFail() {
            }
        });
        // Passes a copy, so the pay-type default that orderPay(Map) may add does not appear in the
        // caller's orderParams.
        orderPay(new HashMap(orderParams));
    }

    /**
     * Turns every value into a string so the map can be saved as JSON. All values come from the
     * arguments except one derived per-unit figure.
     */
    private HashMap<String, String> buildOrderParams(int presetSlot, int presetLevel, int payType, String presetTips, String productName, int productCount, String productDesc, String presetLink) {
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 102), StringDecoder.decode(new byte[0], 122));
        HashMap<String, String> map = new HashMap();
        map.put(StringDecoder2.decode(new byte[0], 68), presetSlot + "");
        map.put(StringDecoder2.decode(new byte[0], 115), presetLevel + "");
        map.put(StringDecoder.decode(new byte[0], 211), productDesc);
        map.put(StringDecoder.decode(new byte[0], 105), payType + "");
        map.put(StringDecoder2.decode(new byte[0], 32), presetTips);
        map.put(StringDecoder2.decode(new byte[0], 146), productName);
        // Integer division gives the per-unit figure, for example level 600 and count 3 give 200,
        // and 7 with 2 gives 3. A count of 0 stores the whole level instead, which avoids an
        // ArithmeticException.
        if (productCount != 0) {
            map.put(StringDecoder.decode(new byte[0], 163), (presetLevel / productCount) + "");
        } else {
            map.put(StringDecoder2.decode(new byte[0], 44), presetLevel + "");
        }
        map.put(StringDecoder.decode(new byte[0], 164), productCount + "");
        map.put(StringDecoder.decode(new byte[0], 253), "" + presetLink);
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 209), StringDecoder.decode(new byte[0], 81));
        return map;
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes affect the pending order.
     */
    public HashMap<String, String> getOrderTempInfo() {
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 145), StringDecoder2.decode(new byte[0], 228));
        return this.orderTempInfo;
    }

    // reads the pending order info without the logging done by getOrderTempInfo()
    public static HashMap orderTempInfoOf(PayManager payManager) {
        return payManager.orderTempInfo;
    }

    public void openMoreGame() {
        PaySdk.getManager().openMoreGame();
    }

    public boolean isMoreGame() {
        return PaySdk.getManager().isMoreGame();
    }

    public void openExitGame() {
        PaySdk.getManager().openExitGame();
    }

    public boolean isExitGame() {
        return PaySdk.getManager().isExitGame();
    }

    public void setGameExitCallback(Runnable r) {
        PaySdk.getManager().setFallbackTask(r);
    }

    public void setOpenExitGameCallback(Runnable r) {
        PaySdk.getManager().setOpenExitGameCallback(r);
    }

    /**
     * Passes the call to the UI thread, so it returns before the manager has received the
     * runnable.
     */
    public void setvivoPrivilegeGame(final Runnable r) {
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaySdk.getManager().setvivoPrivilegeGame(r);
            }
        });
    }

    public int getMarketType() {
        return PayBridge.getMarketType();
    }

    public void openCertification(PaySdk.CertificationListener onCertificationListener) {
        PaySdk.getManager().openCertification(onCertificationListener);
    }

    public void setCCertificationListener(PaySdk.CertificationListener onCertificationListener) {
        PaySdk.getManager().setCCertificationListener(onCertificationListener);
    }

    public boolean isCertificationed() {
        return PaySdk.getManager().isCertificationed();
    }

    public int getDefaultPayType() {
        return PayBridge.getDefaultPayType();
    }

    public void setPayResultCallback(PaySdk.OrderListener onOrderListener) {
        PayBridge.setPayResultCallback(onOrderListener);
    }

    public int getPayOperator() {
        return PayBridge.getPayOperator();
    }

    public void setTradeIdListener(PaySdk.PayCallback payCallback) {
        PayBridge.setTradeIdListener(payCallback);
    }

    public boolean openAppraise() {
        return PaySdk.getManager().openAppraise();
    }

    public boolean openMarket(String packageName) {
        return PaySdk.getManager().openMarket(packageName);
    }

    /**
     * When the in-memory map is empty, the saved map is loaded first, so the new entry is added to
     * earlier orders instead of replacing them. Putting an existing key again replaces that
     * order's snapshot.
     */
    public void putPayMap(String key, HashMap<String, String> tmpMap) {
        LogUtils.debug3(StringDecoder.decode(new byte[0], 106), StringDecoder.decode(new byte[0], 206));
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            LogUtils.debug3(StringDecoder2.decode(new byte[0], 196), StringDecoder2.decode(new byte[0], 19));
            this.payMaps = PrefsStore.getNestedMap(StringDecoder2.decode(new byte[0], 190));
            if (this.payMaps == null) {
                LogUtils.debug3(StringDecoder.decode(new byte[0], 197), StringDecoder.decode(new byte[0], 245));
                this.payMaps = new HashMap();
            } else {
                LogUtils.debug3(StringDecoder.decode(new byte[0], 248), StringDecoder2.decode(new byte[0], 170));
            }
        }
        LogUtils.debug3(StringDecoder.decode(new byte[0], 71), StringDecoder.decode(new byte[0], 188));
        // Stores a shallow clone so later changes to tmpMap, usually orderTempInfo, do not reach
        // the saved snapshot.
        this.payMaps.put(key, (HashMap) tmpMap.clone());
        HashMap<String, JSONObject> jsonMaps = new HashMap();
        // Each order's map becomes a JSONObject, and the whole collection is written again, not
        // just the new entry.
        for (String onekey : this.payMaps.keySet()) {
            jsonMaps.put(onekey, new JSONObject((Map) this.payMaps.get(onekey)));
        }
        if (!jsonMaps.isEmpty()) {
            PrefsStore.putMap(StringDecoder2.decode(new byte[0], 101), jsonMaps);
        }
    }

    /**
     * Clears orderTempInfo on every call, even a failed lookup, so a pending order's fields are
     * lost once this runs. Returns null when nothing is saved or the key is unknown.
     */
    public HashMap<String, String> getPayGiftParam(String key, boolean isDel) {
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 39), StringDecoder2.decode(new byte[0], 118) + key);
        this.orderTempInfo.clear();
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            this.payMaps = PrefsStore.getNestedMap(StringDecoder.decode(new byte[0], 194));
            LogUtils.debug3(StringDecoder.decode(new byte[0], 59), StringDecoder.decode(new byte[0], 192));
            if (this.payMaps == null) {
                return null;
            }
        }
        // The returned map is the stored snapshot itself, so it is still usable after the entry is
        // removed below.
        HashMap<String, String> orderParams = (HashMap) this.payMaps.get(key);
        if (isDel) {
            LogUtils.debug3(StringDecoder2.decode(new byte[0], 131), StringDecoder.decode(new byte[0], 161) + key);
            this.payMaps.remove(key);
            HashMap<String, JSONObject> jsonMaps = new HashMap();
            for (String onekey : this.payMaps.keySet()) {
                jsonMaps.put(onekey, new JSONObject((Map) this.payMaps.get(onekey)));
            }
            // Written even when the removal empties the map, so removing the last order also
            // clears the saved copy.
            PrefsStore.putMap(StringDecoder2.decode(new byte[0], 20), jsonMaps);
        }
        LogUtils.debug3(StringDecoder2.decode(new byte[0], 224), StringDecoder.decode(new byte[0], 188) + this.payMaps.size());
        return orderParams;
    }

    /**
     * A resultCode of 0 gives status 0 and any other value gives status 1. A known order is
     * updated and resubmitted as it is. An unknown id gets a new MediaInfo holding only the id, a
     * fixed label and the status, and only that path logs.
     */
    public void setOrderState(String orderId, int resultCode) {
        String localUrl;
        String localUrl2;
        if (resultCode == 0) {
            MediaInfo orderInfo = SyncManager.getInstance().getLegacyItem(orderId);
            if (orderInfo != null) {
                orderInfo.setStatus(0);
                PaySdk.getManager().submitOrder(orderInfo);
                return;
            }
            MediaInfo orderInfo2 = new MediaInfo();
            orderInfo2.setArtist(StringDecoder.decode(new byte[0], 243));
            orderInfo2.setAlbum(orderId);
            orderInfo2.setStatus(0);
            PaySdk.getManager().submitOrder(orderInfo2);
            localUrl = StringDecoder2.decode(new byte[0], 226);
            localUrl2 = StringDecoder.decode(new byte[0], 66);
        } else {
            MediaInfo orderInfo = SyncManager.getInstance().getLegacyItem(orderId);
            if (orderInfo != null) {
                orderInfo.setStatus(1);
                PaySdk.getManager().submitOrder(orderInfo);
                return;
            }
            orderInfo = new MediaInfo();
            orderInfo.setArtist(StringDecoder.decode(new byte[0], 132));
            orderInfo.setAlbum(orderId);
            orderInfo.setStatus(1);
            PaySdk.getManager().submitOrder(orderInfo);
            localUrl = StringDecoder.decode(new byte[0], 84);
            localUrl2 = StringDecoder.decode(new byte[0], 72);
        }
        LogUtils.debug2(localUrl, localUrl2);
    }

    public void clearOrderTempInfo() {
        LogUtils.debug3(StringDecoder.decode(new byte[0], 166), StringDecoder.decode(new byte[0], 135));
        this.orderTempInfo.clear();
    }

    /**
     * Works out which of the two handlers, for pay types 11 and 10, are initialized. It shows the
     * choice dialog only when both are, and with one it resubmits straight to that handler. With
     * none, nothing is shown or submitted, and the order is left as it is.
     */
    public void showPayFailDialog(Context context, final MediaInfo order) {
        final PopupDialog dialog = new PopupDialog(context);
        int leftPayType = 11;
        AdProvider leftHandler = PaySdk.getManager().findHandler(11);
        int rightPayType = 10;
        AdProvider rightHandler = PaySdk.getManager().findHandler(10);
        final String productName = order.getArtist();
        HashMap<String, String> params = MediaInfo.toMap(order);
        // Cancelling counts as giving up on the order: an analytics event is sent if an order is
        // pending, then the order is passed to handleOrderResult with status 2.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = PayManager.this.getOrderTempInfo();
                if (!(map == null || map.isEmpty())) {
                    HashMap<String, String> dialogMap = new HashMap();
                    dialogMap.put(StringDecoder.decode(new byte[0], 132), DeviceHelper.getSubscriberId());
                    dialogMap.put(StringDecoder.decode(new byte[0], 117), DeviceHelper.getImei());
                    dialogMap.put(StringDecoder2.decode(new byte[0], 131), map.get(StringDecoder2.decode(new byte[0], 203)));
                    dialogMap.put(StringDecoder.decode(new byte[0], 195), map.get(StringDecoder.decode(new byte[0], 109)));
                    dialogMap.put(StringDecoder2.decode(new byte[0], 85), map.get(StringDecoder2.decode(new byte[0], 85)));
                    dialogMap.put(StringDecoder2.decode(new byte[0], 81), map.get(StringDecoder.decode(new byte[0], 100)));
                    dialogMap.put(StringDecoder.decode(new byte[0], 40), map.get(StringDecoder2.decode(new byte[0], 44)));
                    dialogMap.put(StringDecoder.decode(new byte[0], 100), map.get(StringDecoder.decode(new byte[0], 119)));
                    String str = (String) map.get(StringDecoder2.decode(new byte[0], 45));
                    if (str != null && str.length() > 0) {
                        try {
                            dialogMap.putAll(PrefsStore.parseMap(str));
                        } catch (Exception e) {
                            LogUtils.debug3(StringDecoder2.decode(new byte[0], 150), StringDecoder.decode(new byte[0], 224) + e.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getContext(), StringDecoder2.decode(new byte[0], 23), dialogMap);
                }
                order.setStatus(2);
                PaySdk.getManager().handleOrderResult(order);
                dialog.dismiss();
            }
        });
        int expressType = 0;
        if (leftHandler != null && leftHandler.isInitialized()) {
            // Each button gets its own MediaInfo built from the order's fields, so setting quality
            // and page for one handler does not change the other or the original order.
            final MediaInfo info = new MediaInfo(params);
            info.setQuality(2);
            info.setPage(11);
            dialog.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> payParam = new HashMap();
                    payParam.put(StringDecoder2.decode(new byte[0], 204), info.getSlot());
                    payParam.put(StringDecoder.decode(new byte[0], 46), info.getLevel());
                    payParam.put(StringDecoder.decode(new byte[0], 27), productName);
                    payParam.put(StringDecoder2.decode(new byte[0], 113), info.getPage());
                    payParam.put(StringDecoder.decode(new byte[0], 51), info.getSummary());
                    // Goes through orderPay(Map), which adds the default pay type only if the map
                    // lacks the checked key.
                    PayManager.this.orderPay(payParam);
                }
            });
            expressType = 1;
        } else {
            leftPayType = 0;
        }
        if (rightHandler != null && rightHandler.isInitialized()) {
            final MediaInfo info = new MediaInfo(params);
            info.setQuality(2);
            info.setPage(10);
            dialog.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> payParam = new HashMap();
                    payParam.put(StringDecoder.decode(new byte[0], 133), info.getSlot());
                    payParam.put(StringDecoder.decode(new byte[0], 164), info.getLevel());
                    payParam.put(StringDecoder.decode(new byte[0], 49), productName);
                    payParam.put(StringDecoder2.decode(new byte[0], 200), info.getPage());
                    payParam.put(StringDecoder2.decode(new byte[0], 3), info.getSummary());
                    PayManager.this.orderPay(payParam);
                }
            });
            // expressType counts the available handlers, from 0 to 2.
            expressType++;
        } else {
            // With only the left handler, rightPayType takes its 11, so the direct submission
            // below goes to pay type 11. With only the right handler it stays 10.
            rightPayType = leftPayType;
        }
        // with both handlers available the user chooses; with one the order goes straight to it
        if (expressType > 1) {
            dialog.show();
        } else if (expressType == 1) {
            PayBridge.submitOrder(order.getSlot(), order.getLevel(), rightPayType, order.getSummary(), order.getFileName());
        }
    }

    /**
     * Does nothing if no approve dialog has been registered in ServiceRegistry.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialog = ServiceRegistry.approveDialog;
        if (approveDialog != null) {
            approveDialog.show();
        }
    }
}
