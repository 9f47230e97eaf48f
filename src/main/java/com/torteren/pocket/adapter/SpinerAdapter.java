/*
 * Supplies an AdapterView with one spinner_lay row per RedmeeModelclass entry, showing the entry's
 * amount in its TV_amountsp text view. The list passed in is kept by reference.
 */
package com.torteren.pocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torteren.pocket.R;
import com.torteren.pocket.network.response.RedmeeModelclass;

import java.util.List;

public class SpinerAdapter extends BaseAdapter{
  List<RedmeeModelclass> mlist;
   LayoutInflater inflater;
   Context mContext;
    public SpinerAdapter(Context mContext, List<RedmeeModelclass> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mlist.size();
    }
    @Override
    public Object getItem(int i) {
        // No item object is exposed: getItem yields null and getItemId yields 0 for any position,
        // so a caller that needs the chosen entry reads mlist by position.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call; the view passed in is not reused.
        view = inflater.inflate(R.layout.spinner_lay, viewGroup, false);
         TextView textView =view.findViewById(R.id.TV_amountsp);
                 textView.setText(mlist.get(position).getAmount());


        return view;
    }
}
