/*
 * Callback pair reporting a file's download status code and its completion.
 */
package app.cache2;

public interface DownloadListener2 {
    void onDownloadStatus(String fileName, int status);

    void onDownloaded(String fileName);
}
