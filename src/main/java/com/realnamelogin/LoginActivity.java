package com.realnamelogin;

import android.app.Activity;
import android.os.Bundle;

import app.idcard.UpdateDialog;

/**
 * The real-name login screen: it shows the real-name form over itself.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateDialog.getInstance().postVerifyDialog("");
    }
}
