/*
 * Callback contract for a download-and-install lifecycle: preparation, progress, pause, resume,
 * cancel, error, completion, then install start and success; events carrying a DownloadHelper name
 * the task concerned.
 */
package app.ads.download;

public interface DownloadListener2 {
    void onPrepare();                      // 准备开始
    void onProgress(int progress);         // 下载中
    void onPause(DownloadHelper task, int progress);   // 暂停
    void onResume(DownloadHelper task, int progress);  // 继续
    void onCancel(DownloadHelper task);    // 取消
    void onError(DownloadHelper task, String error); // 失败
    void onComplete(DownloadHelper task);  // 下载完成
    void onInstallStart();                 // 开始安装
    void onInstallSuccess();               // 安装成功
}
