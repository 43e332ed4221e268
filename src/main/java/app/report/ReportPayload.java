package app.report;

import java.util.HashMap;

/**
 * A plug-in's result: a code (1 = success), a message, and the values it returned.
 */
public class ReportPayload {
    public static final int SUCCESS = 1;
    public static final String KEY_CODE = "code";

    private final int pages;
    private final String title;
    private final HashMap<String, String> values = new HashMap<>();

    public ReportPayload(int pages, String title) {
        this.pages = pages;
        this.title = title;
    }

    public ReportPayload put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public int getPages() {
        return pages;
    }

    public String getTitle() {
        return title;
    }

    // the result as the game receives it: the code, the message, then the values
    public void fillReport(HashMap<String, String> report) {
        report.put(KEY_CODE, String.valueOf(pages));
        report.put("msg", title == null ? "" : title);
        report.putAll(values);
    }
}
