/*
 * Carries one download task's progress, size, state or error from the download code to the
 * listener registered for its task id, routed by DownloadManager2.onMessageEvent. Each constructor
 * fills only some fields, and any field it skips keeps its Java default of 0 or null, so a reader
 * must know which kind of event it got.
 */
package app.download.worker;

public class DownloadEvent {
    public long taskId;
    public String path;
    public int type;
    public int state;
    public int code;
    public int count;
    public String error;
    public long size;


    /**
     * Values meant for the state field. Nothing in this class checks that state holds one of them.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_COMPLETE = 3;

    /**
     * Overload choice depends on the fourth argument's static type: new DownloadEvent(id, t, c, 5)
     * binds here and sets count, while passing 5L binds to the size constructor below.
     */
    public DownloadEvent(long taskId, int type, int code, int count) {
        this.taskId = taskId;
        this.type = type;
        this.code = code;
        this.count = count;
    }

    public DownloadEvent(long taskId, int type, int code, long size) {
        this.taskId = taskId;
        this.type = type;
        this.code = code;
        this.size = size;
    }


    /**
     * Leaves code, count and size at 0 and error null.
     */
    public DownloadEvent(long taskId, int type, int state, String path) {
        this.taskId = taskId;
        this.type = type;
        this.state = state;
        this.path = path;
    }

    /**
     * Leaves state, code, count and size at 0 and path null.
     */
    public DownloadEvent(long taskId, int type, String error) {
        this.taskId = taskId;
        this.type = type;
        this.error = error;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getCode() {
        return code;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getState() {
        return state;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getError() {
        return error;
    }

}
