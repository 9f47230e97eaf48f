/*
 * Home screen for a logged-in user. It fetches encrypted home data with the saved token, decrypts
 * it into a HomeResponse, and fills an auto-advancing image slider and a tabbed pager. Each resume
 * redirects to login if the user is logged out, refreshes on request, and marks activated offers
 * as installed once their package can be launched. When online, each resume also checks the
 * version, uploads installed offers in the background and sends a pending FCM token. A rate-us
 * dialog and a double-press back exit complete the screen.
 */
package com.torteren.pocket.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torteren.pocket.BuildConfig;
import com.torteren.pocket.R;
import com.torteren.pocket.adapter.ImageSliderAdapter;
import com.torteren.pocket.adapter.TabsAdapter;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.OfferEntity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.HomeResponse;
import com.torteren.pocket.network.response.VersionResponse;
import com.torteren.pocket.utils.ConnectionUtils;
import com.torteren.pocket.utils.Security;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private AppBarLayout appbar;
    private CircleImageView profile;
    private RelativeLayout pBar;
    private LinearLayout sliderMain;
    private NestedScrollView frags;
    private ViewPager viewPager;
    private TextView invite;
    ViewPager slider;
    PageIndicatorView pageIndicator;
    ImageSliderAdapter imageSliderAdapter;
    /**
     * Milliseconds within which a second back press exits.
     */
    private static final int TIME_OUT = 1000;
    private AppDatabase appDatabase;
    /**
     * Drives the slider auto-advance. It is replaced whenever updateView has two or more slides
     * and is cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appDatabase = AppDatabase.getAppDatabase(this);

        appbar = findViewById(R.id.appbar);
        profile = findViewById(R.id.profile);
        pBar = findViewById(R.id.pBar);
        sliderMain = findViewById(R.id.sliderMain);
        frags = findViewById(R.id.frags);
        viewPager = findViewById(R.id.view_pager);
        slider = findViewById(R.id.slider);
        invite = findViewById(R.id.invite);
        pageIndicator = findViewById(R.id.pageIndicator);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Loads the picture URL that the login flow stored under "PIC".
        Glide.with(this).load(userPref.getLoggedInUser("PIC")).into(profile);
        profile.setOnClickListener(this);
        invite.setOnClickListener(this);
        getHomeData();
        if (!userPref.getBoolean("NOTIF_SUBSCRIBED")) {
            FirebaseMessaging.getInstance().subscribeToTopic("Offer29");
            userPref.storeUserData("NOTIF_SUBSCRIBED", true);
        }


    }

    /**
     * The first back press sets this flag and shows a hint, and a Handler clears it after
     * TIME_OUT. A second press within 1000 ms reaches super.onBackPressed and leaves the screen.
     */
    boolean isBackPressed = false;

    @Override
    public void onBackPressed() {
        if (isBackPressed) {
            super.onBackPressed();
        } else {
            isBackPressed = true;
            showSnackBar(profile, R.string.press_again_to_exit);
            new Handler().postDelayed(() -> isBackPressed = false, TIME_OUT);
        }


    }

    private void getHomeData() {
        // The success data is cast straight to BaseResponse and its payload to String for
        // decryption. Failure codes are handled as at login: 0 means offline, 401 logs out, and
        // others show a generic error.
        new Worker().getHomeData(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int code) {
                BaseResponse baseResponse = (BaseResponse) data;
                decryption((String) baseResponse.getData());

            }

            @Override
            public void onFailure(String message, int code) {
                if (code == 0)
                    showSnackBar(profile, R.string.no_internet_connection);
                else if (code == 401) {
                    logout();
                } else
                    showSnackBar(profile, R.string.something_went_wrong);
            }
        }, userPref.getToken());
    }

    private void decryption(String encodedString) {
        // Unlike login, a decryption or parse failure only shows a toast and does not log out.
        // Because updateView never runs in that case, the progress view stays visible.
        hideLoading();
        Security security = new Security(this);
        String decodedString = null;
        try {
            decodedString = security.decrypt(encodedString);
            Gson gson = new GsonBuilder().create();
            HomeResponse homeResponse = gson.fromJson(decodedString, HomeResponse.class);
            updateView(homeResponse);
        } catch (Exception e) {
            showToast(R.string.you_are_not_authorised);
        }
    }

    private void updateView(HomeResponse homeResponse) {

        // A null result returns early, so the progress view stays and the content stays hidden.
        if (homeResponse == null) {
            return;

        }
        // The slider is shown only when there are slides. The offscreen limit equals the slide
        // count, so every slide stays loaded. The indicator and timer are used only with two or
        // more slides; with three, the first advance happens after 4 s and then every 6 s.
        if (homeResponse.getSliders().size() > 0) {
            sliderMain.setVisibility(View.VISIBLE);
            imageSliderAdapter = new ImageSliderAdapter(getSupportFragmentManager(), homeResponse.getSliders());
            slider.setAdapter(imageSliderAdapter);
            slider.setOffscreenPageLimit(homeResponse.getSliders().size());
            if (homeResponse.getSliders().size() > 1) {
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.setCount(homeResponse.getSliders().size());
                pageIndicator.setAnimationType(AnimationType.WORM);
                // Cancelling the previous timer keeps a reload from leaving two timers advancing
                // the same slider.
                if (timer != null) timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            } else{
                pageIndicator.setVisibility(View.GONE);
            }
        } else {
            sliderMain.setVisibility(View.GONE);
        }
        pBar.setVisibility(View.GONE);
        appbar.setVisibility(View.VISIBLE);
        frags.setVisibility(View.VISIBLE);
        // Reached for any non-null response, whether or not there were sliders. It hides the
        // progress view and shows the tabs.
        final TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager(), homeResponse.getHome());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps move the pager, and the page-change listener above moves the tab, so the two
        // stay in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile:
                Intent intent = new Intent(this, ProfileActivity.class);
                // Uses the profile image's transition name as a shared-element animation into
                // ProfileActivity.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, profile, ViewCompat.getTransitionName(profile));
                startActivity(intent, options.toBundle());
                break;
            case R.id.invite:
                startActivity(new Intent(this, InviteActivity.class));
        }
    }

    private void version() {
        // Stores redeem, invite and app-link settings from the version response for other screens.
        // It then applies the same rule as login: an update is required first, and maintenance is
        // checked only when no update is needed.
        Worker.getInstance().version(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int code) {
                if (data != null) {
                    BaseResponse baseResponse = (BaseResponse) data;
                    userPref.storeUserData("UPDATE_LINK", ((VersionResponse) baseResponse.getData()).getUpdate_link());
                    userPref.storeUserData("REDEEM_AMOUNT", ((VersionResponse) baseResponse.getData()).getRedeem_amount());
                    userPref.storeUserData("REDEEM_TERMS", ((VersionResponse) baseResponse.getData()).getRedeem_text());
                    userPref.storeUserData("INVITE_TERMS", ((VersionResponse) baseResponse.getData()).getInvite_terms());
                    userPref.storeUserData("INVITE_MSG", ((VersionResponse) baseResponse.getData()).getInvite_message());
                    userPref.storeUserData("INVITE_IMAGE", ((VersionResponse) baseResponse.getData()).getInvite_image());
                    userPref.storeUserData("INVITE_LINK", ((VersionResponse) baseResponse.getData()).getInvite_link());
                    userPref.storeUserData("APP_LINK", ((VersionResponse) baseResponse.getData()).getApp_link());
                    if (((VersionResponse) baseResponse.getData()).getMin_version() > BuildConfig.VERSION_CODE) {
                        startActivity(new Intent(getApplicationContext(), UpdateAppActivity.class));
                        finish();
                    } else {
                        if (((VersionResponse) baseResponse.getData()).getMaintenance() == 1) {
                            startActivity(new Intent(getApplicationContext(), MaintenanceActivity.class));
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {

            }
        });

    }

    /**
     * Counts resumes on which RATEUS_VISIBILITY is set. The dialog appears only when the count is
     * 1: the first such resume goes 0→1, the second shows the dialog and goes to 2, and later ones
     * only increment. So it shows at most once per activity instance.
     */
    private int isRateUsShown = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Redirects before anything else, and the return stops the rest of the resume work.
        if (!userPref.getUserLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // The REFRESH_HOME flag is consumed, so one request causes one reload.
        if (userPref.getBoolean("REFRESH_HOME")) {
            getHomeData();
            userPref.storeUserData("REFRESH_HOME", false);
        }
        // An activated offer whose package now has a launch intent is marked installed and saved.
        // This also turns on the rate-us dialog unless the user already rated.
        List<OfferEntity> offerEntities = appDatabase.offerDao().getActivatedOffers();
        if (offerEntities.size() > 0) {
            for (OfferEntity offer : offerEntities) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(offer.getPkg());
                if (launchIntent != null) {
                    offer.setInstalled(1);
                    appDatabase.offerDao().updateOffer(offer);
                    if (!userPref.getBoolean("RATEUS_SUBMITED"))
                        userPref.storeUserData("RATEUS_VISIBILITY", true);
                }
            }
        }
        ConnectionUtils connectionUtils = new ConnectionUtils(this);
        if (connectionUtils.isOnline()) {
            version();
            // The upload, version check and token update all run only when a connection is
            // reported.
            new uploadTrans().execute();
            // A true IS_FCM_UPDATED means a token is waiting to be sent; updateToken clears it
            // once the server reports success.
            if (userPref.getBoolean("IS_FCM_UPDATED")) {
                updateToken(userPref.getLoggedInUser("FCM_TOKEN"));
            }
        }
        if (userPref.getBoolean("RATEUS_VISIBILITY")) {
            if (isRateUsShown == 1) {
                showRateUsDialog();
                isRateUsShown++;
            } else isRateUsShown++;
        }
    }

    class uploadTrans extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Reads installed offers off the UI thread and starts one upload per offer. Each
            // upload is an asynchronous callback, so this returns before the uploads finish.
            List<OfferEntity> offerEntities = appDatabase.offerDao().getInstalledOffers();
            if (offerEntities.size() > 0) {
                for (OfferEntity offer : offerEntities) {
                    credits(offer);
                }
            }
            return null;
        }
    }

    private void credits(OfferEntity entity) {
        // The whole entity is serialized with Gson and encrypted before sending. On success the
        // row is read again by id, and the first match is marked uploaded. A 401 logs the user
        // out.
        String encript = new Security(this).encrypt(new GsonBuilder().create().toJson(entity));
        Worker.getInstance().trans(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int code) {
                if (data != null) {
                    List<OfferEntity> offerEntities = appDatabase.offerDao().getAllOffers(entity.getId());
                    if (offerEntities.size() > 0) {
                        OfferEntity offerEntity = offerEntities.get(0);
                        offerEntity.setUploaded(1);
                        appDatabase.offerDao().updateOffer(offerEntity);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (code == 401) {
                    logout();
                }
            }
        }, userPref.getToken(), encript);
    }

    private void showRateUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_rateus, null);
        builder.setView(view);
        TextView rateus = view.findViewById(R.id.rateus);
        TextView notnow = view.findViewById(R.id.notnow);

        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        rateus.setOnClickListener(v -> {
            try {
                // Tries the store app's market URI first and falls back to a web URL when no
                // activity handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torteren.pocket")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torteren.pocket")));
            }
            // Clearing the visibility flag and setting the submitted flag stop onResume from
            // raising the dialog again; "not now" only dismisses it.
            userPref.storeUserData("RATEUS_SUBMITED", true);
            userPref.storeUserData("RATEUS_VISIBILITY", false);
            dialog.dismiss();
        });
        notnow.setOnClickListener(v -> dialog.dismiss());
        dialog.show();


    }

    private void updateToken(String fcmToken) {
        Worker.getInstance().updateProfile(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int code) {
                BaseResponse baseResponse = (BaseResponse) data;
                if (baseResponse.isStatus()) {
                    userPref.storeUserData("IS_FCM_UPDATED", false);
                }
            }

            @Override
            public void onFailure(String message, int code) {

            }
        }, userPref.getToken(), fcmToken);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its task no longer posts slider moves after the activity is
        // destroyed.
        if (timer != null) timer.cancel();
    }

    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            // The timer task runs on the timer's own thread, so the page change is posted to the
            // UI thread. It advances one page and wraps from the last to the first; with three
            // slides the order is 0→1→2→0.
            runOnUiThread(() -> {
                if (slider.getCurrentItem() < imageSliderAdapter.getCount() - 1) {
                    slider.setCurrentItem(slider.getCurrentItem() + 1);
                } else {
                    slider.setCurrentItem(0);
                }
            });
        }
    }
}
