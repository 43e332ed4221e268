package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketTouchTest {
    @Test
    public void amountsInCentsAndIdsComeOutWithTheHotFixProxyNeverPatching() {
        // whole yuan are printed plainly; other amounts go through a hidden format and come out ""
        assertEquals("12", SocketTouch.formatAmount(1200));
        assertEquals("", SocketTouch.formatAmount(1234));
        assertTrue(SocketTouch.generateUuid().matches("[0-9a-f]{32}"));
        int n = SocketTouch.randomUpTo(3);
        assertTrue(n >= 1 && n <= 3);
        // no server offset stored: the time is the device's
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(Long.parseLong(SocketTouch.getAdjustedTime()) - now) < 5000);
    }
}
