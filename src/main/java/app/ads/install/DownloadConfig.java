/*
 * Settings holder whose values are public mutable fields with getters; defaults are ratio 0.13,
 * three retries, error code 0 and seven concurrent.
 */
package app.ads.install;

public class DownloadConfig {
    public float ratio = 0.13F;
    public int retryCount = 3;
    public int errorCode = 0;
    public int maxConcurrent = 7;

    // 提供 getter
    public float getRatio() { return ratio; }
    public int getRetryCount() { return retryCount; }
    public int getErrorCode() { return errorCode; }
    public int getMaxConcurrent() { return maxConcurrent; }
}
