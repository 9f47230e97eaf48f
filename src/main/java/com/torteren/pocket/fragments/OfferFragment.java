/*
 * Lists the offers of one home-data section in a RecyclerView, or shows the notFound layout when
 * the section has none. The section arrives as a Serializable argument through newInstance, and
 * onViewCreated takes its list. onResume rebuilds the adapter every time the fragment returns to
 * the foreground. Tapping an offer records it in the local offer table with a fresh random tid,
 * then opens its link.
 */
package com.torteren.pocket.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.pocket.R;
import com.torteren.pocket.adapter.OfferAdapter;
import com.torteren.pocket.callbacks.OfferClickListener;
import com.torteren.pocket.db.UserPref;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.OfferEntity;
import com.torteren.pocket.network.response.HomeResponse;
import com.torteren.pocket.network.response.OfferResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OfferFragment extends Fragment implements OfferClickListener {

    private static final String DATA = "DATA";

    private RecyclerView recycler;
    private List<OfferResponse> offerList = new ArrayList<>();
    /**
     * Starts empty, but onViewCreated replaces it with the section's list, so onResume reads the
     * server data.
     */
    private List<OfferResponse> list = new ArrayList<>();

    private HomeResponse.HomeBean homeResponse;
    private UserPref userPref;

    private LinearLayout notFound;

    public static OfferFragment newInstance(HomeResponse.HomeBean homeResponse) {
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATA, homeResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeResponse = (HomeResponse.HomeBean) getArguments().getSerializable(DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userPref = new UserPref(getContext());
        recycler = view.findViewById(R.id.recycler);
        notFound = view.findViewById(R.id.notFound);
        // homeResponse is non-null here only when the fragment was built through newInstance with
        // a section.
        list = homeResponse.getList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each branch sets both views, so exactly one of recycler and notFound is visible.
        if (list.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recycler.setLayoutManager(layoutManager);
            // The fragment itself is the click listener, so taps on items arrive in onClick with
            // the tapped offer and its position.
            recycler.setAdapter(new OfferAdapter(getContext(), list, this));
            notFound.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);

        } else {
            notFound.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(OfferResponse offerResponse, int pos) {
        // id and pkg are copied from the offer, tid is a new random UUID string on every tap, and
        // active is set to 1.
        OfferEntity offer = new OfferEntity();
        offer.setId(offerResponse.getId());
        offer.setTid(UUID.randomUUID().toString());
        offer.setPkg(offerResponse.getPkg());
        offer.setActive(1);
        // The offer is stored before the link opens. It is therefore recorded even if no app can
        // handle the link and startActivity throws.
        AppDatabase.getAppDatabase(getContext()).offerDao().insertOffer(offer);
        Uri uri = Uri.parse(offerResponse.getLink());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
