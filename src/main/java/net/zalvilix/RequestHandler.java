/*
 * Single-method contract for accepting an ad request's extras for dispatch.
 */
package net.zalvilix;

import ads.response.json.AdExtras;

public interface RequestHandler {
    void handle(AdExtras extras);
}
