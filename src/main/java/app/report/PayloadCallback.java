package app.report;

/**
 * Receives a plug-in's result (null when no plug-in answered).
 */
public interface PayloadCallback {
    void onPayload(ReportPayload payload);
}
