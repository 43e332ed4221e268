/*
 * Receives the payload a plugin returns for a LoginTask, flattens it into a new map with
 * fillReport, and sends it through ResultBridge.sendLoginResult, tagged with the task's agentId.
 */
package com.torletor.agent;

import com.telvirix.ResultBridge;

import app.report.PayloadCallback;
import app.report.ReportPayload;

import java.util.HashMap;

public class LoginResultCallback implements PayloadCallback {
    
    public final LoginTask task;
    public LoginResultCallback(LoginTask loginTask) {
        this.task = loginTask;
    }

    @Override
    public void onPayload(ReportPayload payload) {
        HashMap<String, String> hashMap = new HashMap<>();
        payload.fillReport(hashMap);
        ResultBridge.sendLoginResult(task.agentId, hashMap);
    }
}
