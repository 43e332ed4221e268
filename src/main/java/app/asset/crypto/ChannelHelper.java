/*
 * Reads channel identifiers from the app's manifest metadata. Each lookup tries a plain key first
 * and then the same kind of key with StringTable.KEY_PREFIX in front. getChannel and
 * getFallbackChannel end with a decoded default when both lookups come back empty.
 * getSecondaryChannel has no default and returns the second lookup's result as is.
 */
package app.asset.crypto;

import android.content.Context;
import android.text.TextUtils;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class ChannelHelper {

    public static String getChannel(Context context){
        String value = DeviceUtils.getMetaDataValue(context, StringDecoder.decode(new byte[]{}, 208));
        if(TextUtils.isEmpty(value)){
            value = DeviceUtils.getMetaDataValue(context,
                    withPrefix(StringDecoder.decode(new byte[]{}, 54)));
        }
        if(TextUtils.isEmpty(value)){
            value = StringDecoder.decode(new byte[]{}, 198);
        }
        return value;
    }

    public static String getSecondaryChannel(Context context){
        String value = DeviceUtils.getMetaDataValue(context, StringDecoder.decode(new byte[]{}, 28));
        if(TextUtils.isEmpty(value)){
            value = DeviceUtils.getMetaDataValue(context, withPrefix(ByteStringDecoder.decode(new byte[]{}, 213)));
        }
        return value;
    }

    /**
     * This is plain string concatenation, so a null key yields the prefix followed by "null".
     */
    public static String withPrefix(String key) {
        return StringTable.KEY_PREFIX + key;
    }

    public static String getFallbackChannel(Context context){
        String value = DeviceUtils.getMetaDataValue(context, StringDecoder.decode(new byte[]{}, 65));
        if(TextUtils.isEmpty(value)){
            value = DeviceUtils.getMetaDataValue(context, withPrefix(StringDecoder.decode(new byte[]{}, 99)));
        }
        if(TextUtils.isEmpty(value)){
            value = StringDecoder.decode(new byte[]{}, 60);
        }
        return value;
    }

}
