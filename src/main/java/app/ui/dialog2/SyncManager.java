/*
 * Keeps pay orders as JSON strings in a private SharedPreferences file, each under its order id,
 * which saveItem takes from the album field. saveItem writes an order with shipped false;
 * getLegacyItem rebuilds a MediaInfo from the entry; fetchItemList lists the paid, unshipped
 * entries; loadItem marks one shipped and returns a Config for it. An order must be saved before
 * loadItem can find it. Saving the same order id again overwrites the entry and clears its shipped
 * flag.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.core.config.AdResult;
import app.sdk.core.config.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders kept on the device, by order id: their last result, and whether a paid one was handed to the game.
 */
public class SyncManager {
    /**
     * Every entry in this file is read as an order's JSON by fetchItemList, so it should hold
     * nothing else.
     */
    private static final String PREFS = "pay_orders";
    private static SyncManager instance;

    /**
     * The singleton holds no order state; each call reads the preferences afresh through prefs().
     */
    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Needs PaySdk's manager to hold an application before any order method is called.
     */
    private SharedPreferences prefs() {
        return PaySdk.getManager().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveItem(MediaInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("album", info.getAlbum());
            json.put("artist", info.getArtist());
            json.put("label", info.getLabel());
            json.put("summary", info.getSummary());
            json.put("url", info.getUrl());
            json.put("slot", info.getSlot());
            json.put("level", info.getLevel());
            json.put("page", info.getPage());
            json.put("status", info.getStatus());
            // A new save always starts unshipped, so re-saving an already shipped order makes it
            // deliverable again.
            json.put("shipped", false);
        } catch (JSONException e) {
            // If any field fails to go in, nothing is written and an older entry under the same id
            // stays as it was.
            return;
        }
        prefs().edit().putString(info.getAlbum(), json.toString()).apply();
    }

    private JSONObject read(String orderId) {
        return parse(prefs().getString(orderId, null));
    }

    /**
     * Returns null both for a missing entry and for text that is not valid JSON, so callers treat
     * the two cases alike.
     */
    private static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Fields missing from the stored JSON come back as "" or 0; the shipped flag is not copied
     * into the MediaInfo.
     */
    public MediaInfo getLegacyItem(String orderId) {
        JSONObject json = read(orderId);
        if (json == null) {
            return null;
        }
        MediaInfo info = new MediaInfo();
        info.setAlbum(json.optString("album"));
        info.setArtist(json.optString("artist"));
        info.setLabel(json.optString("label"));
        info.setSummary(json.optString("summary"));
        info.setUrl(json.optString("url"));
        info.setSlot(json.optInt("slot"));
        info.setLevel(json.optInt("level"));
        info.setPage(json.optInt("page"));
        info.setStatus(json.optInt("status"));
        return info;
    }

    // paid orders not yet handed to the game
    public List<AdResult> fetchItemList() {
        List<AdResult> list = new ArrayList<>();
        // Walks every key in the file, in no set order.
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            JSONObject json = parse((String) entry.getValue());
            // A null result from parse fails this check too, so unreadable entries are skipped.
            if (!isPaidAndNotShipped(json)) {
                continue;
            }
            AdResult item = new AdResult();
            item.setCode(json.optString("album"));
            item.setTitle(json.optString("artist"));
            item.setUrl(json.optString("url"));
            item.setSummary(json.optString("summary"));
            list.add(item);
        }
        return list;
    }

    // hands a paid order to the game once: a second call finds nothing
    public Config loadItem(String orderId) {
        JSONObject json = read(orderId);
        if (!isPaidAndNotShipped(json)) {
            return null;
        }
        try {
            // The flag is stored before the Config is returned, so a second call with the same id
            // fails isPaidAndNotShipped and returns null.
            json.put("shipped", true);
        } catch (JSONException e) {
            return null;
        }
        // apply writes to disk later, but the in-memory preferences hold the new value at once, so
        // later reads already see shipped.
        prefs().edit().putString(orderId, json.toString()).apply();
        return new Config.Builder().withName(orderId).withToken(json.optString("label"))
                .withEnabled(true).withPath(json.optString("url")).withMode(json.optInt("page")).build();
    }

    private static boolean isPaidAndNotShipped(JSONObject json) {
        // A missing status defaults to -1, so only an explicit status 0 counts as paid; for
        // example {"status":0,"shipped":true} gives false.
        return json != null && json.optInt("status", -1) == 0 && !json.optBoolean("shipped");
    }
}
