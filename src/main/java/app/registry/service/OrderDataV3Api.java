/*
 * An empty interface with no methods of its own.
 */
package app.registry.service;

public interface OrderDataV3Api {
}
