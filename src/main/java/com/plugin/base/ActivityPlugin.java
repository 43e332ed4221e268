package com.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.report.PayloadCallback;
import app.report.ReportPayload;

import java.util.HashMap;

/**
 * Base of a login and social plug-in. A plug-in overrides what it offers; the rest answers "not offered".
 */
public abstract class ActivityPlugin {

    // the plug-in's type, by which the game asks for it
    public abstract int getVersion();

    // starts the plug-in; ready runs once it can be used
    public void onPrepare(Context context, Runnable ready) {
        ready.run();
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSupported() {
        return false;
    }

    public Boolean isAvailable() {
        return false;
    }

    public boolean isLoggedIn() {
        return false;
    }

    // login
    public void bindCallback(PayloadCallback callback) {
        callback.onPayload(notOffered());
    }

    // login of a given kind
    public void onCodeResult(int type, PayloadCallback callback) {
        callback.onPayload(notOffered());
    }

    // logout
    public void stopSession() {
    }

    public ReportPayload getLoginPayload() {
        return null;
    }

    // the user info kept since the last login
    public ReportPayload createAdapter() {
        return null;
    }

    // refreshes the user info
    public void setCallback(PayloadCallback callback) {
        callback.onPayload(notOffered());
    }

    // refreshes the user info of a given kind
    public void startSession(PayloadCallback callback, int type) {
        callback.onPayload(notOffered());
    }

    public void onParamsReceived(HashMap<String, String> userInfo) {
    }

    // share
    public void execute(HashMap<String, String> params, PayloadCallback callback) {
        callback.onPayload(notOffered());
    }

    // invite
    public void onParamsCallback(HashMap<String, String> params, PayloadCallback callback) {
        callback.onPayload(notOffered());
    }

    // mini program
    public void onEvent(String programId, String path) {
    }

    // customer service
    public void trackEvent(String corpId, String serviceUrl, PayloadCallback callback) {
        callback.onPayload(notOffered());
    }

    // opens the plug-in's app
    public void reset() {
    }

    public void onPermissionResult(int requestCode, String[] permissions, String title, String message, PayloadCallback callback) {
        callback.onPayload(notOffered());
    }

    protected ReportPayload notOffered() {
        return new ReportPayload(0, getClass().getSimpleName() + " does not offer this");
    }

    public void onActivityCreate(Activity activity, Bundle bundle) {
    }

    public void onActivitySaveState(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigChanged(Activity activity, Configuration configuration) {
    }
}
