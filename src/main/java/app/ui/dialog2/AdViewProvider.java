/*
 * Holds a set of playback-style values and free-form string extras for one ad view, and converts
 * them to and from a flat map of strings. The map constructor sends each recognised key to its
 * setter, parsing numeric text, and keeps every other key as an extra. toMap writes sixteen fixed
 * entries and then copies the extras on top. readFrom fills page and lastIndex from an AdProvider.
 * setStatus also rewrites url for some codes, so the order in which status and url are applied
 * decides the final url.
 */
package app.ui.dialog2;

import com.c.u.AdProvider;

import java.util.HashMap;
import java.util.Map;

public class AdViewProvider {
    /**
     * Defaults hold until a setter, readFrom or the map constructor changes them. status starts at
     * -4, outside the -1 to -3 range that setStatus reacts to, and is assigned directly here, so
     * url stays empty at first.
     */
    public int quality = 1;
    public String artist = "";
    public int level = 0;
    public int status = -4;
    public String label = "";
    public int page = 0;
    public String album = "";
    public int slot = -1;
    public String url = "";
    public int duration = 0;
    public String fileName = "";
    public int lastIndex = -1;
    public float volume = 0.0f;
    public float speed = 1.0f;
    public String summary = "";
    public String genre = "";
    /**
     * Extras are only written out by toMap, after the fixed entries, so an extra whose key matches
     * a fixed key replaces that entry's value.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPage() {
        return this.page;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setUrl(String url) {
        // Null becomes an empty string through this setter, as in setGenre and setAlbum; the other
        // string setters store null as given.
        this.url = url == null ? "" : url;
    }

    public String getArtist() {
        return this.artist;
    }

    public void putExtra(String key, String value) {
        // HashMap.put replaces any earlier value under the same key and accepts a null key or
        // value here, although toMap later drops such entries.
        this.extras.put(key, value);
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getLabel() {
        return this.label;
    }

    public void readFrom(AdProvider adProvider) {
        // Only page and lastIndex change; every other field keeps its value.
        this.page = adProvider.getNetworkId();
        this.lastIndex = adProvider.getPriority();
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getUrl() {
        return this.url;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAlbum() {
        return this.album;
    }

    public HashMap<String, String> getExtras() {
        // Returns the field itself, not a copy, so changes made through the result show up in this
        // object and in later toMap output.
        return this.extras;
    }

    public int getQuality() {
        return this.quality;
    }

    public int getLevel() {
        return this.level;
    }

    public void setStatus(int status) {
        // The status is stored first, and url is then changed only for -1, -2 or -3. A later
        // setUrl still wins: setStatus(-2) then setUrl("x") leaves url as "x", while the reverse
        // order leaves the fixed text.
        this.status = status;
        // Status codes -1 to -3 also replace the url with a fixed text
        if (status == -3) {
            this.url = app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 162);
        } else if (status == -2) {
            this.url = app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 249);
        } else if (status == -1) {
            this.url = app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 72);
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getSpeed() {
        return this.speed;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setGenre(String genre) {
        this.genre = genre == null ? "" : genre;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAlbum(String album) {
        this.album = album == null ? "" : album;
    }

    public float getVolume() {
        return this.volume;
    }

    public int getSlot() {
        return this.slot;
    }

    public int getStatus() {
        return this.status;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getDuration() {
        return this.duration;
    }

    public static HashMap<String, String> toMap(final AdViewProvider action) {
        // Uses an anonymous HashMap subclass whose initializer reads action, so a null action
        // fails on the first getter. Numbers become text through String.valueOf, so the default
        // volume 0.0f is written as "0.0" and speed 1.0f as "1.0".
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 61), String.valueOf(action.getQuality()));
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 62), String.valueOf(action.getPage()));
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 219), String.valueOf(action.getLastIndex()));
                this.put(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 206), String.valueOf(action.getSlot()));
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 201), String.valueOf(action.getLevel()));
                // String.valueOf turns a null label into the text "null", while artist, album,
                // genre, summary and fileName below are put as they are, so a null there stays a
                // null map value.
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 159), String.valueOf(action.getLabel()));
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 214), action.getArtist());
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 127), String.valueOf(action.getStatus()));
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 88), action.getAlbum());
                this.put(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 216), String.valueOf(action.getUrl()));
                this.put(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 48), action.getGenre());
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 41), String.valueOf(action.getDuration()));
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 210), String.valueOf(action.getVolume()));
                this.put(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 225), String.valueOf(action.getSpeed()));
                this.put(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 253), action.getSummary());
                this.put(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 64), action.getFileName());
            }
        };
        // Extras are copied last, so they override fixed entries that have the same key.
        for (Map.Entry<String, String> entry : action.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null or empty key or a null value are skipped, so extras stored
            // through putExtra with such keys or values never reach the map.
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Leaves every field at its declared default.
     */
    public AdViewProvider() {
    }

    public AdViewProvider(HashMap<String, String> extrasMap) {
        // A null map throws at entrySet. Keys the map lacks keep their defaults. Because HashMap
        // iteration order is not fixed, if a status of -1 to -3 and a url entry are both present,
        // the url that survives depends on which entry comes last.
        for (Map.Entry<String, String> entry : extrasMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only null keys and values are dropped here, so an empty key is kept as an extra, but
            // toMap later leaves it out.
            if (key != null && value != null) {
                // Known keys go to their setters, any other key is kept as an extra
                if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 251))) {
                    setFileName(value);
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 4))) {
                    setAlbum(value);
                } else if (key.equals(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 79))) {
                    setUrl(value);
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 181))) {
                    // Integer.parseInt throws NumberFormatException on text such as "1.5" or "",
                    // which stops construction partway through. The same holds for page, duration,
                    // slot, level and quality.
                    setStatus(Integer.parseInt(value));
                } else if (key.equals(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 7))) {
                    setLabel(value);
                } else if (key.equals(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 167))) {
                    setArtist(value);
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 58))) {
                    setPage(Integer.parseInt(value));
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 79))) {
                    setDuration(Integer.parseInt(value));
                } else if (key.equals(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 36))) {
                    // Float.parseFloat accepts decimal text such as "0.5", unlike the integer
                    // fields, but still throws on empty or non-numeric text.
                    setVolume(Float.parseFloat(value));
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 147))) {
                    setSummary(value);
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 98))) {
                    setSlot(Integer.parseInt(value));
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 232))) {
                    setSpeed(Float.parseFloat(value));
                } else if (key.equals(app.core.util.strings.codec.TextDecoder.decode(new byte[]{}, 43))) {
                    setGenre(value);
                } else if (key.equals(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 87))) {
                    setLevel(Integer.parseInt(value));
                } else if (key.equals(app.core.util.strings.codec.StringDecoder.decode(new byte[]{}, 78))) {
                    setQuality(Integer.parseInt(value));
                } else {
                    putExtra(key, value);
                }
            }
        }
    }
}
