/*
 * Builds a fixed six-entry side menu from parallel title and icon arrays and routes taps to the
 * MenuScreen. A tap on an entry highlights it in red. Entries 1 and 2 open or close an area
 * holding Asset and Alert sub-items. The other entries call showMenus and close any open area.
 * setSubItemTargets records which action label each sub-item sends to openCreateAssetOrAlert, so
 * the open entry decides between create and view. onBindViewHolder reads expandedPosition and
 * selectedItem, and updatePosition lets the screen set the open entry from outside.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelin.iris3.R;
import com.prilelin.iris3.sidemenu.MenuScreen;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.utils.FontCache;

public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.MyViewHolder> {

    /**
     * Titles and icons are paired by index, so both arrays need the same length and order.
     * getItemCount counts only the titles.
     */
    private String dashboard_menus[] = {"Dashboard",
            "Create / Assign", "View", "Messages","Feedback","Logout"};
    private int dashboard_icons[] = {R.drawable.icon_dashboard,
            R.drawable.icon_create_or_assign, R.drawable.icon_view,
            R.drawable.icon_messages, R.drawable.icon_feedback, R.drawable.sign_out};

    private String assetSubItemTarget;
    private String alertSubItemTarget;
    /**
     * Index of the entry whose sub-menu is open, or -1 for none. It is public and also set through
     * updatePosition.
     */
    public int expandedPosition = -1;
    /**
     * Highlighted entry. It starts at 0, the first title.
     */
    private int selectedItem = 0;
    private Context mContext;
    private MenuScreen menuScreen;
    
    public SideMenuAdapter(Context context, MenuScreen menuScreen) {
        mContext = context;
        this.menuScreen = menuScreen;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_menu_item,
                parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTextViewMenuTitle.setText(dashboard_menus[position]);
        holder.mImageViewMenuIcon.setImageResource(dashboard_icons[position]);

        if (position == selectedItem)
            holder.mTextViewMenuTitle.setTextColor(Color.parseColor("#ED403F"));
        else
            holder.mTextViewMenuTitle.setTextColor(Color.parseColor("#FFFFFF"));

        // Only "Create / Assign" and "View" have an expandable sub-menu
        if (position == 1 || position == 2) {
            holder.myCustomTextViewCreateOrViewAsset.setText("Asset");
            holder.myCustomTextViewCreateOrViewAlert.setText("Alert");
            holder.imageViewArrow.setVisibility(View.VISIBLE);
        } else
            holder.imageViewArrow.setVisibility(View.GONE);

        // The arrow and the area are set on every bind, so a recycled holder never keeps another
        // row's open area.
        if (position == expandedPosition) {
            holder.imageViewArrow.setImageResource(R.drawable.ic_arrow_drop_up_white_24dp);
            holder.llExpandArea.setVisibility(View.VISIBLE);
        } else {
            holder.llExpandArea.setVisibility(View.GONE);
            holder.imageViewArrow.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);
        }

    }

    @Override
    public int getItemCount() {
        return dashboard_menus.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTextViewMenuTitle;
        ImageView mImageViewMenuIcon;
        ImageView imageViewArrow;
        LinearLayout llExpandArea;
        MyCustomTextView myCustomTextViewCreateOrViewAsset;
        MyCustomTextView myCustomTextViewCreateOrViewAlert;
        LinearLayout linearLayoutWholeView;


        /**
         * Both the root view and whole_view get this listener. onClick acts only on the three ids
         * in its switch, and a click from any other view falls through.
         */
        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mTextViewMenuTitle = itemView.findViewById(R.id.tv_menu_title);
            mImageViewMenuIcon = itemView.findViewById(R.id.image_view_menu_icon);
            imageViewArrow = itemView.findViewById(R.id.ic_arrow);
            // The font is applied once per holder rather than on every bind.
            mTextViewMenuTitle.setTypeface(FontCache.getInstance(mContext)
                    .getFont(FontCache.Font.REGULAR));
            llExpandArea = itemView.findViewById(R.id.llExpandArea);
            myCustomTextViewCreateOrViewAsset = itemView.findViewById(R.id.tv_create_asset);
            myCustomTextViewCreateOrViewAlert = itemView.findViewById(R.id.tv_create_alert);
            linearLayoutWholeView = itemView.findViewById(R.id.whole_view);
            linearLayoutWholeView.setOnClickListener(this);
            myCustomTextViewCreateOrViewAsset.setOnClickListener(this);
            myCustomTextViewCreateOrViewAlert.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.whole_view:
                    int position = getAdapterPosition();
                    selectedItem = position;
                    notifyDataSetChanged();

                    // The >= 0 check keeps NO_POSITION (-1) from reaching showMenus.
                    if (position >= 0 && position != 1 && position != 2) {
                        menuScreen.showMenus(position);
                        expandedPosition = -1;
                        notifyDataSetChanged();
                        break;
                    }

                    setSubItemTargets(position);

                    // llExpandArea belongs to the tapped row, so it shows whether this row is
                    // already open. If it is, everything collapses. If not, the previously open
                    // row is rebound closed and this one opens. For example, with entry 1 open, a
                    // tap on entry 2 rebinds 1 closed and 2 open.
                    if (llExpandArea.getVisibility() == View.VISIBLE) {
                        expandedPosition = -1;
                        notifyDataSetChanged();
                    } else {
                        if (expandedPosition >= 0) {
                            notifyItemChanged(expandedPosition);
                        }
                        expandedPosition = position;
                        notifyItemChanged(expandedPosition);
                    }

                    break;

                case R.id.tv_create_asset:

                    // The target is whatever the last expansion of entry 1 or 2 set. It stays null
                    // until setSubItemTargets has run for one of them.
                    menuScreen.openCreateAssetOrAlert(assetSubItemTarget);
                    break;
                case R.id.tv_create_alert:

                    menuScreen.openCreateAssetOrAlert(alertSubItemTarget);
                    break;
            }

        }
    }

    /**
     * Lets the screen set the expanded entry from outside, with its sub-item targets; -1 collapses
     * all.
     */
    public void updatePosition(int position) {
        // For positions other than 1 or 2 the earlier sub-item targets stay in place.
        expandedPosition = position;
        setSubItemTargets(position);
        notifyDataSetChanged();
    }

    /**
     * These labels are read later, when the Asset or the Alert sub-item is tapped.
     */
    private void setSubItemTargets(int position) {
        if (position == 1) {
            assetSubItemTarget = "Create Asset";
            alertSubItemTarget = "Create Alert";
        } else if (position == 2) {
            assetSubItemTarget = "View Asset";
            alertSubItemTarget = "View Alert";
        }
    }
}
