/*
 * Turns a list of HomeBean entries into pager tabs. Each position's title is the bean's name, and
 * its page is an OfferFragment built from that bean. The pager calls getItem only when it needs to
 * create a fragment for a position.
 */
package com.torteren.pocket.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torteren.pocket.fragments.OfferFragment;
import com.torteren.pocket.network.response.HomeResponse;

import java.util.List;

public class TabsAdapter extends FragmentStatePagerAdapter {


    List<HomeResponse.HomeBean> data;

    public TabsAdapter(@NonNull FragmentManager fm, List<HomeResponse.HomeBean> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public int getCount() {
        // The number of tabs follows the size of the data list.
        return data.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getName();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return OfferFragment.newInstance(data.get(position));
    }
}
