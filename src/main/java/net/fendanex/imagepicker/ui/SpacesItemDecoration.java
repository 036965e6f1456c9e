/*
 * Gives every grid cell the same inset on all four sides.
 */
package net.fendanex.imagepicker.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap, in pixels, around every cell of a grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The insets add up between neighbours: with space 4, two cells sit 8 pixels apart but
        // only 4 pixels from the edge.
        outRect.set(space, space, space, space);
    }
}
