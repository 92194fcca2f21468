/*
 * Gives editable fields the regular face from the shared FontCache. All three constructors call
 * init, so fields inflated from XML get the font as well as those made in code.
 */
package com.prilelin.iris3.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.prilelin.iris3.utils.FontCache;

/**
 * EditText that uses the app's regular font.
 */
public class MyEditTextView extends EditText {

    public MyEditTextView(Context context) {
        super(context);
        init();
    }

    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout editor's preview keeps the default font; only a running app loads it.
        if (!isInEditMode()) {
            setTypeface(FontCache.getInstance(getContext()).getFont(FontCache.Font.REGULAR));
        }
    }
}
