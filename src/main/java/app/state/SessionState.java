package app.state;

public class SessionState {
    public static SessionState instance;

    public long elapsedMillis = 0;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }
}
