/*
 * Declares an empty callback type; implementing it requires no methods.
 */
package app.ads.download;

public interface InstallCallback {
}
