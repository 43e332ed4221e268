// Stand-in for the game-centre sign-in and billing SDK (com.xiaomi.gamecenter.sdk): the login result listener.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
