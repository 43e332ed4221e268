package ad.manager;

/**
 * The outcome of an ad request that failed: the code and message of the shell and those of the ad SDK.
 */
public class AdResult {
    private final String code;
    private final String message;
    private final String sdkCode;
    private final String sdkMessage;

    public AdResult(String code, String message, String sdkCode, String sdkMessage) {
        this.code = code;
        this.message = message;
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }

    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getSdkCode() { return sdkCode; }
    public String getSdkMessage() { return sdkMessage; }

    @Override
    public String toString() {
        return "AdResult{" + code + ", " + message + ", " + sdkCode + ", " + sdkMessage + "}";
    }
}
