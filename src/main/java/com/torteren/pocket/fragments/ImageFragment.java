/*
 * Shows one home-screen slider image loaded with Glide. When tapped, it opens the app named by the
 * slider's package if that app can be launched, and otherwise views the slider's URL. The slider
 * travels as a Serializable in the fragment arguments: newInstance sets it and onCreate reads it
 * back, so it survives recreation of the fragment.
 */
package com.torteren.pocket.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torteren.pocket.R;
import com.torteren.pocket.network.response.HomeResponse;

public class ImageFragment extends Fragment {

    private static final String IMAGE_DATA = "IMAGE_DATA";

    private HomeResponse.SlidersBean slider;

    private ImageView image;

    public static ImageFragment newInstance(HomeResponse.SlidersBean slidersBean) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putSerializable(IMAGE_DATA, slidersBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            slider = (HomeResponse.SlidersBean) getArguments().getSerializable(IMAGE_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        image = view.findViewById(R.id.image);
        Glide.with(getContext()).load(slider.getImg()).into(image);
        image.setOnClickListener(v -> {
            // getLaunchIntentForPackage returns null when no app with that package is installed or
            // when it has no launcher activity. On Android 11 and later, package visibility rules
            // can also make it null.
            if (getActivity().getPackageManager().getLaunchIntentForPackage(slider.getPkg()) != null) {
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(slider.getPkg()));
            } else {
                // ACTION_VIEW lets the system pick any app that handles the URI's scheme.
                Uri uri = Uri.parse(slider.getUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
}
