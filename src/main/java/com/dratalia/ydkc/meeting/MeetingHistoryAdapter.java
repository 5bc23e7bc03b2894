/*
 * Shows each MeetingHistory as its meeting ID with a delete icon, and forwards delete clicks to an
 * ItemDelet listener. JoinMeetingFragment registers that listener.
 */
package com.dratalia.ydkc.meeting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratalia.ydkc.storage.bean.MeetingHistory;
import com.quavofen.R;

import java.util.List;

public class MeetingHistoryAdapter extends ArrayAdapter<MeetingHistory> {

    private Context context;
    private ItemDelet itemDelet;

    public MeetingHistoryAdapter(Context context, @Nullable List<MeetingHistory> data) {
        // Resource id 0 is never used, because getView inflates its own row layout.
        super(context, 0);
        this.context = context;
        this.addAll(data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when one is given, inflating only when none exists.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.meeting_history_item, null);
        }
        TextView tv_content = convertView.findViewById(R.id.tv_content);
        final MeetingHistory item = getItem(position);
        tv_content.setText(String.valueOf(item.getMeeting_id()));
        // The listener is set again on every call because a recycled row may now show a different
        // item. It captures this position's item, and the click is ignored while no ItemDelet is
        // set.
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDelet != null) {
                    itemDelet.onItemDelet(item);
                }
            }
        });
        return convertView;
    }

    public void setItemDelet(ItemDelet itemDelet) {
        this.itemDelet = itemDelet;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Delete callback for one row, receiving that row's MeetingHistory.
     */
    interface ItemDelet {
        void onItemDelet(MeetingHistory item);
    }
}
