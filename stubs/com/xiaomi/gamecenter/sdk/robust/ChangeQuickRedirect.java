// Stand-in for the game-centre SDK's hot-fix proxy (com.xiaomi.gamecenter.sdk.robust): a patch slot that is never filled.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
