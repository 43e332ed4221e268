/*
 * A service with a single release method and nothing more.
 */
package app.registry.service;

public interface ServiceInterface {
    void release();
}
