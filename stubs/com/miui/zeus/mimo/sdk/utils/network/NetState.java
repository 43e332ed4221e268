// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) network states.
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
