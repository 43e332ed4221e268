/*
 * Thin entry point over CappingManager and MmkvStore: writes and event handling go to the manager
 * singleton, while the read methods look up stored values directly under a key made of a fixed
 * prefix followed by the ad key. Both this class and the manager are created on the first
 * getInstance call and reused afterwards.
 */
package i1iiiii1.ii1ii11.capping;

import sdk.common.text.encoding.decoder.StringDecoder;
import sdk.common.text.encoding.decoder.StringDecoder2;
import app.asset.crypto.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class CappingFacade {

    public static CappingFacade instance;

    public static CappingFacade getInstance() {
        if (instance == null) {
            instance = new CappingFacade();
        }

        return instance;
    }

    /**
     * 设置 Capping 监听器。
     */
    public void setListener(CappingListener listener) {
        CappingManager.getInstance().setListener(listener);
    }


    public void recordShow(String adKey, HashMap<String, String> eventParams) {
        CappingManager.getInstance().markCapped(adKey, eventParams);
    }


    public void setPlacements(ArrayList<String> placements) {
        CappingManager.getInstance().setPlacements(placements);
    }

    public long getLastShownTime(String adKey) {
        // The default passed is -1, so callers can tell a key with no stored time from a real
        // timestamp.
        return MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 4) + adKey, -1L);
    }

    public int getShowCount(String adKey) {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 50) + adKey, 0);
    }

    public int getDailyCount(String adKey) {
        // A null adKey is concatenated as the text "null", so it reads a shared entry rather than
        // failing.
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 47) + adKey, 0);
    }


    public void notifyShown(String scenario, HashMap<String, String> eventParams) {
        CappingManager.getInstance().handleEvent(scenario, eventParams);
    }

    public boolean isCapped(String adKey) {
        return MmkvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 206) + adKey, false);
    }

    /**
     * CappingListener:
     * capping 回调监听器
     */
    public interface CappingListener {
        public void onCapped(String placement, HashMap<String, String> eventParams);
    }
}
