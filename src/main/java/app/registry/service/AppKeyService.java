/*
 * Declares nothing; it gives implementers a shared type alone.
 */
package app.registry.service;

public interface AppKeyService {
}
