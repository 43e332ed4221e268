package app.splash.channel;

import android.text.TextUtils;

import app.codec.ByteStringDecoder;
import app.settings.facade.ConfigManager;

/**
 * The channel's defaults for the splash: the age-rating notice type (0 = none, 1 to 3 = the
 * rating icons) and its notice text, read from the app's settings under the names the remote
 * configuration uses for them; 0 and "" when the settings hold none.
 */
public class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public int getNoticeType() {
        String value = ConfigManager.sharedInstance().readString(ByteStringDecoder.decode(new byte[]{}, 79));
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public String getRegion() {
        return ConfigManager.sharedInstance().readString(ByteStringDecoder.decode(new byte[]{}, 56));
    }
}
