/*
 * Robolectric tests of SimpleItemAnimator's base logic through Recorder, a subclass whose hooks
 * each append a line to log. Each test calls one entry point, such as animateAppearance or
 * canReuseUpdatedViewHolder, and checks which hook the base class chose and with which
 * coordinates. The listener set in the initializer appends "finished", so a log shows whether a
 * dispatch reached it after the hook. JUnit builds a new instance per test, so log, animator and
 * holder start fresh.
 */
package androidx.recyclerview.widget;

import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleItemAnimatorTest {

    final List<String> log = new ArrayList<>();
    final Recorder animator = new Recorder();
    /**
     * ViewHolder is abstract, hence the empty anonymous subclass.
     */
    final ViewHolder holder = new ViewHolder(new View(RuntimeEnvironment.getApplication())) { };

    {
        animator.setListener(item -> log.add("finished"));
    }

    /**
     * Only left and top are set; right and bottom stay 0.
     */
    static ItemHolderInfo at(int left, int top) {
        ItemHolderInfo info = new ItemHolderInfo();
        info.left = left;
        info.top = top;
        return info;
    }

    @Test
    public void appearanceAddsUnlessItMoved() {
        // No pre-layout info makes this an add; the same position before and after is also an add;
        // a changed position becomes a move from 0,10 to 5,20.
        assertTrue(animator.animateAppearance(holder, null, at(0, 10)));
        assertTrue(animator.animateAppearance(holder, at(0, 10), at(0, 10)));
        assertTrue(animator.animateAppearance(holder, at(0, 10), at(5, 20)));
        assertEquals(Arrays.asList("add", "add", "move 0,10->5,20"), log);
    }

    @Test
    public void disappearanceRemovesUnlessAKeptViewMoved() {
        // Gives the view a 100 by 50 box, so the later move can be seen to keep that size.
        holder.itemView.layout(0, 0, 100, 50);
        animator.animateDisappearance(holder, at(0, 0), null);
        animator.animateDisappearance(holder, at(0, 0), at(0, 0));
        // A kept view that moved is laid out at its new top-left with its size, 0,200 to 100,250,
        // then animated as a move.
        animator.animateDisappearance(holder, at(0, 0), at(0, 200));
        assertEquals(Arrays.asList(0, 200, 100, 250), Arrays.asList(holder.itemView.getLeft(),
                holder.itemView.getTop(), holder.itemView.getRight(), holder.itemView.getBottom()));
        // Once flagged removed, the view is removed even though it moved.
        holder.addFlags(ViewHolder.FLAG_REMOVED);
        animator.animateDisappearance(holder, at(0, 0), at(0, 300));
        assertEquals(Arrays.asList("remove", "remove", "move 0,0->0,200", "remove"), log);
    }

    @Test
    public void persistenceWithoutMovementFinishesAtOnce() {
        // Without movement the base class finishes the move at once, onMoveFinished then the
        // listener, and returns false.
        assertFalse(animator.animatePersistence(holder, at(3, 4), at(3, 4)));
        assertTrue(animator.animatePersistence(holder, at(3, 4), at(3, 9)));
        assertEquals(Arrays.asList("moveFinished", "finished", "move 3,4->3,9"), log);
    }

    @Test
    public void changeOfAnIgnoredHolderCarriesNoMovement() {
        ViewHolder newHolder = new ViewHolder(new View(RuntimeEnvironment.getApplication())) { };
        animator.animateChange(holder, newHolder, at(1, 2), at(7, 8));
        // With the new holder ignored, the change is sent with its end equal to its start, 1,2 to
        // 1,2.
        newHolder.addFlags(ViewHolder.FLAG_IGNORE);
        animator.animateChange(holder, newHolder, at(1, 2), at(7, 8));
        assertEquals(Arrays.asList("change 1,2->7,8", "change 1,2->1,2"), log);
    }

    @Test
    public void updatedHolderIsReusedWhenChangesAreNotAnimatedOrItIsInvalid() {
        // Change animations are on by default, so a valid holder is not reused; turning them off
        // or invalidating the holder allows reuse.
        assertFalse(animator.canReuseUpdatedViewHolder(holder));
        animator.supportsChangeAnimations = false;
        assertTrue(animator.canReuseUpdatedViewHolder(holder));
        animator.supportsChangeAnimations = true;
        holder.addFlags(ViewHolder.FLAG_INVALID);
        assertTrue(animator.canReuseUpdatedViewHolder(holder));
    }

    @Test
    public void finishedDispatchesRunTheHookThenTheListener() {
        animator.dispatchAddFinished(holder);
        animator.dispatchRemoveFinished(holder);
        animator.dispatchChangeFinished(holder, true);
        // Recorder does not override onAddStarting, so a starting dispatch adds nothing to log.
        animator.dispatchAddStarting(holder);
        assertEquals(Arrays.asList("addFinished", "finished", "removeFinished", "finished", "changeFinished true", "finished"), log);
    }

    /**
     * Each animate hook returns the result of ArrayList.add, which is true, so the base class
     * always sees an animation pending.
     */
    class Recorder extends SimpleItemAnimator {
        @Override
        public boolean animateAdd(ViewHolder holder) {
            return log.add("add");
        }

        @Override
        public boolean animateRemove(ViewHolder holder) {
            return log.add("remove");
        }

        @Override
        public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            return log.add("move " + fromX + "," + fromY + "->" + toX + "," + toY);
        }

        @Override
        public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            return log.add("change " + fromX + "," + fromY + "->" + toX + "," + toY);
        }

        @Override
        public void onAddFinished(ViewHolder holder) {
            log.add("addFinished");
        }

        @Override
        public void onRemoveFinished(ViewHolder holder) {
            log.add("removeFinished");
        }

        @Override
        public void onMoveFinished(ViewHolder holder) {
            log.add("moveFinished");
        }

        @Override
        public void onChangeFinished(ViewHolder holder, boolean oldItem) {
            log.add("changeFinished " + oldItem);
        }

        @Override
        public void runPendingAnimations() {
        }

        @Override
        public void endAnimation(ViewHolder item) {
        }

        @Override
        public void endAnimations() {
        }

        @Override
        public boolean isRunning() {
            return false;
        }
    }
}
