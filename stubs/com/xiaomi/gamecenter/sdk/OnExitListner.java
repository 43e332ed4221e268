// Stand-in for the game-centre sign-in and billing SDK (com.xiaomi.gamecenter.sdk): the exit listener (the SDK's own spelling).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
