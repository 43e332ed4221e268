/*
 * Builds a config path string from a channel value and caller tags, optionally replacing the
 * channel with a value decrypted from a bundled asset. resolvePath stores the shared static
 * context that getChannel, assetExists and readAsset read, so it or resolveForMode must run before
 * the other methods. When no override is set, resolvePath calls readConfig, which names the asset
 * by a digest of the channel, reads and decodes it, then AES-decrypts one JSON field with a key
 * derived from another field and the channel. Any failure yields an empty tag, and the path then
 * falls back to channelId.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.base.text.codec.decoder.StringDecoder;
import app.base.text.codec.decoder.StringDecoder2;

public class AssetConfigLoader {
    public static Context context;
    public static String channelId = StringDecoder.decode(new byte[]{}, 174);
    public static String channelOverride = "";

    static {
        StringDecoder.decode(new byte[]{}, 221);
        StringDecoder2.decode(new byte[]{}, 109);
        StringDecoder.decode(new byte[]{}, 16);
    }

    public static String readConfig() {
        // The asset name depends on the channel, so each channel looks for its own asset file.
        String assetName = HashUtil.digestString(getChannel() + StringDecoder2.decode(new byte[]{}, 49));
        Log.d(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 103) + getChannel());
        Log.d(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 251) + assetName);
        boolean exists = assetExists(assetName);
        // A missing asset, empty content or any parse or decrypt exception all return "", which
        // resolvePath treats as no tag.
        if (!exists) {
            Log.d(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 69));
            return "";
        }

        Log.d(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 184));
        String configString = StringCodec.decodeString(AssetConfigLoader.readAsset(assetName));
        if (TextUtils.isEmpty(configString)) {
            Log.d(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 133));
            return "";
        }

        try {
            JSONObject obj = new JSONObject(configString);
            // The AES key is the digest of one JSON field, a decoded separator and the channel, so
            // a file only decrypts for the matching channel.
            return AesCrypto.decryptBase64(obj.optString(StringDecoder2.decode(new byte[]{}, 45), ""), HashUtil.digestString(obj.optString(StringDecoder.decode(new byte[]{}, 33), "") + StringDecoder2.decode(new byte[]{}, 122) + getChannel()));
        } catch (Exception e) {
            Log.d(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 33));
            e.printStackTrace();
        }
        return "";
    }

    public static void setChannelOverride(String channel) {
        AssetConfigLoader.channelOverride = channel;
    }

    /**
     * Only names in the root asset directory are compared, against the trimmed name. List errors
     * return false, but a null context throws before the try.
     */
    public static boolean assetExists(String assetName) {
        AssetManager manager = context.getAssets();
        try {
            String[] files = manager.list("");
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i];
                if (fileName.equals(assetName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Two metadata keys are tried in turn, and a decoded default is returned when both are empty
     * or missing.
     */
    public static String getChannel() {
        String ret = DeviceUtils.getMetaDataValue(context, StringDecoder2.decode(new byte[]{}, 217));
        if (TextUtils.isEmpty(ret)) {
            byte[] prefix = {};
            xorDecode(prefix, 112);
            ret = DeviceUtils.getMetaDataValue(context, new String(prefix) + StringDecoder.decode(new byte[]{}, 209));
        }
        return TextUtils.isEmpty(ret) ? StringDecoder2.decode(new byte[]{}, 47) : ret;
    }

    /**
     * With an override set, channelId is replaced and readConfig is skipped, so tag stays "" and
     * the first path branch uses the override.
     */
    public static String resolvePath(Context inContext, String configTag, String evnTag) {
        AssetConfigLoader.context = inContext;
        if (TextUtils.isEmpty(configTag)) {
            Log.d(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 45));
            return "";
        }

        String tag = "";
        if (!TextUtils.isEmpty(channelOverride)) {
            channelId = channelOverride;
        } else {
            tag = readConfig();
        }

        Log.d(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 160) + tag);
        // A null evnTag is skipped here by TextUtils.isEmpty.
        if (!TextUtils.isEmpty(evnTag) && !evnTag.startsWith(StringDecoder.decode(new byte[]{}, 250))) {
            evnTag = StringDecoder.decode(new byte[]{}, 148) + evnTag;
        }

        if (!configTag.endsWith(StringDecoder.decode(new byte[]{}, 107))) {
            configTag = configTag + StringDecoder.decode(new byte[]{}, 230);
        }

        String path;
        if (TextUtils.isEmpty(tag)) {
            path = StringDecoder.decode(new byte[]{}, 3) + configTag + channelId + evnTag;
        } else if (tag.endsWith(StringDecoder2.decode(new byte[]{}, 4))) {
            // In this branch the first character of evnTag is dropped before it is appended.
            path = StringDecoder2.decode(new byte[]{}, 95) + configTag + tag + (TextUtils.isEmpty(evnTag) ? "" : evnTag.substring(1, evnTag.length()));
        } else {
            path = StringDecoder.decode(new byte[]{}, 21) + configTag + tag + evnTag;
        }
        Log.d(StringDecoder.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 221) + path);
        return path;
    }

    // Undoes a chained XOR in place: each byte with its predecessor, the first one with the key
    public static byte[] xorDecode(byte[] data, Integer key) {
        // The loop runs from the end so each byte is XORed with its predecessor while that
        // predecessor is still encoded. Example: key 1 and encoded {4, 7}: i=1 gives 7^4=3, then
        // data[0]=4^1=5, giving {5, 3}. data must hold at least one byte because data[0] is always
        // read.
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        data[0] = (byte) (data[0] ^ key);
        return data;
    }

    /**
     * Only the channelId default is set here. An override or a decrypted tag still takes
     * precedence inside resolvePath.
     */
    public static String resolveForMode(Context inContext, boolean isDebugMode, String configTag, String evnTag) {
        if (isDebugMode) {
            channelId = StringDecoder2.decode(new byte[]{}, 213);
        } else {
            channelId = StringDecoder2.decode(new byte[]{}, 135);
        }

        return resolvePath(inContext, configTag, evnTag);
    }

    /**
     * The buffer is sized from available() and filled by one read. Any exception returns "".
     */
    public static String readAsset(String fileName) {
        String text = "";
        try {
            InputStream in = context.getAssets().open(fileName);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            text = new String(buffer, StringDecoder2.decode(new byte[]{}, 132));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
