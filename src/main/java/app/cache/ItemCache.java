/*
 * Keeps a list of ad records in a key-value store as one JSON string, with a separate integer
 * count beside it. getItems turns the JSON back into a list. saveItems merges new records into the
 * stored ones, sorts them and writes back both the JSON and the count. removeItem deletes one
 * record and rewrites both. isEmpty and getCount read only the stored count. The store is created
 * on first use and shared by every method through a static field.
 */
package app.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.layout.size.Logger2;
import ad.layout.size.PrefsStore;

import text.codec.SecondaryDecoder;
import text.codec.StringDecoder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemCache {
    /**
     * Set on the first getStore call and reused afterwards; being public, other code can also
     * replace it.
     */
    public static PrefsStore store;

    /**
     * Returns the first non-null entry in stored order, which after saveItems means the earliest
     * download start time; for stored [null, A, B] it returns A. Null comes back when nothing is
     * stored, parsing fails, or every entry is null.
     */
    public static AdRecord getFirstItem() {
        List<AdRecord> items = getItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        int firstIllegalElementIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                firstIllegalElementIndex = i;
                break;
            }
        }

        if (firstIllegalElementIndex == -1) {
            return null;
        }

        return items.get(firstIllegalElementIndex);
    }

    /**
     * Gives null both when no JSON string is stored and when Gson throws, after logging the
     * exception message, so callers cannot tell these cases apart.
     */
    public static List<AdRecord> getItems() {
        PrefsStore store = getStore();
        String itemsStr = store.getString(
                SecondaryDecoder.decode(new byte[]{}, 189)
                , null);
        if (TextUtils.isEmpty(itemsStr)) {
            return null;
        }
        List<AdRecord> items = null;
        try {
            Type type = new TypeToken<List<AdRecord>>() {
            }.getType();
            items = GsonHolder.b().fromJson(itemsStr, type);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 233),
                    e.getMessage());
        }
        return items;
    }

    /**
     * Null or empty input returns before anything is read or written.
     */
    public static void saveItems(List<AdRecord> newItems, boolean deletePreData) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        List<AdRecord> allItems = getItems();

        if (null != allItems) {
            // For stored ad ids [1, 2] and new [2, 3], the old record 2 is removed and the result
            // becomes [1, 2, 3] with the new 2; without this flag both copies of id 2 stay.
            if (deletePreData) {
                List<AdRecord> needFilteredScheduleItems = new ArrayList<>();
                for (AdRecord newItem : newItems) {
                    int index = indexOf(allItems, newItem);
                    if (index != -1) {
                        needFilteredScheduleItems.add(allItems.get(index));
                    }
                }
                if (needFilteredScheduleItems.size() > 0) {
                    allItems.removeAll(needFilteredScheduleItems);
                }
            }
            allItems.addAll(newItems);
        } else {
            // The caller's own list object is then sorted and saved, so the caller sees it
            // reordered.
            allItems = newItems;
        }

        // Sorts by ascending download start time; Collections.sort is stable, so records with
        // equal times keep their relative order.
        Collections.sort(allItems, new Comparator<AdRecord>() {
            @Override
            public int compare(AdRecord info1, AdRecord info2) {
                if (info1.getDownloadStartTime() == info2.getDownloadStartTime()) {
                    return 0;
                } else if (info1.getDownloadStartTime() < info2.getDownloadStartTime()) {
                    return -1;
                }
                return 1;
            }
        });
        PrefsStore store = getStore();
        String json = GsonHolder.b().toJson(allItems);
        store.putString(SecondaryDecoder.decode(new byte[]{}, 244),
                json);

        PrefsStore store2 = getStore();
        // The count is written after the JSON so that getCount and isEmpty match the saved list
        // size.
        int itemsCount = allItems.size();
        store2.putInt(StringDecoder.decode(new byte[]{}, 10),
                itemsCount);
    }

    /**
     * Linear scan matching getAdId values with ==, skipping null stored entries; returns the first
     * matching index or -1.
     */
    public static int indexOf(List<AdRecord> DBinfos, AdRecord newItem) {
        for (int i = 0; i < DBinfos.size(); i++) {
            AdRecord item = DBinfos.get(i);
            if (item != null && item.getAdId() == newItem.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A stored count of zero skips reading the list. If the list is missing or unreadable, the
     * count is reset to zero. Only the first record with the same ad id is removed.
     */
    public static void removeItem(AdRecord info) {
        if (isEmpty()) {
            return;
        }
        List<AdRecord> items = getItems();

        if (null == items || items.isEmpty()) {
            getStore()
                    .putInt(StringDecoder.decode(new byte[]{}, 106),
                            0);
            return;
        }

        int index = indexOf(items, info);

        if (index == -1) {
            return;
        }

        items.remove(index);

        PrefsStore store = getStore();
        String json = GsonHolder.b().toJson(items);
        store.putString(StringDecoder.decode(new byte[]{}, 168),
                json);

        PrefsStore store2 = getStore();
        int itemsCount = items.size();
        store2.putInt(StringDecoder.decode(new byte[]{}, 88),
                itemsCount);
    }

    /**
     * Wipes every entry in the store, including the sync time and the count.
     */
    public static void clearAll() {
        getStore().clear();
    }

    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(SecondaryDecoder.decode(new byte[]{}, 249));
        }
        return store;
    }

    /**
     * Gives 0 when no count was ever written, so a new store reports empty.
     */
    public static int getCount() {
        PrefsStore store1 = getStore();
        return store1.getInt(StringDecoder.decode(new byte[]{}, 58),
                0);
    }

    public static boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Gives 0 when no sync time has been set.
     */
    public static long getSyncTime() {
        return getStore().getLong(
                StringDecoder.decode(new byte[]{}, 96),
                0L);
    }

    public static void setSyncTime(long newTime) {
        getStore().putLong(
                SecondaryDecoder.decode(new byte[]{}, 124),
                newTime);
    }
}
