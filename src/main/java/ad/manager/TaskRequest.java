package ad.manager;

import java.util.HashMap;

/**
 * The parameters with which an ad source is started.
 */
public class TaskRequest extends NativeResponse {
    public TaskRequest(HashMap<String, String> params) {
        super(params);
    }
}
