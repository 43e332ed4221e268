package com.xiaomi.gamecenter.channel.apk.qw;

/**
 * The APK is not laid out as a signed ZIP archive should be.
 */
public class ApkSignatureException extends Exception {
    public ApkSignatureException(String message) {
        super(message);
    }
}
