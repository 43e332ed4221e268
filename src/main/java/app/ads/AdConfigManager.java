/*
 * Keeps a process-wide set of loaded ad IDs, filled from a locally cached string and from an
 * encrypted configuration fetched over HTTP. loadConfig first parses whatever MmkvStore holds,
 * then calls requestAdConfig. That request's callback decrypts the response, stores it back in
 * MmkvStore and hands it to parseIdList through addLoadedIds. The IDs live as keys of the static
 * loadedIds map, so repeated loads only add entries and never remove them. Small helpers turn JSON
 * into a string map and pick random integers scaled from a given number.
 */
package app.ads;

import android.text.TextUtils;

import app.asset.crypto.AesCrypto;
import app.asset.crypto.AssetConfigLoader;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;
import app.net.http.HttpClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.sdk.init.AppContextHolder;

import com.jtjohe.AppEntry;

import app.codec.ByteStringDecoder;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
    /**
     * 将JSON字符串转换为HashMap
     *
     * @param input JSON格式字符串
     * @return 解析后的键值对映射表，input为空时返回空Map
     */
    public static HashMap<String, String> parseJsonToMap(String input) {
        // Any JSONException is caught below, so malformed input yields whatever entries were added
        // before the failure, which is an empty map when the constructor itself throws.
        HashMap<String, String> resultMap = new HashMap<String, String>();
        try {
            if (!TextUtils.isEmpty(input)) {
                JSONObject jsonObject = new JSONObject(input);
                JSONArray keysArray = jsonObject.names(); // 获取所有键的JSON数组
                if (keysArray != null) { // 空对象没有键
                    for (int j = 0; j < keysArray.length(); ++j) {
                        String currentKey = keysArray.getString(j); // 获取当前键名
                        String value = jsonObject.getString(currentKey); // 根据键名获取对应的JSON值
                        resultMap.put(currentKey, value); // 将键值对存入Map
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace(); // 捕获并打印JSON解析异常（异常处理知识点：避免程序崩溃的兜底策略）
        }
        return resultMap;
    }
    // 已加载的广告 ID 列表 (String: adId)
    public static HashMap<String, String> loadedIds = new HashMap<>();
    /**
     * Read by getConfigJson and passed as the key argument to AesCrypto.decryptBase64 when a
     * response is decrypted.
     */
    public static String configJson = "";

    //正常添加,解密后传递
    public static void addLoadedIds(String idStr) {
        parseIdList(idStr);
    }

    public static void loadConfig() {
        // Cached data is parsed before the network call so IDs are available without waiting for a
        // response; parse errors are ignored.
        String cachedData = MmkvStore.getString(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 242), "");
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                parseIdList(cachedData);
            } catch (Exception e) {
            }
        }
        requestAdConfig(AppEntry.getPathPrefix() + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 186));
    }

    public static int randomScaledDown(int num) {
        return randomBetween((int) (num * 0.85d), (int) (num * 0.99d));
    }

    public static int randomBetween(int min, int max) {
        // nextInt excludes its bound, so the result lies from min to max minus one; when max is
        // not above min it returns 0, as randomScaledDown(1) does with bounds 0 and 0.
        return max > min ? new Random().nextInt(max - min) + min : 0;
    }

    public static void requestAdConfig(String postPath) {
        // 🔒 读取配置（loader）
        String baseUrl = AssetConfigLoader.resolveForMode(AppContextHolder.getInstance().getContext(), false, ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 26), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 64));
        String requestUrl = baseUrl + postPath;
        // The post is asynchronous, so loadedIds changes only later, inside this callback, never
        // before requestAdConfig returns.
        HttpClientManager.getInstance().postAsync(requestUrl, null, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getBodyText() == null) {
                    return;
                }
                // Exceptions are swallowed, so a failure after putString leaves the new value
                // stored while loadedIds stays unchanged.
                try {
                    String decryptedConfig = AesCrypto.decryptBase64(response.getBodyText(), getConfigJson());
                    MmkvStore.putString(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 124), decryptedConfig);
                    LogUtils.debug3(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 134), ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 250) + decryptedConfig);
                    addLoadedIds(decryptedConfig);
                } catch (Exception e) {
                }
            }
        }, "");
    }

    public static int randomScaledUp(int num) {//随机放大到 num 的 1.2~1.5 倍
        // For 100 the bounds are 120 and 150, giving a value from 120 to 149.
        return randomBetween((int) (num * 1.2d), (int) (num * 1.5d));
    }

    public static String getConfigJson() {
        return configJson;
    }

    /**
     * 解析 ID 字符串到已加载列表
     *
     * @param idStr 以分隔符连接的 ID 字符串
     */
    public static void parseIdList(String idStr) {
        if (TextUtils.isEmpty(idStr)) {
            return;
        }

        // split takes its separator as a regular expression and drops trailing empty pieces; each
        // piece becomes a key with an empty value, so duplicates collapse into one entry.
        String[] ids = idStr.split(ByteStringDecoder.StringDecoder.decode(new byte[]{60}, 16));
        if (ids != null && ids.length > 0) {
            for (String id : ids) {//不验证是否存在重复添加,根据名称去重
                loadedIds.put(id, "");
            }
        }
    }
}
