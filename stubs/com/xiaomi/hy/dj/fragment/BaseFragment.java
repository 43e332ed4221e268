// Stand-in for the game-centre pay SDK's fragment base (com.xiaomi.hy.dj.fragment): a progress dialog and the result calls, recorded.
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public abstract class BaseFragment extends Fragment {
    public ProgressDialog dialog;
    public int errorCode;
    public String queriedOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
    }

    public abstract void onPay(String orderId, String payInfo, String extra);

    public abstract void onQuery(String status);

    public void queryResult(String orderId, long delayMs, long intervalMs) {
        queriedOrder = orderId;
    }

    public void callbackErrorcode(int code) {
        errorCode = code;
    }
}
