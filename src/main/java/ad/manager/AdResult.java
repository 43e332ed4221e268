package ad.manager;

/** The outcome of an ad step: an error code and message, with two free detail fields. */
public class AdResult {
    public String code;
    public String message;
    public String detail;
    public String extra;

    public AdResult(String code, String message, String detail, String extra) {
        this.code = code;
        this.message = message;
        this.detail = detail;
        this.extra = extra;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "AdResult{" + code + ", " + message + "}";
    }
}
