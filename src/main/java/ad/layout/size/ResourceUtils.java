/*
 * Looks up resource IDs by name in the app's own package through Resources.getIdentifier. The
 * numbered getIdForType methods pass a decoded type name, and the plain wrappers pass the fixed
 * types id, layout, drawable and anim. All of them go through getResourceId(type, name).
 */
package ad.layout.size;

import android.content.Context;
import android.content.res.Resources;

import app.strings.codec.ByteStringDecoder;
import app.strings.codec.StringDecoder;

public class ResourceUtils {

    /**
     * Resolves against the application context's package name, so resources in other packages are
     * not found. getIdentifier returns 0 when nothing matches, and callers must treat 0 as
     * missing.
     */
    public static int getResourceId(String type, String name) {
        Context context = AppGlobals.getAppContext();
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return resources.getIdentifier(name, type, packageName);
    }

    /**
     * The getIdForType methods differ only in the decoded string they pass as the resource type.
     */
    public static int getIdForType255(String name) {
        return getResourceId(ByteStringDecoder.decode(new byte[]{}, 255), name);
    }

    public static int getIdForType175(String name) {
        return getResourceId(ByteStringDecoder.decode(new byte[]{}, 175), name);
    }

    public static int getIdForType147(String name) {
        return getResourceId(ByteStringDecoder.decode(new byte[]{}, 147), name);
    }

    public static int getIdForType246(String name) {
        return getResourceId(ByteStringDecoder.decode(new byte[]{}, 246), name);
    }

    public static int getIdForType164(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 164), name);
    }

    public static int getIdForType153(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 153), name);
    }

    /**
     * getResourceId(String), getId and getViewId all return the same value: the ID of type id with
     * the given name.
     */
    public static int getResourceId(String name) {
        return getResourceId("id", name);
    }

    public static int getId(String name) {
        return getResourceId("id", name);
    }

    public static int getViewId(String name) {
        return getResourceId("id", name);
    }

    public static int getLayoutId(String name) {
        return getResourceId("layout", name);
    }

    public static int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public static int getAnimId(String name) {
        return getResourceId("anim", name);
    }
}
