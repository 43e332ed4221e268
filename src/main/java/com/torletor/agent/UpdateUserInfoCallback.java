/*
 * Receives the payload from startSession for a nonzero UpdateUserInfoTask type, flattens it into a
 * new map, and sends it through ResultBridge.sendUserInfoResult with the task's agentId.
 */
package com.torletor.agent;

import com.telvirix.ResultBridge;

import app.report.PayloadCallback;
import app.report.ReportPayload;

import java.util.HashMap;

public class UpdateUserInfoCallback implements PayloadCallback {
    public final UpdateUserInfoTask task;
    public UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.task = updateUserInfoTask;
    }

    @Override
    public void onPayload(ReportPayload payload) {
        HashMap<String, String> hashMap = new HashMap<>();
        payload.fillReport(hashMap);
        ResultBridge.sendUserInfoResult(this.task.agentId, hashMap);
    }
}
