package app.report;

/**
 * Receives one text value.
 */
public interface StringCallback {
    void onValue(String value);
}
