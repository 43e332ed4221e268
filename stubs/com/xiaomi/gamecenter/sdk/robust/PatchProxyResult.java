// Stand-in for the game-centre SDK's hot-fix proxy (com.xiaomi.gamecenter.sdk.robust): the answer of a patch lookup.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
