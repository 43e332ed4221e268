/*
 * Lists the five ad kinds passed to AdManager's load, isLoaded and preload methods.
 */
package app.ads.callback;

public enum AdType {
    Banner,
    Inter,
    Video,
    Native,
    All
}
