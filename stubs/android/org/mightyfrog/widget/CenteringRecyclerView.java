package org.mightyfrog.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the CenteringRecyclerView library (org.mightyfrog): no registry here serves it.
 * A RecyclerView with a LinearLayoutManager whose setSelection scrolls a position to the head,
 * tail or centre of the list.
 */
public class CenteringRecyclerView extends RecyclerView {

    public static final int ALIGN_HEAD = 0;
    public static final int ALIGN_TAIL = 1;
    public static final int ALIGN_CENTER = 2;

    public CenteringRecyclerView(Context context) {
        super(context);
    }

    public CenteringRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteringRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolls so that position is shown with the given alignment. Before the first layout (no
     * size or no item to measure) it is only scrolled into view.
     */
    public void setSelection(int position, int alignment) {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (getChildCount() == 0 || getWidth() == 0) {
            manager.scrollToPosition(position);
            return;
        }
        boolean horizontal = manager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        int size = horizontal ? getWidth() : getHeight();
        int itemSize = horizontal ? getChildAt(0).getWidth() : getChildAt(0).getHeight();
        int offset = 0;
        if (alignment == ALIGN_TAIL) {
            offset = size - itemSize;
        } else if (alignment == ALIGN_CENTER) {
            offset = (size - itemSize) / 2;
        }
        manager.scrollToPositionWithOffset(position, offset);
    }
}
