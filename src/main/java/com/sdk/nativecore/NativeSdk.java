/*
 * Declares many native entry points and one static LoadListener slot. notifyLoaded and
 * notifyStatus forward to that listener, so native code or Java code can report progress through
 * them. CODE_0 to CODE_8 are int constants, each equal to the digit in its name.
 */
package com.sdk.nativecore;

public final class NativeSdk {

    public static final int CODE_8 = 8;

    public static final int CODE_1 = 1;

    public static final int CODE_7 = 7;

    public static final int CODE_6 = 6;

    public static final int CODE_5 = 5;

    public static final int CODE_2 = 2;

    public static final int CODE_4 = 4;

    /** 当前的回调监听者 */
    private static LoadListener listener;

    public static final int CODE_0 = 0;

    public static final int CODE_3 = 3;

    private NativeSdk() {
    }

    /**
     * Each native method here binds to its library function by JNI name and signature. Renaming a
     * method, changing its parameter types or moving the class breaks the link, and the call then
     * fails with UnsatisfiedLinkError. Calling any of them before the defining library is loaded
     * fails the same way.
     */
    public static native void BbKVwJ(int first, int second);

    public static native boolean BmebZFjUwMGndmqeF(String text);

    public static native void CRuKFDO(String text);

    public static native void EDZirlvXVHyDFIP();

    public static native void EhvEohBjMeLmluKldOTv();

    public static native boolean EyNTTZZLziOwTBoW(String text, int value);

    public static native void FKRJLE(int value);

    public static native void FeUKLM(String text);

    public static native void GsHSNwlwm(String text);

    public static native int KigWil();

    public static native boolean NAYhhbtmPHdEdOsVe(String text);

    public static native void OIHieVxyEOSfXiYPP(int value);

    public static native void OOZBJgg();

    public static native boolean PwILR(String text);

    public static native void SOFGngeNwgjLwDpsg(int value, String text);

    public static native void SlvkOCaF(boolean flag);

    public static native boolean TBELyxGTOdWYJTmnrYRw();

    public static native void TghmnR(String text);

    public static native int UDlRRiPxfiaIhIBymvt();

    public static native boolean UerQtx();

    public static native void VrNPju(String text);

    public static native void WRnxLJVrVj(int first, int second);

    public static native String WVRbfsqgYSM(String text);

    public static native void XqtbehbjgRI(String text, int first, int second, int third, int fourth);

    public static native String aXuFWTXfEBgGhjVM(String text);

    public static native int dTulFa(String text);

    public static native boolean dVLbThhJWVwFIURzZRm(String text);

    public static native void dqmEzOa();

    public static native int eRcwo(String text, int first, int second);

    public static native String eXvMJSyCRQsvoCQJCFvw(String text);

    public static native void gwUvqDtVOe(int first, int second);

    public static native String hPyySqzyIfXVC(String text);

    public static native int hhIPdEyTiMIykJdy(String text);

    /**
     * There is a single slot: setting a listener replaces the previous one, and null clears it,
     * after which notifications are dropped silently.
     */
    public static void setLoadListener(LoadListener listener) {
        NativeSdk.listener = listener;
    }

    public static native int iEUVafYGTDEZo();

    public static native boolean iEYSuTugeqtbZNz(String text);

    public static native void iiIIIIII(String text, int first, int second);

    public static native boolean ikrsNbDieJHATmXlNXpw(String text);

    public static native void imblPWLZeHh(int first, int second);

    public static native void jVtGVVzRn(int value);

    public static native void kBxLxRVTbSWUJXzmA();

    public static native boolean kfBSYHsdiJjWcfCcJ(String text);

    /**
     * The static field is copied to a local first, so the null check and onLoaded use the same
     * listener. If no listener is set, this does nothing.
     */
    public static void notifyLoaded() {
        LoadListener listener = NativeSdk.listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public static native int miPWrcLNWlvfeQAUWn();

    public static native void ojdhimqNRbBsgphH(String text);

    /**
     * The status int is passed through unchanged; with no listener set, this call does nothing.
     */
    public static void notifyStatus(int status) {
        LoadListener listener = NativeSdk.listener;
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    public static native void rdEiB(String text);

    public static native void rlKcdsx(int first, int second, int third);

    public static native String sLEj(String first, String second);

    public static native void vScDoAiLPk(int first, int second, int third);

    public static native void vgyOBS(String text);

    public static native String waQRagTefuHEJHxUFcuy(String text, int first, int second, int third, int fourth, int fifth);

    public static native void xCZCbj(String text);

    /**
     * Callbacks run on whichever thread calls notifyLoaded or notifyStatus, so implementers must
     * handle their own threading.
     */
    public interface LoadListener {
        void onStatus(int status);

        void onLoaded();
    }
}
