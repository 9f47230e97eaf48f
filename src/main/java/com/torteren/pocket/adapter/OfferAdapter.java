/*
 * Shows a caller-supplied list of offers, one item_offer row each, with the icon loaded by Glide
 * and the other fields set as text. Tapping a row passes that row's offer and position to the
 * listener given at construction. The list is kept by reference, so the caller owns it and must
 * notify the adapter of any change.
 */
package com.torteren.pocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torteren.pocket.R;
import com.torteren.pocket.callbacks.OfferClickListener;
import com.torteren.pocket.network.response.OfferResponse;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OfferResponse> list;
    private Context context;
    private final OfferClickListener listener;

    public OfferAdapter(Context context, List<OfferResponse> list, OfferClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OfferResponse bean = list.get(position);
        OfferViewHolder h = (OfferViewHolder) holder;
        Glide.with(context).load(bean.getIcon()).into(h.icon);
        h.title.setText(bean.getTitle());
        h.btn_txt.setText(bean.getCategory());
        h.winner.setText(bean.getDescription());
        // The live count is joined straight to the localized suffix string, with no separator
        // added here.
        h.online_count.setText(bean.getLive() + context.getString(R.string._users_playing));
        h.amount.setText(String.valueOf(bean.getAmount()));
        // The click listener is set again on every bind because holders are recycled. The lambda
        // captures the position at bind time, and that is what the listener receives.
        h.itemView.setOnClickListener(v -> {
            listener.onClick(bean, position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView winner, title, btn_txt, online_count, amount;

        public OfferViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            winner = v.findViewById(R.id.winner);
            title = v.findViewById(R.id.title);
            amount = v.findViewById(R.id.amount);
            btn_txt = v.findViewById(R.id.btn_txt);
            online_count = v.findViewById(R.id.online_count);
        }
    }
}
