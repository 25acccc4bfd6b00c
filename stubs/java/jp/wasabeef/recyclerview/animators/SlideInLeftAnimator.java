/*
 * Unlike the library, removes, moves and adds all start in the same pass, instead of adds waiting
 * for removes and moves to finish; the interpolator is applied only to adds, not also to removes.
 */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for recyclerview-animators' SlideInLeftAnimator (not served): added rows slide in from
 * the left with the given interpolator, removed rows slide out to the left, moved rows glide to
 * their new place and changed rows are swapped at once.
 */
public class SlideInLeftAnimator extends SimpleItemAnimator {

    private final Interpolator interpolator;
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final List<Move> pendingMoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    private static class Move {
        final RecyclerView.ViewHolder holder;

        Move(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }
    }

    public SlideInLeftAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        View view = holder.itemView;
        int width = view.getRootView().getWidth();
        view.setTranslationX(-(width > 0 ? width : view.getWidth()));
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        endAnimation(holder);
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new Move(holder));
        return true;
    }

    /**
     * Changes end at once with no cross-fade between the old and new holders, which the library
     * animates.
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (final RecyclerView.ViewHolder holder : pendingRemoves) {
            final View view = holder.itemView;
            start(holder, view.animate().translationX(-view.getRootView().getWidth()).setDuration(getRemoveDuration()),
                    new Runnable() {
                        @Override
                        public void run() {
                            view.setTranslationX(0);
                            dispatchRemoveFinished(holder);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            dispatchRemoveStarting(holder);
                        }
                    });
        }
        for (final Move move : pendingMoves) {
            start(move.holder, move.holder.itemView.animate().translationX(0).translationY(0).setDuration(getMoveDuration()),
                    new Runnable() {
                        @Override
                        public void run() {
                            dispatchMoveFinished(move.holder);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            dispatchMoveStarting(move.holder);
                        }
                    });
        }
        for (final RecyclerView.ViewHolder holder : pendingAdds) {
            start(holder, holder.itemView.animate().translationX(0).setInterpolator(interpolator).setDuration(getAddDuration()),
                    new Runnable() {
                        @Override
                        public void run() {
                            dispatchAddFinished(holder);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            dispatchAddStarting(holder);
                        }
                    });
        }
        pendingRemoves.clear();
        pendingMoves.clear();
        pendingAdds.clear();
    }

    private void start(final RecyclerView.ViewHolder holder, ViewPropertyAnimator animation,
                       final Runnable onEnd, final Runnable onStart) {
        running.add(holder);
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                onStart.run();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                holder.itemView.animate().setListener(null);
                if (running.remove(holder)) {
                    onEnd.run();
                    dispatchFinishedWhenDone();
                }
            }
        }).start();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        if (pendingRemoves.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingAdds.remove(holder)) {
            view.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                pendingMoves.remove(i);
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
            }
        }
        if (running.remove(holder)) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            dispatchAnimationFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (Move move : new ArrayList<>(pendingMoves)) {
            endAnimation(move.holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !pendingRemoves.isEmpty() || !pendingMoves.isEmpty() || !running.isEmpty();
    }
}
