/*
 * Holds one capping entry read from a JSONObject: parse fills every field from its own key,
 * defaulting text fields to an empty string and numeric fields to zero, and reports whether the
 * entry has a title. The getters return the stored values unchanged and do no checks of their own.
 * The fields are public and this class sets them only in parse, so callers must call parse before
 * reading them. A second parse call overwrites every field, including ones absent from the new
 * JSON.
 */
package i1iiiii1.ii1ii11.capping;

import android.text.TextUtils;

import sdk.common.text.encoding.decoder.StringDecoder;
import sdk.common.text.encoding.decoder.StringDecoder2;
import app.asset.crypto.JsonUtils;

import org.json.JSONObject;

/**
 * capping 配置项，由 JSON 解析得到。
 */
public class CappingConfig {

    /**
     * Named codes in four groups (TYPE, MODE, LEVEL, STATE); parse does not compare type or any
     * other parsed field against them, so an out-of-range value in the JSON is kept as read.
     */
    public final static int TYPE_4 = 4;
    public final static int TYPE_3 = 3;
    public final static int TYPE_1 = 1;
    public final static int TYPE_6 = 6;
    public final static int MODE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int MODE_4 = 4;
    public final static int LEVEL_1 = 1;
    public final static int MODE_3 = 3;
    public final static int LEVEL_3 = 3;
    public final static int MODE_2 = 2;
    public final static int LEVEL_4 = 4;
    public final static int TYPE_5 = 5;
    public final static int STATE_1 = 1;
    public final static int MODE_6 = 6;
    public final static int LEVEL_2 = 2;
    public final static int MODE_5 = 5;

    // 标题
    public String title;

    // 高度
    public int height;

    // 类型
    public int type;

    // 最大展示次数
    public int maxShows;

    // 延迟
    public int offset;

    // 展示时长
    public int durationSec;

    // 冷却间隔
    public int cooldown;

    // 重试次数
    public int retryCount;

    // 图片地址
    public String imageUrl;

    // 每日展示上限
    public int dailyLimit;

    // 优先级
    public int priority;

    // 点击跳转的 URL
    public String clickUrl;

    // 描述文案
    public String description;

    // 宽度
    public int width;

    /**
     * 获取类型。
     * @return 类型代码。
     */
    public int getType() {
        return type;
    }

    /**
     * 获取描述文案。
     * @return 描述文本内容。
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取宽度。
     * @return 宽度。
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取高度。
     * @return 高度。
     */
    public int getHeight() {
        return height;
    }

    /**
     * 解析配置数据，将 JSON 转换为内部字段。
     * @param json 配置 JSON 对象。
     * @return 标题非空时返回 true，否则返回 false。
     */
    public boolean parse(JSONObject json) {
        // Each field is assigned unconditionally from its own key, so a missing key resets the
        // field to the default given here rather than keeping a value from an earlier parse.
        title =
                JsonUtils.optString(
                        json, StringDecoder.decode(new byte[]{}, 104), "");

        height =
                JsonUtils.optInt(
                        json, StringDecoder2.decode(new byte[]{}, 246), 0);

        type =
                JsonUtils.optInt(
                        json, StringDecoder.decode(new byte[]{}, 191), 0);

        maxShows =
                JsonUtils.optInt(
                        json, StringDecoder2.decode(new byte[]{}, 89), 0);

        offset =
                JsonUtils.optInt(
                        json, StringDecoder.decode(new byte[]{}, 170), 0);

        width =
                JsonUtils.optInt(
                        json, StringDecoder.decode(new byte[]{}, 149), 0);

        cooldown =
                JsonUtils.optInt(
                        json, StringDecoder.decode(new byte[]{}, 92), 0);

        retryCount =
                JsonUtils.optInt(
                        json, StringDecoder2.decode(new byte[]{}, 220), 0);

        // The default passed for text fields is an empty string rather than null, which is also
        // what the final title check treats as absent.
        imageUrl =
                JsonUtils.optString(
                        json, StringDecoder.decode(new byte[]{}, 205), "");

        priority =
                JsonUtils.optInt(
                        json, StringDecoder.decode(new byte[]{}, 148), 0);

        dailyLimit =
                JsonUtils.optInt(
                        json, StringDecoder2.decode(new byte[]{}, 67), 0);

        durationSec =
                JsonUtils.optInt(
                        json, StringDecoder.decode(new byte[]{}, 26), 0);

        description =
                JsonUtils.optString(
                        json, StringDecoder.decode(new byte[]{}, 171), "");

        clickUrl =
                JsonUtils.optString(
                        json, StringDecoder2.decode(new byte[]{}, 211), "");

        // Success depends only on the title: JSON with width 320 and height 50 but no title still
        // sets both numbers and then returns false, and the caller decides whether to discard the
        // object.
        return !TextUtils.isEmpty(title);
    }

    /**
     * 获取点击跳转的 URL。
     * @return 点击目标链接地址。
     */
    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * 获取标题文本。
     * @return 标题文本内容。
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取优先级。
     *
     * @return 优先级数值。
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 获取允许展示的最大次数。
     * @return 最大展示次数。
     */
    public int getMaxShows() {
        return maxShows;
    }

    /**
     * 获取每日可展示的最大次数。
     *
     * @return 每日展示上限次数。
     */
    public int getDailyLimit() {
        return dailyLimit;
    }

    /**
     * 获取两次展示之间的冷却时间。
     * @return 冷却时间。
     */
    public int getCooldown() {
        // Returned as parsed with no unit conversion; zero is what a missing key yields.
        return cooldown;
    }

    /**
     * 获取展示时长。
     * @return 展示时长。
     */
    public int getDurationSec() {
        return durationSec;
    }

    /**
     * 获得延迟时间
     *
     * @return int
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 获取图片链接地址。
     * @return 图片 URL。
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取重试次数。
     *
     * @return 重试次数。
     */
    public int getRetryCount() {
        // Zero both when the key is absent and when it is explicitly 0, and the two cases cannot
        // be told apart from here.
        return retryCount;
    }
}
