/*
 * Keyed store that AdInfo opens, finishes and reads entries through.
 */
package app.cache2;

public interface AdSdkRegistry {
    public String get(String key);

    public boolean remove(String key, boolean isdownloaded);

    public String read(String key);
}
