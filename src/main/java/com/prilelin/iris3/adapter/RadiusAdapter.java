/*
 * Binds a list of strings into radius_single_item rows and marks at most one row selected through
 * its text view's selected state. A tap only reports the adapter position to the registered
 * listener. The highlight moves only through updatePosition, so the listener must call it if a tap
 * should also select the row.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.iris3.R;
import com.prilelin.iris3.support.MyCustomTextView;

import java.util.List;

/**
 * Horizontal list of values (radius or range). The row at the selected position is shown selected,
 * and a tap reports the row's position to the listener.
 */
public class RadiusAdapter extends RecyclerView.Adapter<RadiusAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private Context mContext;
    private List<String> mValues;
    /**
     * -1 matches no position, so no row is drawn selected until updatePosition is called.
     */
    private int selectedPosition = -1;
    private OnItemClickListener mListener;

    public RadiusAdapter(Context context, List<String> values) {
        mContext = context;
        mValues = values;
    }

    public void SetOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Marks the row at position selected and the others not.
     */
    public void updatePosition(int position) {
        selectedPosition = position;
        // The whole list is redrawn because both the old and the new selected rows change.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.radius_single_item, parent, false);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.mText.setText(mValues.get(position));
        // The selected state lets any state-based styling of the text view show the chosen row.
        holder.mText.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyCustomTextView mText;

        public Holder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tv_radius);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While the list is being updated the position can be NO_POSITION; such taps are
            // ignored rather than reporting a stale index.
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, position);
            }
        }
    }
}
