/*
 * Finds a ZIP end of central directory record. It reads the file's last bytes, at most the 22-byte
 * record plus the largest 65535-byte comment, and scans them backwards for the record's signature.
 * A hit counts only when the record's comment-length field matches the bytes left after it. It
 * returns a Pair2 of the record buffer and its file offset.
 */
package com.xiaomi.gamecenter.channel.apk.qw;

import com.xiaomi.gamecenter.channel.apk.Pair2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds a ZIP archive's end of central directory record.
 */
public final class ZipFooterReader {
    public static final int EOCD_SIGNATURE = 0x06054b50;
    public static final int EOCD_SIZE = 22;

    private ZipFooterReader() {
    }

    /**
     * @return the record with its comment (little-endian, positioned at its start) and its offset in the file
     */
    public static Pair2 readEndOfCentralDirectory(RandomAccessFile file) throws IOException, ApkSignatureException {
        long length = file.length();
        // A file shorter than a bare record cannot hold one.
        if (length < EOCD_SIZE) {
            throw new ApkSignatureException("not a ZIP archive: " + length + " bytes");
        }
        // A 1,000,000-byte file reads a tail of 22 + 65535 = 65557 bytes; a 100-byte file reads
        // all 100.
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer buffer = ByteBuffer.allocate(tail).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(length - tail);
        file.readFully(buffer.array());
        // The scan starts at the last spot where a whole record fits, so a record with no comment
        // is tried first and the match nearest the end wins.
        for (int start = tail - EOCD_SIZE; start >= 0; start--) {
            if (buffer.getInt(start) == EOCD_SIGNATURE
                    && ApkSignatureChecks.getUnsignedShort(buffer, start + 20) == tail - start - EOCD_SIZE) {
                ByteBuffer eocd = ByteBufferUtils.slice(buffer, start, tail);
                // The file offset is the tail's start plus start: 1,000,000 - 65557 + 65535 =
                // 999,978.
                return Pair2.of(eocd, Long.valueOf(length - tail + start));
            }
        }
        throw new ApkSignatureException("no end of central directory record");
    }
}
