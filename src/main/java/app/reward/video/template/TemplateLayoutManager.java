/*
 * Places RecyclerView items in one row from the left padding, each at its measured width, and
 * stops once the row passes the view's width.
 */
package app.reward.video.template;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TemplateLayoutManager extends RecyclerView.LayoutManager {
    public TemplateLayoutManager(boolean last) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Lays the pictures out side by side from the left. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each layout pass starts over: attached views go to scrap and are fetched again by
        // position.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        // The loop checks left before adding each item, so the last item placed may run past the
        // right edge. For example, with width 300 and items 120 wide, items start at 0, 120 and
        // 240; left then becomes 360 and the loop stops.
        for (int i = 0; i < state.getItemCount() && left < getWidth(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            layoutDecorated(child, left, getPaddingTop(), left + width, getPaddingTop() + getDecoratedMeasuredHeight(child));
            left += width;
        }
    }
}
