package app.report;

/**
 * Receives one string value when it is ready.
 */
public interface StringCallback {
    void onValue(String value);
}
