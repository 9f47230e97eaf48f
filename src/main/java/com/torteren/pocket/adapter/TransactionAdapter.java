/*
 * Feeds a RecyclerView of transactions with a title row at position 0, one row per transaction and
 * a loading row at the end while more pages may follow. The title and loading rows are both stored
 * as null entries, so position decides their type: index 0 is the title and any other null is
 * loading. updateList appends pages and manages the trailing null.
 */
package com.torteren.pocket.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.pocket.R;
import com.torteren.pocket.network.response.TransactionResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TransactionResponse.TransactionsBean> list = new ArrayList<>();
    private Context context;
    private static final int TITLE = 2;
    private static final int TRANS = 1;
    private static final int LOADING = 3;
    /**
     * Page size: a batch of at least this many transactions gets a loading row after it.
     */
    public static final int TRANS_COUNT = 10;

    public TransactionAdapter(Context context) {
        this.context = context;
        // Placeholder for the title row at position 0
        list.add(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tittle, parent, false);
            return new TitleHolder(view);
        } else if (viewType == TRANS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title and loading rows keep their inflated layout; only transaction rows are given data.
        if (getItemViewType(position) == TRANS) {
            ViewHolder h = (ViewHolder) holder;
            TransactionResponse.TransactionsBean bean = list.get(position);
            h.title.setText(bean.getMsg());
            h.time.setText(getDate(bean.getCreated_at()));
            // String.format uses the default locale, so 12.5 shows as 12.50 after the rupee text,
            // or with a comma where that locale uses one.
            h.amount.setText(context.getString(R.string.rupee) + String.format("%.2f", bean.getAmount()));
            // Type 2 gets the green arrow turned 45 degrees with a plus sign. Any other type gets
            // the red arrow turned -135 degrees, pointing the opposite way, with a minus sign.
            if (bean.getType() == 2) {
                h.arrow.setRotation(45);
                h.arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_green));
                h.sign.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add));
            } else {
                h.arrow.setRotation(-135);
                h.arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_red));
                h.sign.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_minus));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first because the title placeholder is also null and would
        // otherwise be read as the loading row.
        if (position == 0)
            return TITLE;
        if (list.get(position) == null)
            return LOADING;

        return TRANS;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(List<TransactionResponse.TransactionsBean> list) {
        // 11 is the title row plus TRANS_COUNT. After a first page of 10 the list is title + 10 +
        // null = 12, so the null is removed before the next page. A list holding only the title
        // fails the size test, so the title placeholder is never removed as if it were a loading
        // row.
        if (this.list.size() > 11 && this.list.get(this.list.size() - 1) == null) {
            int load = this.list.size() - 1;
            this.list.remove(load);
            notifyItemRemoved(load);
        }
        if (list.size() > 0) {
            this.list.addAll(list);
            // The range starts right after the old end: with 11 rows and a batch of 10 it covers
            // positions 11 to 20.
            notifyItemRangeInserted(this.list.size() - list.size(), list.size());
            if (list.size() >= TRANS_COUNT) {
                // A null entry shows the loading row
                this.list.add(null);
                notifyItemInserted(this.list.size() - 1);
            }
        }
    }

    // Turns a UTC timestamp into a relative time span; on failure the input is returned as is.
    private String getDate(String date) {
        // Parses the text as UTC, then reprints and reparses it in the device zone, which keeps
        // the same instant. It returns the time to now in minute steps; any parse failure falls
        // through to returning the raw text.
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

    /**
     * Caches a transaction row's views, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, time, amount;
        public ImageView sign, arrow;

        public ViewHolder(View v) {
            super(v);
            arrow = v.findViewById(R.id.arrow);
            sign = v.findViewById(R.id.sign);
            title = v.findViewById(R.id.title);
            time = v.findViewById(R.id.time);
            amount = v.findViewById(R.id.amount);
        }
    }

    /**
     * Title row at position 0, drawn from the item_tittle layout with nothing bound to it.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View v) {
            super(v);
        }
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View v) {
            super(v);
        }
    }
}
