package app.messaging.background;

/** A task for a background executor: running it runs {@link #execute()}. */
public abstract class ReportCallback implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
