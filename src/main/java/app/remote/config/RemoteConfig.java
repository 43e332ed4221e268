package app.remote.config;

import app.asset.crypto.MmkvStore;
import app.support.text.codec.decode.ByteStringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event rules of the remote configuration: events that a repeated launch may drop, and lists of
 * events that are only counted (per list and event) instead of being logged one by one.
 */
public class RemoteConfig {
    public static final String KEY_COUNTS = "remote_event_counts";

    private static RemoteConfig instance;
    private final Set<String> droppable = new HashSet<String>();
    private final List<Set<String>> countedLists = new ArrayList<Set<String>>();
    private JSONObject counts = new JSONObject();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * Reloads the rules from the remote configuration ({"drop":[ids], "count":[[ids], ...]}) and the
     * counts kept in the store.
     */
    public synchronized void refresh() {
        droppable.clear();
        countedLists.clear();
        try {
            String rules = com.config.RemoteConfig.getString(ByteStringDecoder.decode(new byte[]{}, 160));
            JSONObject config = new JSONObject(rules.isEmpty() ? "{}" : rules);
            JSONArray drop = config.optJSONArray("drop");
            for (int i = 0; drop != null && i < drop.length(); i++) {
                droppable.add(drop.getString(i));
            }
            JSONArray lists = config.optJSONArray("count");
            for (int i = 0; lists != null && i < lists.length(); i++) {
                Set<String> list = new HashSet<String>();
                JSONArray ids = lists.getJSONArray(i);
                for (int j = 0; j < ids.length(); j++) {
                    list.add(ids.getString(j));
                }
                countedLists.add(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            counts = new JSONObject(MmkvStore.getString(KEY_COUNTS, "{}"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether the event is kept out of the drop list, so that a repeated launch still logs it. */
    public synchronized boolean isBlocked(String eventId) {
        return !droppable.contains(eventId);
    }

    /** The index of the counted list that holds the event, or -1. */
    public synchronized int findListType(String eventId) {
        for (int i = 0; i < countedLists.size(); i++) {
            if (countedLists.get(i).contains(eventId)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void countEvent(int listIndex, String eventId, Map<String, Object> properties) {
        String key = listIndex + ":" + eventId;
        try {
            counts.put(key, counts.optInt(key, 0) + 1);
            MmkvStore.putString(KEY_COUNTS, counts.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
