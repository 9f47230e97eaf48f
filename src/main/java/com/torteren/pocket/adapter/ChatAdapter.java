/*
 * Feeds a RecyclerView of chat messages with three row kinds. Messages with uid 0 use the admin
 * layout, every other message uses the user's own layout, and a null list entry becomes a loading
 * row. updateList appends older pages at the end and keeps one trailing null while full pages keep
 * arriving. addNewMessage puts a message at index 0.
 */
package com.torteren.pocket.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.pocket.R;
import com.torteren.pocket.network.response.ChatResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. Besides message beans it can hold one null at the end, so any read
     * must check for null before calling a getter.
     */
    private List<ChatResponse.ChatBean> list = new ArrayList<>();
    private Context context;
    private static final int MY = 1;
    private static final int ADMIN = 2;
    private static final int LOADING = 3;
    /**
     * Page size: a batch of this many or more is taken to have another page behind it and gets a
     * loading row after it.
     */
    public static final int CHAT_COUNT = 25;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than MY and ADMIN falls through to the loading layout.
        if (viewType == MY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_msg, parent, false);
            return new MyViewHolder(view);
        }if (viewType == ADMIN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_msg, parent, false);
            return new AdminViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == MY) {
            MyViewHolder h = (MyViewHolder) holder;
            ChatResponse.ChatBean bean = list.get(position);
            h.msg.setText(bean.getMsg());
            h.date.setText(getDate(bean.getCreated_at()));
        }else if (getItemViewType(position) == ADMIN) {
            AdminViewHolder h = (AdminViewHolder) holder;
            ChatResponse.ChatBean bean = list.get(position);
            h.msg.setText(bean.getMsg());
            h.date.setText(getDate(bean.getCreated_at()));
        }
    }

    // Turns a UTC timestamp into a relative time span; on failure the input is returned as is.
    private String getDate(String date) {
        // The UTC text is parsed, printed in the device zone and parsed back in that zone, so the
        // instant is unchanged. The gap to now is then rounded to whole minutes, giving text such
        // as "5 minutes ago". Malformed input lands in the catch and is shown as given.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date mDate = simpleDateFormat.parse(date);
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mSimpleDateFormat.setTimeZone(TimeZone.getDefault());
            date = mSimpleDateFormat.format(mDate);
            Date format = mSimpleDateFormat.parse(date);
            return DateUtils.getRelativeTimeSpanString(format.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (Exception ignored) {
        }
        return date;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check must come first: a loading entry has no bean, so calling getUid on it
        // would throw.
        if (list.get(position) == null)
            return LOADING;
        if (list.get(position).getUid() == 0)
            return ADMIN;

        return MY;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(List<ChatResponse.ChatBean> list) {
        // Drops the old loading row before appending, but only once the list is past CHAT_COUNT.
        // After a first page of 25 the list holds 25 messages plus the null, so 26 > 25 and the
        // null goes.
        if (this.list.size() > CHAT_COUNT && this.list.get(this.list.size() - 1) == null) {
            int load = this.list.size() - 1;
            this.list.remove(load);
            notifyItemRemoved(load);
        }
        if (list.size() > 0) {
            this.list.addAll(list);
            // The inserted range starts at the old size. With 25 rows left and a batch of 25
            // added, it covers positions 25 to 49.
            notifyItemRangeInserted(this.list.size() - list.size(), list.size());
            // A batch shorter than CHAT_COUNT is treated as the last page and gets no loading row.
            if (list.size() >= CHAT_COUNT) {
                // A null entry shows the loading row
                this.list.add(null);
                notifyItemInserted(this.list.size() - 1);
            }
        }
    }

    public void addNewMessage(ChatResponse.ChatBean bean) {
        // New messages go to the top, so the list runs newest first and any trailing loading row
        // stays last.
        list.add(0, bean);
        notifyItemInserted(0);
    }

    public void removeMessage(ChatResponse.ChatBean bean) {
        // The bean must be in the list. indexOf matches by equals, and remove rejects its -1 for a
        // missing bean with an exception.
        int position = list.indexOf(bean);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date, msg;

        public MyViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            msg = v.findViewById(R.id.msg);
        }
    }
    public static class AdminViewHolder extends RecyclerView.ViewHolder {
        public TextView date, msg;

        public AdminViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            msg = v.findViewById(R.id.msg);
        }
    }

    /**
     * The loading row only shows its layout and binds no data.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View v) {
            super(v);
        }
    }
}
