/*
 * The values match android.util.Log priorities, which DefaultLogPrinter switches on.
 */
package i1iiiii1.ii1ii11.i11IIii.iiIIIIII.logging;

public interface LogPrinter {
    int VERBOSE = 2;
    int DEBUG = 3;
    int INFO = 4;
    int WARN = 5;
    int ERROR = 6;
    int ASSERT = 7;

    void print(int priority, String tag, String msg, Throwable tr);
}
