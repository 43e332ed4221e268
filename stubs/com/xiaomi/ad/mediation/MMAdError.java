// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): the error that its listeners receive.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_NO_CONTAINER = -100;
    public static final int LOAD_NO_ACTIVITY = -101;
    public static final int AD_DESTROYED = -102;
    public static final int INIT_FAILED = -103;

    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
