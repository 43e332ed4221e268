/*
 * Reads an input stream fully into a byte array and closes streams without throwing, logging any
 * read or close error.
 */
package app.stream;

import ad.layout.size.Logger2;

import stringcodec.core.runtime.text.decoder.StringDecoder;
import stringcodec.core.runtime.text.decoder.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {

    /**
     * Returns null on any read error, and always closes the input stream, so callers must not use
     * it afterwards.
     */
    public static byte[] readAll(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                // A read of 0 bytes ends the loop just like end of stream (-1), and the bytes
                // collected so far are returned.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[0], 50), StringDecoder2.decode(new byte[0], 124), e);
            return null;
        } finally {
            closeQuietly(inputStream);
            // Closing a ByteArrayOutputStream does nothing; toByteArray has already returned a
            // copy of the data.
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * A null argument is ignored, and close failures are logged and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[0], 64), StringDecoder.decode(new byte[0], 31), e);
            }
        }
    }

}
