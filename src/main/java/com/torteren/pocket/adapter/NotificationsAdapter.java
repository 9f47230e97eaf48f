/*
 * Shows stored notification rows in a RecyclerView. Each view holder is inflated once from
 * item_notification and caches its three TextViews. Each bind then fills in the title, the message
 * and a relative time without looking views up again.
 */
package com.torteren.pocket.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.pocket.R;
import com.torteren.pocket.db.local.NotificationsEntity;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private List<NotificationsEntity> list;

    public NotificationsAdapter(List<NotificationsEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position) {
        NotificationsEntity bean = list.get(position);
        h.title.setText(bean.getTitle());
        h.message.setText(bean.getText());
        // The time text is read as epoch milliseconds, so null or non-numeric text throws
        // NumberFormatException. The gap is shown in whole minutes: one 90 seconds old reads as 1
        // minute ago.
        h.time.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(bean.getTime()), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor and reused each time the holder is rebound.
         */
        public TextView title, message, time;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            message = v.findViewById(R.id.message);
            time = v.findViewById(R.id.time);
        }
    }
}
