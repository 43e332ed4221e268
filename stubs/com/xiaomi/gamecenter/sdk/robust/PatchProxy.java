// Stand-in for the game-centre SDK's hot-fix proxy (com.xiaomi.gamecenter.sdk.robust): it never patches, so the original code runs.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
