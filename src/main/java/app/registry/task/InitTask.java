/*
 * A task with one run method that takes and returns nothing.
 */
package app.registry.task;

public interface InitTask {
    void run();
}
