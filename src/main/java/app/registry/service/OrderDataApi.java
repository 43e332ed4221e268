/*
 * Declares no methods; implementers share only this type.
 */
package app.registry.service;

public interface OrderDataApi {
}
