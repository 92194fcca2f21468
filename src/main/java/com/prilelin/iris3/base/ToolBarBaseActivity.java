package com.prilelin.iris3.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.prilelin.iris3.R;

/**
 * Base for the screens with the shared toolbar. The subclass names its layout, which must include
 * app_toolbar; the toolbar then serves as the action bar, so setTitle and the options menu show on
 * it.
 */
public abstract class ToolBarBaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so subclasses can look up their views right after super.onCreate.
        setContentView(getLayoutResource());
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * @return the layout of the screen, which includes the shared toolbar.
     */
    protected abstract int getLayoutResource();
}
