/*
 * Text view that picks its own font size each time it draws, so its text fits the width it was
 * measured with. onMeasure records the available width as the spec size minus a margin. onDraw
 * sums per-character widths, scales the current size down by the overflow ratio, clamps it between
 * a minimum and a maximum and then draws. The margin and the size bounds start from defaults
 * converted by DensityUtils, and three XML attributes or the setters can override them.
 */
package app.ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.qhdj.mi.R;

import app.runtime.internal.text.codec.KeyDecoder;
import app.runtime.internal.text.codec.StringDecoder;
import app.sdk.core.util.common.Logger;
import app.ui.dialog.DensityUtils;

/**
 * The suppression allows this view to extend the platform TextView directly.
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * Chains to the two-argument constructor, which chains to the three-argument one, so
     * initAttributes runs three times with null attrs and each run sets the same values.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    /**
     * initAttributes runs twice with the same attrs, once through the three-argument constructor
     * and once here.
     */
    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    /**
     * Field initializers run after super returns, and initAttributes then replaces all three
     * values, so the literals 4, 10 and 6 below never outlast construction.
     */
    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;
    /**
     * Zero until the first onMeasure, so a draw before that treats any non-empty text as too wide
     * and falls back to the minimum size.
     */
    private int availableWidth;

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtils.toPixels(context, 8);
        maxTextSize = DensityUtils.toPixels(context, 14);
        margin = DensityUtils.toPixels(context, 6);
        if (null != attrs) {
            // Values are read by position in this array: index 0 is the margin, 1 the maximum and
            // 2 the minimum text size, and any attribute not set keeps its converted default.
            int[] ATTRS = new int[]{R.attr.di1, R.attr.l31, R.attr.w11};
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            int index = 0;
            margin = a.getDimension(index++, margin);
            maxTextSize = a.getDimension(index++, maxTextSize);
            minTextSize = a.getDimension(index++, minTextSize);
            a.recycle();
        }
    }

    /**
     * Each character width is rounded up before summing, so the total can exceed the true width:
     * widths 3.2 and 4.5 give 4 + 5 = 9 rather than 7.7. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint p, String text) {
        int size = 0;
        if (null != text && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            p.getTextWidths(text, widths);

            for (int i = 0; i < len; i++) {
                size += (int) Math.ceil(widths[i]);
            }
        }
        return size;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        Paint p = this.getPaint();
        float w = this.measureTextWidth(p, getText().toString());
        // Shrink the text to fit the available width, then clamp to the min/max sizes
        if (w > availableWidth) {
            // Scales by available over measured width: size 30 measuring 300 with 200 available
            // gives 200 / (300 / 30) = 20.
            textSize = availableWidth / (w / textSize);
        }
        // The minimum is applied before the maximum, so if the minimum exceeds the maximum, the
        // maximum wins.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        // Debug output of the chosen size and the maximum size, with tags and prefixes taken from
        // the decoders.
        Logger.debug(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 196) + textSize);
        Logger.debug(KeyDecoder.decode(new byte[]{}, 28), KeyDecoder.decode(new byte[]{}, 147) + maxTextSize);

        // Set in pixels, the same units as the bounds and availableWidth.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is subtracted once and the result truncated: a 300 px spec with a 6.5 px
        // margin gives 293.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * The setters only store values and request no layout or redraw, so the margin takes effect at
     * the next onMeasure and the size bounds at the next onDraw.
     */
    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

}
