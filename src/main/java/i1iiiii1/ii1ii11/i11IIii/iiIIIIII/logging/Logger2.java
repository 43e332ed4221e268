/*
 * A lazily created singleton sends each log call to an optional custom printer and to a built-in
 * DefaultLogPrinter. The custom printer receives the whole message. The default printer receives
 * it in 3000-character chunks. log is synchronized, so chunks from concurrent calls do not
 * interleave.
 */
package i1iiiii1.ii1ii11.i11IIii.iiIIIIII.logging;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {
    public static volatile Logger2 instance;
    public static ReentrantLock lock = new ReentrantLock();

    public LogPrinter printer;
    public DefaultLogPrinter defaultPrinter = new DefaultLogPrinter();

    /**
     * Double-checked locking relies on the volatile field, so other threads see a fully built
     * instance.
     */
    public static Logger2 getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger2();
            }
            lock.unlock();
        }
        return instance;
    }


    public void setEnabled(boolean enabled) {
        if (this.defaultPrinter != null) {
            defaultPrinter.setEnabled(enabled);
        }
    }

    public void setPrinter(LogPrinter printer) {
        this.printer = printer;
    }

    /**
     * A size below the array length keeps the first size bytes and then drops the last character.
     * Example: "hello" with size 3 becomes "hel", then "he".
     */
    public String decodeBytes(byte[] data, int size) {
        if (data == null || size < 1) {
            return null;
        }
        if (size >= data.length) {
            return new String(data);
        }
        String string = new String(Arrays.copyOf(data, size));
        return string.substring(0, string.length() - 1);
    }

    public synchronized void log(int priority, String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.print(priority, tag, msg, tr);
        }
        if (defaultPrinter != null && !TextUtils.isEmpty(msg)) {
            // Long messages are split into chunks; the last chunk takes the remainder
            int partSize = 3000;
            // A message of 7000 characters gives partCount 2: chunk 0 covers 0 to 3000, and the
            // last chunk takes the remaining 4000. A message under 3000 characters gives 0 and is
            // printed whole. The last chunk can therefore reach 5999 characters.
            int partCount = msg.length() / partSize;
            if (partCount >= 1) {
                for (int i = 0; i < partCount; i++) {
                    String part = (i == partCount - 1) ? msg.substring(partSize * i) : msg.substring(partSize * i, partSize * (i + 1));
                    defaultPrinter.print(priority, tag, part, tr);
                }
            } else {
                defaultPrinter.print(priority, tag, msg, tr);
            }
        }
    }
}
