/*
 * Turns short string codes into layout resource identifiers, pixel dimensions, screen edges, 16:9
 * or 9:16 sizes, or yes/no support flags. Each method works in two stages. A first switch compares
 * the input against constants produced by StringDecoder or ByteStringDecoder and records a small
 * index, with -1 meaning no match. A second step maps that index to a result through
 * ResourceUtils.getLayoutId, DensityUtils.dpToPx or DeviceInfo. Every method is static and keeps
 * no state, so calls need no order, and the constants are decoded again on every call rather than
 * cached.
 */
package ad.layout.size;

import android.content.Context;
import android.text.TextUtils;

import app.context.DeviceInfo;
import ad.layout.size.DensityUtils;
import lib.text.codec.string.decode.ByteStringDecoder;
import lib.text.codec.string.decode.StringDecoder;

/**
 * 广告布局工具类
 * 提供各种广告布局相关的计算与映射
 */
public class AdLayoutUtils {

    /**
     * 根据广告大小代码解析对应的资源ID
     */
    public static int resolveAdSizeCode(String sizeCode) {
        // An empty or null code never reaches the table below; it goes straight to its own
        // fallback resource key.
        if (TextUtils.isEmpty(sizeCode)) {
            return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 227));
        }
        // 先按哈希值分组，再逐一比较字符串
        int index = -1;
        // The index stays -1 when the hash matches no case, or when the hash matches but equals
        // rejects a different string that shares it. A -1 then reaches the default branch of the
        // mapping switch.
        switch (sizeCode.hashCode()) {
            case -791633793:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 92))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 72))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 82))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 180))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 175))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 221))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (sizeCode.equals(ByteStringDecoder.decode(new byte[]{}, 223))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 141))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 211))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (sizeCode.equals(ByteStringDecoder.decode(new byte[]{}, 63))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 129))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (sizeCode.equals(ByteStringDecoder.decode(new byte[]{}, 37))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 170))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (sizeCode.equals(ByteStringDecoder.decode(new byte[]{}, 167))) {
                    index = 2;
                }
                break;
            case 1733928087:
                if (sizeCode.equals(StringDecoder.decode(new byte[]{}, 252))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (sizeCode.equals(ByteStringDecoder.decode(new byte[]{}, 178))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        String resourceKey;
        // The sixteen matched indices are grouped in pairs. 0 and 1, 2 and 3, 4 and 5, and 6 and 7
        // each share one key, so two different codes give the same resource. Indices 8 to 15 are
        // matched but end in default together with -1, so a code that set index 12 returns exactly
        // what an unknown code returns.
        switch (index) {
            case 0:
            case 1:
                resourceKey = StringDecoder.decode(new byte[]{}, 208);
                break;
            case 2:
            case 3:
                resourceKey = StringDecoder.decode(new byte[]{}, 225);
                break;
            case 4:
            case 5:
                resourceKey = ByteStringDecoder.decode(new byte[]{}, 161);
                break;
            case 6:
            case 7:
                resourceKey = ByteStringDecoder.decode(new byte[]{}, 207);
                break;
            default:
                resourceKey = ByteStringDecoder.decode(new byte[]{}, 31);
                break;
        }
        // The resource is looked up only once, after the key is settled. Both the empty-input path
        // and this path return whatever getLayoutId yields for the key chosen.
        return ResourceUtils.getLayoutId(resourceKey);
    }

    /**
     * 根据位置(position)代码返回对应布局资源
     */
    public static int resolvePositionCode(String position) {
        // Empty or null input skips matching and uses a fallback key picked separately from the
        // default branch below.
        if (TextUtils.isEmpty(position)) {
            return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 16));
        }
        int index = -1;
        // Five codes are recognized. The index each one sets is not its order in this switch, so
        // the mapping below must be read against these assignments and not against case order.
        switch (position.hashCode()) {
            case -336959851:
                if (position.equals(StringDecoder.decode(new byte[]{}, 227))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (position.equals(ByteStringDecoder.decode(new byte[]{}, 237))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (position.equals(ByteStringDecoder.decode(new byte[]{}, 201))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (position.equals(StringDecoder.decode(new byte[]{}, 103))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (position.equals(StringDecoder.decode(new byte[]{}, 60))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        String layoutKey;
        // Index 0 and index 3 each get their own key, 1 and 2 share one, and index 4 falls into
        // the final else with unmatched codes. The position code that sets index 4 is therefore
        // indistinguishable from an unknown one.
        if (index == 0) {
            layoutKey = StringDecoder.decode(new byte[]{}, 216);
        } else if (index == 1 || index == 2) {
            layoutKey = StringDecoder.decode(new byte[]{}, 10);
        } else if (index == 3) {
            layoutKey = ByteStringDecoder.decode(new byte[]{}, 39);
        } else {
            layoutKey = ByteStringDecoder.decode(new byte[]{}, 13);
        }
        return ResourceUtils.getLayoutId(layoutKey);
    }

    /**
     * 根据代码返回对应的尺寸（像素）
     */
    public static int getDimensionForKey(Context context, String sizeKey) {
        // Empty or null input returns 0 before any matching and without using context.
        if (TextUtils.isEmpty(sizeKey)) return 0;

        int index = -1;
        // Eight codes are recognized here, and each sets an index from 0 to 7 for the size table
        // below.
        switch (sizeKey.hashCode()) {
            case -791633789:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 111))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 178))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (sizeKey.equals(StringDecoder.decode(new byte[]{}, 87))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 72))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (sizeKey.equals(StringDecoder.decode(new byte[]{}, 97))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 64))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (sizeKey.equals(StringDecoder.decode(new byte[]{}, 178))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 132))) {
                    index = 7;
                }
                break;
            default:
                break;
        }

        int px;
        // Codes are paired onto four base values: 10, 60, 177 and 270. An unmatched code returns 0
        // right here and never reaches dpToPx, so 0 means both "empty" and "unknown" to callers.
        switch (index) {
            case 0: case 1: px = 10; break;
            case 2: case 3: px = 60; break;
            case 4: case 5: px = 177; break;
            case 6: case 7: px = 270; break;
            default: return 0;
        }

        // The table value goes to DensityUtils.dpToPx and the result is doubled. For example, if
        // dpToPx turned 60 into 180, the method would return 360. Because the doubling comes after
        // the conversion, an odd result from dpToPx still yields an even return value.
        return DensityUtils.dpToPx(context, px) * 2;
    }

    /**
     * 根据代码返回对应的资源 ID
     */
    public static int resolveDensityCode(String densityClass) {
        // Empty or null input gets its own fallback key before any matching.
        if (TextUtils.isEmpty(densityClass)) {
            return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 117));
        }

        int index = -1;
        // Sixteen codes are recognized, and each sets an index from 0 to 15. Note that the index
        // order differs from the case order.
        switch (densityClass.hashCode()) {
            case -791633793:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 55))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (densityClass.equals(StringDecoder.decode(new byte[]{}, 207))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 114))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 123))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 17))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 58))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (densityClass.equals(StringDecoder.decode(new byte[]{}, 73))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 143))) {
                    index = 14;
                }
                break;
            case 1733928081:
                if (densityClass.equals(StringDecoder.decode(new byte[]{}, 67))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 83))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (densityClass.equals(StringDecoder.decode(new byte[]{}, 209))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 18))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 204))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (densityClass.equals(StringDecoder.decode(new byte[]{}, 63))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 113))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (densityClass.equals(ByteStringDecoder.decode(new byte[]{}, 169))) {
                    index = 10;
                }
                break;
            default:
                break;
        }

        // Indices 0, 1 and 2 each return a separate key, and indices 3 to 14 all share one key.
        // Index 15 is matched but falls into default with -1, so it behaves like an unknown
        // density class.
        switch (index) {
            case 0: return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 216));
            case 1: return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 201));
            case 2: return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 112));
            case 3: case 4: case 5: case 6: case 7: case 8: case 9:
            case 10: case 11: case 12: case 13: case 14:
                return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 185));
            default:
                return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 182));
        }
    }

    /**
     * 根据配置类型获取屏幕尺寸
     */
    public static int getScreenSizeForKey(Context context, String key) {
        // No empty check comes first, so a null key throws NullPointerException from hashCode. A
        // key matching no case falls through to the screen height below.
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 108))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 233))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 183))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 224))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 99))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 118))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 108))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(ByteStringDecoder.decode(new byte[]{}, 60))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 3 select the screen width. Indices 4 to 7 and every unmatched key select
        // the screen height, so this method always returns one of the two DeviceInfo values and
        // never 0 by itself.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getScreenWidth(context);
            default:
                return DeviceInfo.getScreenHeight(context);
        }
    }

    /**
     * 判断广告格式是否不支持
     * @return true 表示不在支持列表中
     */
    public static boolean isUnsupportedFormat(String format) {
        // Empty or null input is reported as supported (false). A non-empty string that matches
        // none of the six formats is reported as unsupported (true).
        if (TextUtils.isEmpty(format)) return false;

        int index = -1;
        // Only whether some case matched matters here; the specific index 0 to 5 is never read
        // afterward.
        switch (format.hashCode()) {
            case -158236773:
                if (format.equals(StringDecoder.decode(new byte[]{}, 64))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 99))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (format.equals(StringDecoder.decode(new byte[]{}, 218))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 160))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 73))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (format.equals(ByteStringDecoder.decode(new byte[]{}, 189))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // For example, a string whose hash equals one of the cases but fails equals keeps index -1
        // and returns true. A string that passes equals returns false.
        return index == -1;
    }

    /**
     * 判断广告布局是否不支持
     */
    public static boolean isUnsupportedLayout(String layout) {
        // As in isUnsupportedFormat, empty or null counts as supported and returns false. Only
        // non-empty strings outside the five recognized layouts return true.
        if (TextUtils.isEmpty(layout)) return false;

        int index = -1;
        switch (layout.hashCode()) {
            case -336959851:
                if (layout.equals(StringDecoder.decode(new byte[]{}, 34))) {
                    index = 0;
                }
                break;
            case -336959850:
                if (layout.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    index = 1;
                }
                break;
            case -336959849:
                if (layout.equals(ByteStringDecoder.decode(new byte[]{}, 190))) {
                    index = 2;
                }
                break;
            case -336959848:
                if (layout.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (layout.equals(ByteStringDecoder.decode(new byte[]{}, 182))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // The index value is only compared with -1, so any of the five matches gives false.
        return index == -1;
    }

    /**
     * 根据广告比例计算尺寸（宽x高）
     */
    public static int[] computeSizeForRatio(String sizeKey, int screenWidth, int screenHeight) {
        // No emptiness check comes first, so a null sizeKey throws NullPointerException. Unmatched
        // keys take the default branch, which uses the largest minimum.
        int index = -1;
        switch (sizeKey.hashCode()) {
            case -791633789:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 151))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 37))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 171))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (sizeKey.equals(StringDecoder.decode(new byte[]{}, 160))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 229))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 141))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (sizeKey.equals(StringDecoder.decode(new byte[]{}, 35))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (sizeKey.equals(ByteStringDecoder.decode(new byte[]{}, 124))) {
                    index = 5;
                }
                break;
            default:
                break;
        }

        int width, height;

        // Indices 0 to 3 give a landscape 16:9 box built from the width, with at least 650 on that
        // side. Indices 4 and 5 give a portrait 9:16 box built from the height with the same
        // minimum of 650. Default, including -1, is also portrait but raises the minimum height to
        // 1000.
        switch (index) {
            case 0: case 1: case 2: case 3:
                // Integer division truncates the height. With screenWidth 1080, width is 1080 and
                // height is 9720 / 16 = 607. With screenWidth 400, the minimum applies: width is
                // 650 and height is 5850 / 16 = 365.
                width = Math.max(screenWidth, 650);
                height = width * 9 / 16;
                break;

            case 4: case 5:
                // Here the height is the leading side. With screenHeight 1920, height stays 1920
                // and width is 17280 / 16 = 1080. With screenHeight 500, height becomes 650 and
                // width becomes 365.
                height = Math.max(screenHeight, 650);
                width = height * 9 / 16;
                break;

            default:
                // With screenHeight 800, the 1000 floor applies, giving height 1000 and width 9000
                // / 16 = 562. Values below the floor are raised, never rejected, so a zero or
                // negative screen size still yields a positive box.
                height = Math.max(screenHeight, 1000);
                width = height * 9 / 16;
                break;
        }

        // A new two-element array is returned on each call, with width at position 0 and height at
        // position 1.
        return new int[]{width, height};
    }

    /**
     * Resolves a media type code to a layout resource. Only two keys are chosen after matching,
     * and empty or null input uses a third key chosen before any matching.
     */
    public static int resolveMediaTypeCode(String mediaType) {
        if (TextUtils.isEmpty(mediaType)) {
            return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 207));
        }

        int index = -1;
        // Four codes are recognized, setting indices 0 to 3. Only indices 0 and 1 change the
        // outcome below.
        switch (mediaType.hashCode()) {
            case -791633791:
                if (mediaType.equals(StringDecoder.decode(new byte[]{}, 64))) {
                    index = 0;
                }
                break;
            case -791633790:
                if (mediaType.equals(ByteStringDecoder.decode(new byte[]{}, 172))) {
                    index = 1;
                }
                break;
            case 1733928083:
                if (mediaType.equals(ByteStringDecoder.decode(new byte[]{}, 95))) {
                    index = 2;
                }
                break;
            case 1733928084:
                if (mediaType.equals(StringDecoder.decode(new byte[]{}, 140))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // The condition singles out only indices 0 and 1, which take the second key. Indices 2 and
        // 3 are matched yet get the same first key as an unknown code, so adding a distinct result
        // for them means changing this expression, not just the switch.
        return ResourceUtils.getLayoutId(index != 0 && index != 1
                ? ByteStringDecoder.decode(new byte[]{}, 75)
                : ByteStringDecoder.decode(new byte[]{}, 140));
    }

    /**
     * Resolves a layout type code to a layout resource. Empty or null input takes its own key, and
     * matched codes are grouped into three outcomes below.
     */
    public static int resolveLayoutCode(String layoutType) {
        if (TextUtils.isEmpty(layoutType)) {
            return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 152));
        }

        int index = -1;
        // The six hash cases here are the same values tested in isUnsupportedFormat. Both methods
        // group inputs by identical hashes, though each compares against its own decoded constant.
        switch (layoutType.hashCode()) {
            case -158236773:
                if (layoutType.equals(StringDecoder.decode(new byte[]{}, 22))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (layoutType.equals(StringDecoder.decode(new byte[]{}, 108))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (layoutType.equals(StringDecoder.decode(new byte[]{}, 6))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (layoutType.equals(StringDecoder.decode(new byte[]{}, 181))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (layoutType.equals(ByteStringDecoder.decode(new byte[]{}, 249))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (layoutType.equals(ByteStringDecoder.decode(new byte[]{}, 61))) {
                    index = 5;
                }
                break;
            default:
                break;
        }

        String layoutKey;
        // Indices 0 and 1 share one key, and index 2 has its own. Indices 3, 4 and 5 fall into
        // default with unmatched input, so the last three recognized types resolve like an unknown
        // one.
        switch (index) {
            case 0: case 1:
                layoutKey = StringDecoder.decode(new byte[]{}, 193);
                break;
            case 2:
                layoutKey = ByteStringDecoder.decode(new byte[]{}, 205);
                break;
            default:
                layoutKey = ByteStringDecoder.decode(new byte[]{}, 153);
        }
        // There is no break after the default assignment, but default is the last branch, so
        // control reaches this lookup with layoutKey always assigned.
        return ResourceUtils.getLayoutId(layoutKey);
    }

    /**
     * 判断是否是未知/不支持的广告位配置
     */
    public static boolean isUnknownPlacement(String code) {
        // Empty or null input returns false, meaning it is not reported as unknown, which mirrors
        // the two isUnsupported methods.
        if (TextUtils.isEmpty(code)) return false;

        int index = -1;
        // Sixteen codes are recognized. Each sets a distinct index, but the index only serves to
        // mark that a match happened.
        switch (code.hashCode()) {
            case -791633793:
                if (code.equals(StringDecoder.decode(new byte[]{}, 182))) {
                    index = 0;
                }
                break;
            case -791633792:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 48))) {
                    index = 1;
                }
                break;
            case -791633791:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 204))) {
                    index = 2;
                }
                break;
            case -791633790:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 251))) {
                    index = 3;
                }
                break;
            case -791633789:
                if (code.equals(StringDecoder.decode(new byte[]{}, 162))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (code.equals(StringDecoder.decode(new byte[]{}, 214))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 230))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 234))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 152))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (code.equals(StringDecoder.decode(new byte[]{}, 8))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 231))) {
                    index = 10;
                }
                break;
            case 1733928084:
                if (code.equals(StringDecoder.decode(new byte[]{}, 71))) {
                    index = 11;
                }
                break;
            case 1733928085:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 15))) {
                    index = 12;
                }
                break;
            case 1733928086:
                if (code.equals(StringDecoder.decode(new byte[]{}, 230))) {
                    index = 13;
                }
                break;
            case 1733928087:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 95))) {
                    index = 14;
                }
                break;
            case 1733928088:
                if (code.equals(ByteStringDecoder.decode(new byte[]{}, 163))) {
                    index = 15;
                }
                break;
            default:
                break;
        }
        // The result is true exactly when no case both matched the hash and passed equals.
        return index == -1;
    }

    /**
     * 根据广告位代码获取所需尺寸
     */
    public static int getDimensionForPlacement(Context context, String placementPrefix) {
        // Empty or null input returns 0 before matching, and unmatched input also returns 0 below,
        // so callers cannot tell the two apart.
        if (TextUtils.isEmpty(placementPrefix)) return 0;

        int index = -1;
        // These are the same eight hash cases that getDimensionForKey uses, but indices map to a
        // different table, so identical hashes here do not imply identical results.
        switch (placementPrefix.hashCode()) {
            case -791633789:
                if (placementPrefix.equals(ByteStringDecoder.decode(new byte[]{}, 85))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (placementPrefix.equals(StringDecoder.decode(new byte[]{}, 112))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (placementPrefix.equals(StringDecoder.decode(new byte[]{}, 254))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (placementPrefix.equals(StringDecoder.decode(new byte[]{}, 80))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (placementPrefix.equals(StringDecoder.decode(new byte[]{}, 3))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (placementPrefix.equals(ByteStringDecoder.decode(new byte[]{}, 68))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (placementPrefix.equals(ByteStringDecoder.decode(new byte[]{}, 184))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (placementPrefix.equals(ByteStringDecoder.decode(new byte[]{}, 71))) {
                    index = 7;
                }
                break;
            default:
                break;
        }

        int px;
        // The base values run in the opposite direction from getDimensionForKey: 295, 190, 60 and
        // 12 for the four pairs. An unmatched code returns 0 directly.
        switch (index) {
            case 0: case 1: px = 295; break;
            case 2: case 3: px = 190; break;
            case 4: case 5: px = 60; break;
            case 6: case 7: px = 12; break;
            default: return 0;
        }

        // As in getDimensionForKey, the dpToPx result is doubled. For example, if 12 converted to
        // 36, the method would return 72.
        return DensityUtils.dpToPx(context, px) * 2;
    }

    /**
     * 获取广告位对应的屏幕尺寸（带横竖屏支持）
     */
    public static int getScreenSizeForPlacement(Context context, String type) {
        // A null type throws NullPointerException because hashCode is called without a prior
        // check. Unmatched types still return a screen dimension rather than 0.
        int index = -1;
        switch (type.hashCode()) {
            case -791633789:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 190))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 56))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 13))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (type.equals(StringDecoder.decode(new byte[]{}, 32))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 250))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 212))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (type.equals(StringDecoder.decode(new byte[]{}, 89))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (type.equals(ByteStringDecoder.decode(new byte[]{}, 190))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // The mapping is the reverse of getScreenSizeForKey: indices 0 to 3 return the screen
        // height, while indices 4 to 7 and unmatched types return the width. The same hash cases
        // can therefore select opposite screen edges in the two methods.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getScreenHeight(context);
            default:
                return DeviceInfo.getScreenWidth(context);
        }
    }
}
