package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns RecyclerView's before and after layout info into animateAdd, animateMove, animateChange or
 * animateRemove calls. The a and b fields are passed on as x and y coordinates.
 */
public abstract class SimpleItemAnimator extends RecyclerView.k {
    public boolean supportsChangeAnimations = true;

    public abstract boolean animateAdd(RecyclerView.b0 holder);

    public abstract boolean animateChange(RecyclerView.b0 oldHolder, RecyclerView.b0 newHolder, int fromX, int fromY, int toX, int toY);

    public abstract boolean animateMove(RecyclerView.b0 holder, int fromX, int fromY, int toX, int toY);

    public abstract boolean animateRemove(RecyclerView.b0 holder);

    /**
     * Each Finished dispatch runs the subclass hook before h(holder). Starting dispatches only run
     * the hook.
     */
    public final void dispatchAddFinished(RecyclerView.b0 holder) {
        onAddFinished(holder);
        h(holder);
    }

    public final void dispatchAddStarting(RecyclerView.b0 holder) {
        onAddStarting(holder);
    }

    public final void dispatchChangeFinished(RecyclerView.b0 holder, boolean oldItem) {
        onChangeFinished(holder, oldItem);
        h(holder);
    }

    public final void dispatchChangeStarting(RecyclerView.b0 holder, boolean oldItem) {
        onChangeStarting(holder, oldItem);
    }

    public final void dispatchMoveFinished(RecyclerView.b0 holder) {
        onMoveFinished(holder);
        h(holder);
    }

    public final void dispatchMoveStarting(RecyclerView.b0 holder) {
        onMoveStarting(holder);
    }

    public final void dispatchRemoveFinished(RecyclerView.b0 holder) {
        onRemoveFinished(holder);
        h(holder);
    }

    public final void dispatchRemoveStarting(RecyclerView.b0 holder) {
        onRemoveStarting(holder);
    }

    public void onAddFinished(RecyclerView.b0 holder) {
    }

    public void onAddStarting(RecyclerView.b0 holder) {
    }

    public void onChangeFinished(RecyclerView.b0 holder, boolean oldItem) {
    }

    public void onChangeStarting(RecyclerView.b0 holder, boolean oldItem) {
    }

    public void onMoveFinished(RecyclerView.b0 holder) {
    }

    public void onMoveStarting(RecyclerView.b0 holder) {
    }

    public void onRemoveFinished(RecyclerView.b0 holder) {
    }

    public void onRemoveStarting(RecyclerView.b0 holder) {
    }

    @Override
    public boolean a(RecyclerView.b0 holder, RecyclerView.k.c preInfo, RecyclerView.k.c postInfo) {
        // With no preInfo, or no position change, the item animates as an add. Otherwise it
        // animates as a move from its old position.
        if (preInfo != null && (preInfo.a != postInfo.a || preInfo.b != postInfo.b)) {
            return animateMove(holder, preInfo.a, preInfo.b, postInfo.a, postInfo.b);
        }
        return animateAdd(holder);
    }

    @Override
    public boolean b(RecyclerView.b0 oldHolder, RecyclerView.b0 newHolder, RecyclerView.k.c preInfo, RecyclerView.k.c postInfo) {
        int toTop;
        int toLeft;
        int fromLeft = preInfo.a;
        int fromTop = preInfo.b;
        // When newHolder.J() holds, the end coordinates copy the start, so the change carries no
        // movement.
        if (newHolder.J()) {
            int oldLeft = preInfo.a;
            toTop = preInfo.b;
            toLeft = oldLeft;
        } else {
            toLeft = postInfo.a;
            toTop = postInfo.b;
        }
        return animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    @Override
    public boolean c(RecyclerView.b0 holder, RecyclerView.k.c preInfo, RecyclerView.k.c postInfo) {
        int newLeft;
        int newTop;
        int oldLeft = preInfo.a;
        int oldTop = preInfo.b;
        View view = holder.a;
        // postInfo may be null. The view's current left and top then serve as the end position.
        if (postInfo == null) {
            newLeft = view.getLeft();
        } else {
            newLeft = postInfo.a;
        }
        if (postInfo == null) {
            newTop = view.getTop();
        } else {
            newTop = postInfo.b;
        }
        // If holder.v() holds, or the position is unchanged, the item animates as a removal.
        if (holder.v() || (oldLeft == newLeft && oldTop == newTop)) {
            return animateRemove(holder);
        }
        // Keeps the view's size at the new position: a 100 by 50 view moving to (0, 200) is laid
        // out as (0, 200, 100, 250).
        view.layout(newLeft, newTop, view.getWidth() + newLeft, view.getHeight() + newTop);
        return animateMove(holder, oldLeft, oldTop, newLeft, newTop);
    }

    @Override
    public boolean d(RecyclerView.b0 holder, RecyclerView.k.c preInfo, RecyclerView.k.c postInfo) {
        int fromLeft = preInfo.a;
        int toLeft = postInfo.a;
        // With no movement the move is finished at once, and false reports that no animation was
        // started.
        if (fromLeft == toLeft && preInfo.b == postInfo.b) {
            dispatchMoveFinished(holder);
            return false;
        }
        return animateMove(holder, fromLeft, preInfo.b, toLeft, postInfo.b);
    }

    @Override
    public boolean f(RecyclerView.b0 holder) {
        // Always true when change animations are turned off. Otherwise holder.t() decides.
        return !this.supportsChangeAnimations || holder.t();
    }
}
