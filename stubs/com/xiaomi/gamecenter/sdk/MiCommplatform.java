// Stand-in for the game-centre sign-in and billing SDK (com.xiaomi.gamecenter.sdk): login gives a stand-in account, pay always answers unpaid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILURE = -18003;
    public static final int EXIT = 10001;

    private static MiCommplatform instance;

    // what the platform answers; pay stays unpaid unless a test sets payCode
    public int loginCode = LOGIN_SUCCESS;
    public int payCode = PAY_FAILURE;
    public final MiAccountInfo account = new MiAccountInfo("stand-in-uid", "stand-in-session");

    // records of the calls the project made
    public boolean userAgreed;
    public int loginCount;
    public int exitCount;
    public final List<MiBuyInfo> payRequests = new ArrayList<>();
    public final List<MiReportOrder> reportedOrders = new ArrayList<>();

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        loginCount++;
        listener.finishLoginProcess(loginCode, loginCode == LOGIN_SUCCESS ? account : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        payRequests.add(buyInfo);
        listener.finishPayProcess(payCode);
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        exitCount++;
        listener.onExit(EXIT);
    }
}
