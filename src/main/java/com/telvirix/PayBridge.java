package com.telvirix;

import android.app.Activity;
import android.os.Bundle;

import app.sdk.init.AppContextHolder;
import app.ui.dialog2.MediaInfo;
import app.ui.dialog2.PayManager;
import app.ui.dialog2.PaySdk;
import app.ui.dialog2.XmlConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's pay calls: makes an order, tells the order id to the listener, and hands the order to the pay channels.
 */
public final class PayBridge {
    /** The settings that name the app market and the carrier billing (integers). */
    public static final String MARKET_TYPE = "market_type";
    public static final String PAY_OPERATOR = "pay_operator";
    private static PaySdk.PayCallback tradeIdListener;
    private static int orderCount;

    private PayBridge() {
    }

    public static void submitOrder(int presetSlot, int presetLevel, int payType, String presetTips, String productName) {
        MediaInfo info = new MediaInfo();
        info.setSlot(presetSlot);
        info.setLevel(presetLevel);
        info.setPage(payType);
        info.setSummary(presetTips);
        info.setArtist(productName);
        XmlConfig fees = PayManager.getInstance().getFeeInfo(payType);
        XmlConfig.Item item = fees == null ? null : fees.findFirstItemById(presetSlot);
        if (item != null) {
            info.setLabel(item.getValue());
        }
        pay(info);
    }

    public static void submitOrderJson(String json) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            return;
        }
        pay(new MediaInfo(params));
    }

    private static void pay(MediaInfo info) {
        if (info.getAlbum().isEmpty()) {
            info.setAlbum(newOrderId());
        }
        if (tradeIdListener != null) {
            tradeIdListener.onSuccess(info);
        }
        Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
        PaySdk.getManager().pay(activity, info);
    }

    private static synchronized String newOrderId() {
        orderCount++;
        return System.currentTimeMillis() + String.format("%04d", orderCount);
    }

    // the app market the build is tied to, as the app's settings name it (0: none)
    public static int getMarketType() {
        return getSetting(MARKET_TYPE);
    }

    public static int getDefaultPayType() {
        return PaySdk.getManager().getDefaultPayType();
    }

    // the carrier billing the app's settings name (0: none, orders go to the pay channels only)
    public static int getPayOperator() {
        return getSetting(PAY_OPERATOR);
    }

    private static int getSetting(String key) {
        Bundle config = AppContextHolder.getAppInstance().getConfig();
        return config == null ? 0 : config.getInt(key, 0);
    }

    public static void setPayResultCallback(PaySdk.OrderListener listener) {
        PaySdk.getManager().setOrderListener(listener);
    }

    public static void setTradeIdListener(PaySdk.PayCallback listener) {
        tradeIdListener = listener;
    }
}
