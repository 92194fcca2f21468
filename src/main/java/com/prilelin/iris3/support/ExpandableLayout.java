/*
 * The open or closed state is the view's visibility alone. show and hide set it and isOpened reads
 * it, so no separate flag can drift out of step with what is on screen.
 */
package com.prilelin.iris3.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical panel that is either open (visible) or closed (gone). It starts closed.
 */
public class ExpandableLayout extends LinearLayout {

    public ExpandableLayout(Context context) {
        super(context);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this after super, so a panel inflated from XML starts gone even if
     * its layout set another visibility. INVISIBLE would count as closed.
     */
    private void init() {
        setOrientation(VERTICAL);
        setVisibility(View.GONE);
    }

    public boolean isOpened() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
