// Stand-in for the game-centre sign-in and billing SDK (com.xiaomi.gamecenter.sdk): the pay result listener.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
