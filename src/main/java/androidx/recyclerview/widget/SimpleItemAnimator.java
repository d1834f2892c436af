/*
 * Turns RecyclerView's four layout-change callbacks into simpler per-item add, remove, move and
 * change requests given as start and end coordinates, which subclasses implement. Each appearance,
 * disappearance, persistence or change callback compares the left and top of the before and after
 * ItemHolderInfo to choose which abstract animate method to call, and returns that method's
 * boolean to RecyclerView. Subclasses report progress through the final dispatch Starting and
 * Finished methods, which call the overridable on hooks. The Finished variants also tell the base
 * animator that the holder is done.
 */
package androidx.recyclerview.widget;

import android.view.View;

/**
 * Turns RecyclerView's before and after layout info into animateAdd, animateMove, animateChange or
 * animateRemove calls. The left and top fields are passed on as x and y coordinates.
 */
public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * Read only by canReuseUpdatedViewHolder; when false, that method returns true for every
     * holder.
     */
    public boolean supportsChangeAnimations = true;

    public abstract boolean animateAdd(RecyclerView.ViewHolder holder);

    public abstract boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY);

    /**
     * fromX and fromY, toX and toY are the left and top values of the before and after info, or
     * the view's current left and top when disappearance has no after info.
     */
    public abstract boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    public abstract boolean animateRemove(RecyclerView.ViewHolder holder);

    /**
     * Each Finished dispatch runs the subclass hook before dispatchAnimationFinished(holder).
     * Starting dispatches only run the hook.
     */
    public final void dispatchAddFinished(RecyclerView.ViewHolder holder) {
        // The hook runs first, so subclass cleanup happens before the base animator is told the
        // holder is finished.
        onAddFinished(holder);
        dispatchAnimationFinished(holder);
    }

    public final void dispatchAddStarting(RecyclerView.ViewHolder holder) {
        onAddStarting(holder);
    }

    public final void dispatchChangeFinished(RecyclerView.ViewHolder holder, boolean oldItem) {
        onChangeFinished(holder, oldItem);
        dispatchAnimationFinished(holder);
    }

    public final void dispatchChangeStarting(RecyclerView.ViewHolder holder, boolean oldItem) {
        onChangeStarting(holder, oldItem);
    }

    public final void dispatchMoveFinished(RecyclerView.ViewHolder holder) {
        onMoveFinished(holder);
        dispatchAnimationFinished(holder);
    }

    public final void dispatchMoveStarting(RecyclerView.ViewHolder holder) {
        onMoveStarting(holder);
    }

    public final void dispatchRemoveFinished(RecyclerView.ViewHolder holder) {
        onRemoveFinished(holder);
        dispatchAnimationFinished(holder);
    }

    public final void dispatchRemoveStarting(RecyclerView.ViewHolder holder) {
        onRemoveStarting(holder);
    }

    /**
     * Every hook here is empty by default; a subclass overrides only the ones it needs.
     */
    public void onAddFinished(RecyclerView.ViewHolder holder) {
    }

    public void onAddStarting(RecyclerView.ViewHolder holder) {
    }

    public void onChangeFinished(RecyclerView.ViewHolder holder, boolean oldItem) {
    }

    public void onChangeStarting(RecyclerView.ViewHolder holder, boolean oldItem) {
    }

    public void onMoveFinished(RecyclerView.ViewHolder holder) {
    }

    public void onMoveStarting(RecyclerView.ViewHolder holder) {
    }

    public void onRemoveFinished(RecyclerView.ViewHolder holder) {
    }

    public void onRemoveStarting(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        // A null preInfo, or one at the same left and top, animates as an add; otherwise it
        // animates as a move, e.g. pre (0,100) and post (0,200) call animateMove from (0,100) to
        // (0,200).
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            return animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        }
        return animateAdd(holder);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        int toTop;
        int toLeft;
        // preInfo always gives the start point, even when newHolder is ignored.
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        // When newHolder.shouldIgnore() holds, the end coordinates copy the start, so the change carries no
        // movement.
        if (newHolder.shouldIgnore()) {
            toLeft = preInfo.left;
            toTop = preInfo.top;
        } else {
            toLeft = postInfo.left;
            toTop = postInfo.top;
        }
        return animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        int newLeft;
        int newTop;
        int oldLeft = preInfo.left;
        int oldTop = preInfo.top;
        View view = holder.itemView;
        // Without after info, the view's current left and top serve as the end point.
        if (postInfo == null) {
            newLeft = view.getLeft();
        } else {
            newLeft = postInfo.left;
        }
        if (postInfo == null) {
            newTop = view.getTop();
        } else {
            newTop = postInfo.top;
        }
        // If holder.isRemoved() holds, or the position is unchanged, the item animates as a removal.
        if (holder.isRemoved() || (oldLeft == newLeft && oldTop == newTop)) {
            return animateRemove(holder);
        }
        // The view is laid out at its new spot with its current width and height before the move
        // is requested. Example: old (0,0), new (0,120), height 60 lays it out with top 120 and
        // bottom 180, then calls animateMove from (0,0) to (0,120).
        view.layout(newLeft, newTop, view.getWidth() + newLeft, view.getHeight() + newTop);
        return animateMove(holder, oldLeft, oldTop, newLeft, newTop);
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        int fromLeft = preInfo.left;
        int toLeft = postInfo.left;
        // No change in position: the move is reported finished at once and false is returned, so
        // the subclass is asked for no animation.
        if (fromLeft == toLeft && preInfo.top == postInfo.top) {
            dispatchMoveFinished(holder);
            return false;
        }
        return animateMove(holder, fromLeft, preInfo.top, toLeft, postInfo.top);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
        // Always true when change animations are turned off. Otherwise holder.isInvalid() decides.
        return !this.supportsChangeAnimations || holder.isInvalid();
    }
}
