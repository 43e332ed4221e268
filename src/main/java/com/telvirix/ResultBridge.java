package com.telvirix;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands login, user-info and permission results to the game, which reads the last one of each kind.
 */
public final class ResultBridge {
    private static final String TAG = "ResultBridge";
    private static final Map<String, HashMap<String, String>> lastResults = new HashMap<>();

    private ResultBridge() {
    }

    public static synchronized HashMap<String, String> getLastResult(String kind) {
        return lastResults.get(kind);
    }

    private static synchronized void send(String kind, HashMap<String, String> result) {
        lastResults.put(kind, result);
        Log.i(TAG, kind + " " + result);
    }

    public static void sendLoginResult(int agentType, HashMap<String, String> result) {
        result.put("agent", String.valueOf(agentType));
        send("login", result);
    }

    public static void sendUserInfoResult(int agentType, HashMap<String, String> result) {
        result.put("agent", String.valueOf(agentType));
        send("userInfo", result);
    }

    public static void sendPermissionResult(HashMap<String, String> result) {
        send("permission", result);
    }
}
