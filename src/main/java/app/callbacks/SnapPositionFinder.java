/*
 * Snap helper that moves a horizontal list by exactly one item per fling. A negative horizontal
 * velocity targets the item before the snapped one, a positive one targets the item after it, and
 * the result is clamped to the list's bounds.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SnapPositionFinder extends androidx.recyclerview.widget.LinearSnapHelper {
    @Override
    public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                       int velocityX, int velocityY) {

        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);

        final int targetPosition;
        // Vertical-only layouts and a zero horizontal velocity return NO_POSITION, so no fling
        // target is chosen.
        if (layoutManager.canScrollHorizontally())
            if (velocityX < 0)
                targetPosition = currentPosition - 1;
            else if (velocityX > 0)
                targetPosition = currentPosition + 1;
            else
                targetPosition = RecyclerView.NO_POSITION;
        else
            targetPosition = RecyclerView.NO_POSITION;

        if (targetPosition != RecyclerView.NO_POSITION) {
            final int firstItem = 0;
            final int lastItem = layoutManager.getItemCount() - 1;
            // With 5 items, current position 4 and positive velocity give 5, which is clamped to
            // 4; current position 0 and negative velocity give -1, which is clamped to 0.
            return Math.min(lastItem, Math.max(firstItem, targetPosition));
        }
        return targetPosition;
    }
}
