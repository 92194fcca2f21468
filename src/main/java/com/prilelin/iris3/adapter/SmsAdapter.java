/*
 * Shows sent SMS commands with a timestamp, status text and status icon, plus a response area that
 * is open on at most one row at a time. A tap toggles that row's area, records its position in
 * lastItemClickPosition, then rebinds every row so the other rows hide theirs. The question text
 * comes from Utils.getMessageQuestion using the first "key=value" part of the command. The
 * response line shows the value, converted from seconds to minutes when it is numeric.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelin.iris3.R;
import com.prilelin.iris3.model.MessageModel;
import com.prilelin.iris3.model.SmsModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.Utils;

import java.util.List;

public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.MyViewHolder> {

    private Context mContext;
    private List<SmsModel> smsModelList;
    List<MessageModel> messageTypeList;
    private PrefManager prefManager;
    /**
     * Position of the row whose response area is open, or -1 when none is.
     */
    int lastItemClickPosition = -1;
    /**
     * Working field rewritten on every bind. After the comma split it holds only the first part.
     */
    private String commandValue;

    public SmsAdapter(Context context, List<SmsModel> smsModelList, List<MessageModel> messageTypeList) {
        mContext = context;
        this.smsModelList = smsModelList;
        this.messageTypeList = messageTypeList;
        prefManager = new PrefManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sent_message_single_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SmsModel smsModel = smsModelList.get(position);
        holder.mDateTime.setText(smsModel.getDateTime());
        holder.mSmsStatus.setText(smsModel.getSmsStatus());

        // Status is matched ignoring case. Any other status clears the icon.
        if ("sent".equalsIgnoreCase(smsModel.getSmsStatus())) {
            holder.mMessageStatusImageView.setImageResource(R.drawable.sent);
        } else if ("Received".equalsIgnoreCase(smsModel.getSmsStatus())) {
            holder.mMessageStatusImageView.setImageResource(R.drawable.received);
        } else if ("Delivered".equalsIgnoreCase(smsModel.getSmsStatus())) {
            holder.mMessageStatusImageView.setImageResource(R.drawable.delivered);
        } else if ("Not Sent".equalsIgnoreCase(smsModel.getSmsStatus())) {
            holder.mMessageStatusImageView.setImageResource(R.drawable.not_sent);
        } else {
            holder.mMessageStatusImageView.setImageDrawable(null);
        }

        // Visibility is set on every bind so a recycled holder never keeps an open area from
        // another position.
        if (lastItemClickPosition != -1) {
            if (lastItemClickPosition == position) {
                holder.responseLayout.setVisibility(View.VISIBLE);
            } else {
                holder.responseLayout.setVisibility(View.GONE);
            }
        } else {
            holder.responseLayout.setVisibility(View.GONE);
        }

        // Command value has the form "key=value", optionally followed by further ",..." parts
        commandValue = smsModel.getCmdValue();
        // Example: "interval=300,x" is cut to "interval=300". The value 300 is numeric, so the
        // response reads "Value : " plus secondsToMinutes(300) and " Minutes".
        if(commandValue.length() > 0 && commandValue.contains(",")) {
            commandValue = commandValue.split(",")[0];
            holder.myCustomTextViewSMSContent.setText(Utils.getMessageQuestion(messageTypeList, commandValue));
            if(commandValue.length() > 0 && Utils.isNumeric(commandValue.split("=")[1])) {
                holder.myCustomTextViewSMSResponse.setText("Value : " + Utils.secondsToMinutes(Integer.
                        parseInt(commandValue.split("=")[1])) + " Minutes");
            } else if(smsModel.getCmdValue().length() > 0){
                holder.myCustomTextViewSMSResponse.setText("Value : " + commandValue.split("=")[1]);
            }
        }
        else {
            // An empty command still sets the question text and clears the response text.
            holder.myCustomTextViewSMSContent.setText(Utils.getMessageQuestion(messageTypeList, commandValue));
            // With no comma, the whole string is treated as a single key=value pair.
            if(commandValue.length() > 0 && Utils.isNumeric(commandValue.split("=")[1])) {
                holder.myCustomTextViewSMSResponse.setText("Value : " + Utils.secondsToMinutes(Integer.
                        parseInt(commandValue.split("=")[1])) + " Minutes");
            } else if(smsModel.getCmdValue().length() > 0){
                holder.myCustomTextViewSMSResponse.setText("Value : " + commandValue.split("=")[1]);
            } else {
                holder.myCustomTextViewSMSResponse.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        return smsModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mDateTime;
        private TextView mSmsStatus;
        private LinearLayout responseLayout;
        private ImageView mMessageStatusImageView;
        private MyCustomTextView myCustomTextViewSMSContent;
        private MyCustomTextView myCustomTextViewSMSResponse;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mDateTime = itemView.findViewById(R.id.tv_sms_date_time);
            mSmsStatus = itemView.findViewById(R.id.tv_sms_status);
            responseLayout = itemView.findViewById(R.id.response_layout);
            mMessageStatusImageView = itemView.findViewById(R.id.sms_status_icon);
            myCustomTextViewSMSContent = itemView.findViewById(R.id.tv_sms_content);
            myCustomTextViewSMSResponse = itemView.findViewById(R.id.tv_interval);

        }

        @Override
        public void onClick(View v) {
            // The tapped row changes at once, then notifyDataSetChanged rebinds all rows so any
            // other open area closes.
            if (responseLayout.getVisibility() == View.VISIBLE) {
                responseLayout.setVisibility(View.GONE);
                lastItemClickPosition = -1;
            } else {
                responseLayout.setVisibility(View.VISIBLE);
                lastItemClickPosition = getAdapterPosition();
            }
            notifyDataSetChanged();
        }
    }
}
