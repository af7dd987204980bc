// Stand-in for com.github.rubensousa.gravitysnaphelper.GravitySnapHelper 1.x (not served; 2.x needs AndroidX):
// on the android.support RecyclerView. With Gravity.START the item nearest the start is snapped to the start
// edge (other gravities keep LinearSnapHelper's centre snapping). Unless enableSnapLastItem, a list scrolled
// to its end, with the last item fully shown, is left there. When a scroll settles on a snapped item,
// SnapListener.onSnap gets its adapter position.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;
    private final boolean snapLastItem;
    private final SnapListener listener;

    public GravitySnapHelper(int gravity, boolean enableSnapLastItem, SnapListener snapListener) {
        this.gravity = gravity;
        this.snapLastItem = enableSnapLastItem;
        this.listener = snapListener;
    }

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView == null || listener == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // report only once the item sits in its snapped place, not when a snap scroll is about to start
                View snapView = findSnapView(rv.getLayoutManager());
                if (snapView == null) {
                    return;
                }
                int[] distance = calculateDistanceToFinalSnap(rv.getLayoutManager(), snapView);
                int position = rv.getChildAdapterPosition(snapView);
                if (distance[0] == 0 && distance[1] == 0 && position != RecyclerView.NO_POSITION) {
                    listener.onSnap(position);
                }
            }
        });
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View targetView) {
        if (gravity != Gravity.START) {
            return super.calculateDistanceToFinalSnap(lm, targetView);
        }
        int[] out = new int[2];
        OrientationHelper helper = helper(lm);
        int distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        out[lm.canScrollHorizontally() ? 0 : 1] = distance;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (gravity != Gravity.START || !(lm instanceof LinearLayoutManager)) {
            return super.findSnapView(lm);
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        if (!snapLastItem && llm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View child = llm.findViewByPosition(first);
        OrientationHelper helper = helper(lm);
        // snap to the first item while at least half of it shows, else to the next one
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return llm.findViewByPosition(first + 1);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm) {
        return lm.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(lm)
                : OrientationHelper.createVerticalHelper(lm);
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
