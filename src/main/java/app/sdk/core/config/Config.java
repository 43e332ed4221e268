/*
 * Mutable settings object holding a mode, name, enabled flag, path and token. It is built through
 * the nested Builder, whose values the constructor copies once. Later changes go through the
 * Config setters and leave the builder untouched.
 */
package app.sdk.core.config;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class Config {
    /**
     * This initializer is always overwritten by the constructor, so the effective default comes
     * from the builder.
     */
    public int mode = -1;
    public String name;
    public boolean enabled = false;
    public String path;
    public String token;

    /**
     * Copies each builder value when the Config is created, so changing the builder afterwards
     * does not affect this Config. Passing a null builder throws NullPointerException.
     */
    public Config(Builder i) {
        this.mode = i.mode;
        this.name = i.name;
        this.enabled = i.enabled;
        this.path = i.path;
        this.token = i.token;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // Follows the same pattern as AdResult.toString. Mode and enabled are printed bare, while
        // name, path and token are each followed by a single quote, and the result ends with a
        // closing brace.
        return StringDecoder2.decode(new byte[]{}, 194) + mode +
                StringDecoder2.decode(new byte[]{}, 137) + name + "'" +
                StringDecoder.decode(new byte[]{}, 51) + enabled +
                StringDecoder.decode(new byte[]{}, 33) + path + "'" +
                StringDecoder2.decode(new byte[]{}, 51) + token + "'}";
    }

    public static class Builder {
        /**
         * A mode of -1 and an enabled value of false reach the Config whenever withMode or
         * withEnabled is never called.
         */
        public int mode = -1;
        public String name;
        public boolean enabled = false;
        public String path;

        public String token;

        /**
         * Each with method returns this, so calls can be chained before build.
         */
        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public String getPath() {
            return path;
        }

        public String getToken() {
            return token;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public String getName() {
            return name;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Each call creates a new Config from the builder's current values. One builder can
         * therefore produce several independent configs.
         */
        public Config build() {
            return new Config(this);
        }

        public int getMode() {
            return mode;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withMode(int mode) {
            this.mode = mode;
            return this;
        }
    }
}
