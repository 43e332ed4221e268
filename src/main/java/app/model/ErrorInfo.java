/*
 * Holds an error code and message, which default to -1 and an empty string, or are copied from a
 * MimoAdError's ERROR_CODE and ERROR_MSG fields.
 */
package app.model;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class ErrorInfo {

    public int errorCode = -1;
    public String errorMsg = "";

    public ErrorInfo() {
    }

    public ErrorInfo(MimoAdError mimoAdError) {
        this.errorCode = mimoAdError.ERROR_CODE;
        this.errorMsg = mimoAdError.ERROR_MSG;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

}
