/*
 * Binds a list of assets to rows and tracks which ones the user has picked. A tap on a name or on
 * its clear button goes to the holder's onClick. In multi-select mode that calls toggleSelection,
 * which updates the position set and the copy list together and rebinds the row. When assetValue
 * equals "Select Asset" ignoring case, a name tap goes to the registered listener instead.
 * setFilter swaps in a new list and remaps selected positions by name, and updateAssetList
 * rebuilds the selection from a comma-separated string. onBindViewHolder reads the position set to
 * draw the name red and show the clear button.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilelin.iris3.R;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists assets for picking. Outside "Select Asset" mode, the selection is kept twice: as adapter
 * positions in selectedItems and as id/name copies in selectedAssetList. The two are updated together.
 */
public class SelectAssetAdapter extends RecyclerView.Adapter<SelectAssetAdapter.MyViewHolder> {

    /**
     * Rows being shown. setFilter replaces this with its own copy, and keys in selectedItems are
     * indexes into it.
     */
    private List<CommonModel> assetList;
    /**
     * Copies of picked rows, each with id, name and selected set to true. getSelectedItems returns
     * this list, and deselecting finds an entry by name, ignoring case.
     */
    private List<CommonModel> selectedAssetList;
    private Context mContext;
    /**
     * Package-private listener that stays null until SetOnItemClickListener is called. Name taps
     * reach it only in "Select Asset" mode.
     */
    OnItemClickListener mItemClickListener;
    private SparseBooleanArray selectedItems;
    /**
     * Mode string fixed at construction and compared ignoring case on every tap, so "select asset"
     * also turns off multi-select.
     */
    private String assetValue;

    public SelectAssetAdapter(Context context,
                              List<CommonModel> assetList, String assetValue) {
        mContext = context;
        this.assetList = assetList;
        selectedItems = new SparseBooleanArray();
        selectedAssetList = new ArrayList<>();
        this.assetValue = assetValue;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.select_asset_single_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommonModel commonModel = assetList.get(position);
        holder.mAssetName.setText(commonModel.getName());
        // SparseBooleanArray.get returns false for keys it lacks, so unselected rows take the else
        // branch. Both branches set colour and visibility because a recycled holder keeps whatever
        // the previous row gave it.
        if (selectedItems.get(position)) {
            holder.mAssetName.setTextColor(ContextCompat.
                    getColor(mContext, R.color.red_color));
            holder.clearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mAssetName.setTextColor(ContextCompat.
                    getColor(mContext, android.R.color.black));
            holder.clearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return assetList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private MyCustomTextView mAssetName;
        private RelativeLayout clearLayout;

        public MyViewHolder(View view) {
            super(view);
            mAssetName = itemView.
                    findViewById(R.id.tv_asset_name);
            clearLayout = itemView.
                    findViewById(R.id.clear_layout);
            mAssetName.setOnClickListener(this);
            clearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.tv_asset_name:
                    // The row's current text is passed along so that deselecting can find the
                    // matching copy by name.
                    if (!"Select Asset".equalsIgnoreCase(assetValue)) {
                        toggleSelection(position, mAssetName.getText().toString());
                    } else {
                        if (mItemClickListener != null) {
                            mItemClickListener
                                    .onItemClick(assetList, getAdapterPosition());
                        }
                    }
                    break;
                case R.id.clear_layout:
                    // The clear button toggles only in multi-select mode. In "Select Asset" mode a
                    // tap on it does nothing.
                    if (!"Select Asset".equalsIgnoreCase(assetValue)) {
                        toggleSelection(position, mAssetName.getText().toString());
                    }
                    break;
            }
        }
    }

    /**
     * Deselecting removes the first copy whose name matches assetName ignoring case, then deletes
     * the position key. Selecting stores a fresh copy of the row's id and name. For example,
     * tapping row 3 twice leaves both collections as they were. notifyItemChanged(pos) rebinds
     * only that row.
     */
    public void toggleSelection(int pos, String assetName) {
        try {
            CommonModel commonModel = new CommonModel();
            if (selectedItems.get(pos, false)) {
                for (int i = 0; i < selectedAssetList.size(); i++) {
                    if (selectedAssetList.get(i).getName().equalsIgnoreCase(
                            assetName)) {
                        selectedAssetList.remove(i);
                        break;
                    }
                }
                selectedItems.delete(pos);
            } else {
                selectedItems.put(pos, true);
                commonModel.setId(assetList.get(pos).getId());
                commonModel.setName(assetList.get(pos).getName());
                commonModel.setSelected(true);
                selectedAssetList.add(commonModel);
            }
            notifyItemChanged(pos);
        } catch (ArrayIndexOutOfBoundsException e) {

        }
    }

    /**
     * Empties both collections and rebinds every row, so all names return to black with the clear
     * button hidden.
     */
    public void clearSelections() {
        selectedItems.clear();
        selectedAssetList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so later toggles show up in a list the caller already
     * holds.
     */
    public List<CommonModel> getSelectedItems() {
        return selectedAssetList;
    }

    public interface OnItemClickListener {
        void onItemClick(final List<CommonModel> singleAsset, final int position);
    }

    /**
     * Replaces any earlier listener. Passing null stops name taps from being forwarded.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Copies the given list. selectedItems is keyed again by the new positions of the selected
     * names, matched ignoring case.
     */
    public void setFilter(List<CommonModel> assetList) {
        this.assetList = new ArrayList<>();
        this.assetList.addAll(assetList);
        selectedItems.clear();
        // Each row is checked against every selected copy, so the cost is rows times selections.
        // selectedAssetList is not changed here, so a pick hidden by a filter is marked again once
        // its row returns.
        for (int i = 0; i < this.assetList.size(); i++)
            for (CommonModel selected : selectedAssetList)
                if (selected.getName().equalsIgnoreCase(this.assetList.get(i).getName()))
                    selectedItems.put(i, true);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from comma-separated names, matched ignoring case. For example,
     * "Truck,Van" marks every row named truck or van. Both collections are cleared first, so the
     * exact placeholder "Select Assets to Alert" leaves nothing selected; the rows are rebound in
     * either case.
     */
    public void updateAssetList(String assetValue) {
        selectedAssetList.clear();
        selectedItems.clear();
        if (!"Select Assets to Alert".equals(assetValue)) {
            // A string with no comma takes the else branch as one whole name. The split does not
            // trim, so "Truck, Van" compares " Van", leading space included, and that matches no
            // row named Van.
            if (assetValue.contains(",")) {
                String[] splitAssetNames = assetValue.split(",");
                for (int i = 0; i < assetList.size(); i++) {
                    for (int j = 0; j < splitAssetNames.length; j++) {
                        if (splitAssetNames[j].equalsIgnoreCase(assetList.get(i).getName())) {
                            // Logs each matched name, with the tag text as written.
                            Log.i("splitAssetNames[j]", splitAssetNames[j]);
                            CommonModel commonModel = new CommonModel();
                            selectedItems.put(i, true);
                            commonModel.setId(assetList.get(i).getId());
                            commonModel.setName(assetList.get(i).getName());
                            commonModel.setSelected(true);
                            selectedAssetList.add(commonModel);
                        }
                    }
                }
            } else {
                for (int i = 0; i < assetList.size(); i++) {
                    if (assetValue.equalsIgnoreCase(assetList.get(i).getName())) {
                        CommonModel commonModel = new CommonModel();
                        selectedItems.put(i, true);
                        commonModel.setId(assetList.get(i).getId());
                        commonModel.setName(assetList.get(i).getName());
                        commonModel.setSelected(true);
                        selectedAssetList.add(commonModel);
                    }
                }
            }
        }
        // Runs even for the placeholder, so every row redraws as unselected.
        notifyDataSetChanged();
    }

}
