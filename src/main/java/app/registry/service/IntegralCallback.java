/*
 * An empty interface that adds no methods to its implementers.
 */
package app.registry.service;

public interface IntegralCallback {
}
