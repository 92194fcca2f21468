/*
 * Each of the three constructors ends in init, so text views inflated from XML get the regular
 * face from the shared FontCache, as do those built in code.
 */
package com.prilelin.iris3.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prilelin.iris3.utils.FontCache;

/**
 * TextView that uses the app's regular font.
 */
public class MyCustomTextView extends TextView {

    public MyCustomTextView(Context context) {
        super(context);
        init();
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // isInEditMode is true in the layout editor's preview, so the font is only set in a
        // running app.
        if (!isInEditMode()) {
            setTypeface(FontCache.getInstance(getContext()).getFont(FontCache.Font.REGULAR));
        }
    }
}
