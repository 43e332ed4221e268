package com.xiaomi.gamecenter.channel.apk;

/**
 * The bytes that end an APK whose ZIP comment holds an encrypted channel.
 */
public final class ChannelMagic {
    public static final byte[] MAGIC = {'#', 'C', 'H', 'N', 'L', '#', 'v', '1'};

    private ChannelMagic() {
    }
}
