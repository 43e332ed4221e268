package com.telvirix;

import app.report.ReportPayload;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Hands login, user-info and permission results to the game through its native entry.
 */
public final class ResultBridge {
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_USER_INFO = 2;
    public static final int REQUEST_PERMISSION = 3;

    private ResultBridge() {
    }

    // request: which result; code: the agent type; result: the plug-in's outcome; data: the values as JSON
    private static void send(int request, int agentType, HashMap<String, String> result) {
        int outcome;
        try {
            outcome = Integer.parseInt(result.get(ReportPayload.KEY_CODE));
        } catch (NumberFormatException e) {
            outcome = 0;
        }
        NativeBridge.iiIIIIII(request, agentType, outcome, new JSONObject(result).toString());
    }

    public static void sendLoginResult(int agentType, HashMap<String, String> result) {
        send(REQUEST_LOGIN, agentType, result);
    }

    public static void sendUserInfoResult(int agentType, HashMap<String, String> result) {
        send(REQUEST_USER_INFO, agentType, result);
    }

    public static void sendPermissionResult(HashMap<String, String> result) {
        send(REQUEST_PERMISSION, 0, result);
    }
}
