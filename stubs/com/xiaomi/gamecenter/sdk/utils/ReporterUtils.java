// Stand-in for the game-centre SDK's event reporter (com.xiaomi.gamecenter.sdk.utils): keeps the reported codes.
package com.xiaomi.gamecenter.sdk.utils;

import java.util.ArrayList;
import java.util.List;

public class ReporterUtils {
    private static final ReporterUtils instance = new ReporterUtils();

    public final List<String> reports = new ArrayList<>();

    public static ReporterUtils getInstance() {
        return instance;
    }

    public void report(int code) {
        report(code, "");
    }

    public void report(int code, String msg) {
        reports.add(code + ":" + msg);
    }
}
