/*
 * Reads little-endian fields of a ZIP end of central directory record held in a buffer. It also
 * checks whether a ZIP64 locator sits right before that record in the file. Field offsets are
 * counted from the buffer's position, so the buffer must start at the record, as ZipFooterReader's
 * result does.
 */
package com.xiaomi.gamecenter.channel.apk.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the fields of a ZIP end of central directory record.
 */
public final class ApkSignatureChecks {
    public static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    public static final int ZIP64_LOCATOR_SIZE = 20;

    private ApkSignatureChecks() {
    }

    /** Whether a ZIP64 end of central directory locator stands right before the record. */
    public static boolean hasZip64Footer(RandomAccessFile file, long eocdOffset) throws IOException {
        // A record nearer the file start than 20 bytes leaves no room for a locator.
        if (eocdOffset < ZIP64_LOCATOR_SIZE) {
            return false;
        }
        // Only the locator's 4-byte signature is read, at 20 bytes before the record.
        ByteBuffer locator = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(eocdOffset - ZIP64_LOCATOR_SIZE);
        file.readFully(locator.array());
        return locator.getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        // Bytes 16 to 19 of the record hold the central directory's start offset, and bytes 12 to
        // 15 its size.
        return getUnsignedInt(eocd, eocd.position() + 16);
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        return getUnsignedInt(eocd, eocd.position() + 12);
    }

    public static int getUnsignedShort(ByteBuffer buffer, int offset) {
        // Masking reads the bytes unsigned: 0xFFFF comes out as 65535, not -1.
        return buffer.getShort(offset) & 0xffff;
    }

    public static long getUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }
}
