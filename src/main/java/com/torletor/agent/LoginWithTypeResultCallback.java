/*
 * Receives the payload for a LoginWithTypeTask, flattens it into a new map, and sends it through
 * ResultBridge.sendLoginResult; only the task's agentId is sent, not its type.
 */
package com.torletor.agent;

import com.telvirix.ResultBridge;

import app.report.PayloadCallback;
import app.report.ReportPayload;

import java.util.HashMap;

public class LoginWithTypeResultCallback implements PayloadCallback {
    public final LoginWithTypeTask task;

    public LoginWithTypeResultCallback(LoginWithTypeTask loginWithTypeTask) {
        task = loginWithTypeTask;
    }

    @Override
    public void onPayload(ReportPayload payload) {
        HashMap<String, String> result = new HashMap<>();
        payload.fillReport(result);
        ResultBridge.sendLoginResult(task.agentId, result);
    }
}
