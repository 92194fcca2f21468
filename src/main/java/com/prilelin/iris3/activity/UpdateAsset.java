/*
 * Sets the title and, on first creation only, builds a CreateAsset whose arguments are the
 * intent's "assetId" and "groupId" extras and places it in content_frame. On a restore the
 * fragment manager re-creates that fragment with its saved arguments, so adding it again would
 * stack a second copy.
 */
package com.prilelin.iris3.activity;

import android.os.Bundle;

import com.prilelin.iris3.R;
import com.prilelin.iris3.base.ToolBarBaseActivity;
import com.prilelin.iris3.fragment.CreateAsset;

/**
 * Edits one asset: hosts CreateAsset with the "assetId" and "groupId" extras as its arguments.
 * CreateAsset finishes this screen after a successful save.
 */
public class UpdateAsset extends ToolBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Update Asset");
        if (savedInstanceState == null) {
            String assetId = getIntent().getStringExtra("assetId");
            String groupId = getIntent().getStringExtra("groupId");
            Bundle args = new Bundle();
            // A missing extra becomes "", so the fragment never reads a null id.
            args.putString("assetId", assetId != null ? assetId : "");
            args.putString("groupId", groupId != null ? groupId : "");
            CreateAsset createAsset = new CreateAsset();
            createAsset.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, createAsset)
                    .commit();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_update_asset;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the slide animation after the default back handling has finished this screen.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
