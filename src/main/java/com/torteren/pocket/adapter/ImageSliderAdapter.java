/*
 * Supplies one ImageFragment per slider entry to a ViewPager, which asks getCount for the page
 * total and getItem for each page. The state-saving adapter base may destroy off-screen fragments
 * and later rebuild them from this list.
 */
package com.torteren.pocket.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torteren.pocket.fragments.ImageFragment;
import com.torteren.pocket.network.response.HomeResponse;

import java.util.List;

public class ImageSliderAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept as passed in; if the list changes, the pager only shows it after notifyDataSetChanged,
     * and a null list makes getCount throw.
     */
    List<HomeResponse.SlidersBean> sliders;

    public ImageSliderAdapter(@NonNull FragmentManager fm, List<HomeResponse.SlidersBean> sliders) {
        super(fm);
        this.sliders = sliders;
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only for positions below getCount, so get never runs past the end of the list.
        return ImageFragment.newInstance(sliders.get(position));
    }
}
