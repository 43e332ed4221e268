/*
 * Helpers for Android views: inflating layouts, finding views, tagging a view with a ClickAreaType
 * and reading it back, checking on-screen visibility, and shortening TextView text. The inflate
 * helpers go through inflateGroupClickArea or inflateFull. When given a ClickAreaType, they store
 * its tag on the view under a resource-ID key from ResourceUtils.getIdForType246, which
 * getClickAreaType later reads. truncateWhenLaidOut delays truncateText until the view has a
 * width, because the measurement depends on it.
 */
package ad.layout.size;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import ad.layout.size.DensityUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.strings.codec.ByteStringDecoder;
import app.strings.codec.StringDecoder;

public class ViewUtils {

    /**
     * Delegates to truncateText; the layout listener in truncateWhenLaidOut calls this name.
     */
    public static void ellipsize(TextView textView) {
        truncateText(textView);
    }

    /**
     * Uses parent only to supply layout params, does not attach the view, and sets no click tag.
     */
    public static View inflateView(ViewGroup parent, int layoutId) {
        return inflateGroupClickArea(parent, layoutId, false, null);
    }

    /**
     * Tags the view only when both the view and the type are non-null; the view is returned either
     * way and may be null.
     */
    public static <T extends View> T bindActivityClickArea(Activity activity, int id, ClickAreaType clickAreaType) {
        T view = findActivityView(activity, id);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    /**
     * Same as bindActivityClickArea, but searches the views below parentView.
     */
    public static <T extends View> T bindViewClickArea(View parentView, int id, ClickAreaType clickAreaType) {
        T view = findView(parentView, id);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    // True when the view is attached, its window is visible and at least the given share of its height is on screen.
    public static boolean isViewVisible(View view, double visibilityRatio) {
        if (view == null) {
            return false;
        }

        // KitKat and later use isAttachedToWindow; older releases fall back to isViewAttached,
        // which checks the window token.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }

        Rect boundsRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, for example when
        // it is clipped away or scrolled off screen.
        boolean hasGlobalVisibleRect = view.getGlobalVisibleRect(boundsRect);

        if (!hasGlobalVisibleRect) {
            return false;
        }

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Only height is compared; the visible width is ignored. For example, a 200 px view with
        // 120 px showing passes a ratio of 0.5 (120 >= 100) but fails 0.75 (120 < 150).
        int visibleHeight = boundsRect.bottom - boundsRect.top;

        // An unmeasured view with zero width or height counts as not visible.
        return height > 0 && width > 0 && visibleHeight >= height * visibilityRatio;
    }

    /**
     * The generic return is an unchecked cast, so a wrong T fails with ClassCastException at the
     * caller.
     */
    public static <T extends View> T findView(View parentView, int id) {
        return parentView.findViewById(id);
    }

    public static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        // Before KitKat, a non-null window token stands in for attachment.
        return view.getWindowToken() != null;
    }

    /**
     * Inflates with no parent, so the root's layout params from XML are dropped, then tags the
     * root.
     */
    public static View inflateClickArea(Context context, int layoutId, ClickAreaType clickAreaType) {
        return inflateFull(context, layoutId, null, clickAreaType);
    }

    /**
     * Stores clickAreaType.getTag() as the tag value; getClickAreaType accepts the value only when
     * it is a String.
     */
    public static <T extends View> void setClickAreaTag(T view, ClickAreaType clickAreaType) {
        int tagKey = ResourceUtils.getIdForType246(ByteStringDecoder.decode(new byte[]{}, 117));
        view.setTag(tagKey, clickAreaType.getTag());
    }

    /**
     * When attach is true, inflate returns the parent instead of the new view, so the tag is set
     * on the parent.
     */
    public static View inflateGroupClickArea(ViewGroup parent, int layoutId, boolean attach, ClickAreaType clickAreaType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflatedView = inflater.inflate(layoutId, parent, attach);

        if (inflatedView != null && clickAreaType != null) {
            setClickAreaTag(inflatedView, clickAreaType);
        }
        return inflatedView;
    }

    /**
     * Inflates on its own, with no parent and no tag.
     */
    public static View inflateContextView(Context context, int layoutId) {
        return inflateFull(context, layoutId, null, null);
    }

    // Shortens text that does not fit to its first six characters plus a suffix and resizes the view to match.
    public static void truncateText(TextView textView) {
        CharSequence textContent = textView.getText();
        if (textContent == null) {
            return;
        }

        String text = textContent.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TextPaint textPaint = textView.getPaint();
        if (textPaint == null) {
            return;
        }

        // Widths are cast to int, so fractional pixels are dropped before the comparison.
        int originalTextWidth = (int) textPaint.measureText(text);
        int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Text counts as fitting only when the available width is strictly greater; an equal width
        // still goes on to truncation.
        if (availableWidth > originalTextWidth) {
            return;
        }

        // Only text longer than six characters is cut. Shorter text is kept, but the view is still
        // resized to the text's measured width. For example, a 10-character label becomes its
        // first 6 characters followed by the decoded suffix.
        if (text.length() > 6) {
            String truncateSuffix = StringDecoder.decode(new byte[]{}, 126);
            text = text.substring(0, 6) + truncateSuffix;
        }

        int truncatedTextWidth = (int) textPaint.measureText(text);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

        if (layoutParams != null) {
            float padding = 6.0F;
            // The new width is the shortened text's width plus both paddings plus 6 dp, converted
            // to pixels by DensityUtils.
            layoutParams.width = truncatedTextWidth + textView.getPaddingLeft() + textView.getPaddingRight() +
                                 DensityUtils.dpToPx(textView.getContext(), padding);
        }

        textView.setLayoutParams(layoutParams);
        textView.setText(text);
    }

    /**
     * With a non-null parent, inflate attaches the new view and returns the parent, so the tag
     * lands on the parent; with a null parent it returns the layout root.
     */
    public static View inflateFull(Context context, int layoutId, ViewGroup parent, ClickAreaType clickAreaType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflatedView = inflater.inflate(layoutId, parent);

        if (inflatedView != null && clickAreaType != null) {
            setClickAreaTag(inflatedView, clickAreaType);
        }
        return inflatedView;
    }

    /**
     * Like inflateView, but the caller chooses whether to attach to parent; with attach true the
     * parent is returned.
     */
    public static View inflateAttach(ViewGroup parent, int layoutId, boolean attach) {
        return inflateGroupClickArea(parent, layoutId, attach, null);
    }

    /**
     * Returns null for a null view, a missing tag or a non-String tag. Otherwise it maps the
     * stored string through ClickAreaType.typeOf.
     */
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }

        int tagKey = ResourceUtils.getIdForType246(StringDecoder.decode(new byte[]{}, 0));
        Object tagValue = view.getTag(tagKey);

        if (tagValue instanceof String) {
            return ClickAreaType.typeOf((String) tagValue);
        }
        return null;
    }

    /**
     * Same unchecked generic cast as findView.
     */
    public static <T extends View> T findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    // Truncates now if the view has a width, otherwise after its first layout.
    public static void truncateWhenLaidOut(TextView textView) {
        // A positive width means layout has already run, so truncation can measure now.
        if (textView.getWidth() > 0) {
            truncateText(textView);
        } else {
            ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener stays registered through layouts that leave the width at 0. The
                    // first layout with a positive width removes the listener, so truncation runs
                    // once.
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtils.ellipsize(textView);
                    }
                }
            });
        }
    }

    /**
     * A non-null parent makes inflateFull attach the view and return the parent itself.
     */
    public static View inflateInGroup(Context context, int layoutId, ViewGroup parent) {
        return inflateFull(context, layoutId, parent, null);
    }
}
