/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package app.ads.callback;

public interface AdMarker {
}
