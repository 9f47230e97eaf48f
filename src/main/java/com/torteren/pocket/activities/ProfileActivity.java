/*
 * Shows the signed-in user's profile and balances, with navigation to related screens. onCreate
 * fills name, email and picture from preferences and draws the cached balances via updateUserView.
 * Each onResume refreshes the notification badge and fetches the profile again, writing the new
 * credit, total and last-redeem values to preferences before redrawing. Balances are therefore
 * always read from preferences, whether cached or just refreshed. onClick routes each menu row to
 * another activity, an external link, the store page or a logout confirmation.
 */
package com.torteren.pocket.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.ProfileResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    CircleImageView profile;
    TextView name, email, rewards, amount, count, withdraw;
    /**
     * Each row wired in onCreate registers this activity as its click listener, and onClick
     * dispatches by view id.
     */
    LinearLayout wallet, invite, rateus, settings, notifications, logout, currentRedeem, help, qureka_wallet;
    View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.profile);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        qureka_wallet = findViewById(R.id.qureka_wallet);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        rewards = findViewById(R.id.rewards);
        amount = findViewById(R.id.amount);
        wallet = findViewById(R.id.wallet);
        invite = findViewById(R.id.invite);
        count = findViewById(R.id.count);
        rateus = findViewById(R.id.rateus);
        profile = findViewById(R.id.profile);
        settings = findViewById(R.id.settings);
        withdraw = findViewById(R.id.withdraw);
        logout = findViewById(R.id.logout);
        currentRedeem = findViewById(R.id.currentRedeem);
        divider = findViewById(R.id.divider);
        notifications = findViewById(R.id.notifications);
        help = findViewById(R.id.help);

        // Glide loads the stored picture URL asynchronously into the circular view.
        Glide.with(this).load(userPref.getLoggedInUser("PIC")).into(profile);
        name.setText(userPref.getLoggedInUser("NAME"));
        email.setText(userPref.getLoggedInUser("EMAIL"));

        qureka_wallet.setOnClickListener(this);
        wallet.setOnClickListener(this);
        invite.setOnClickListener(this);
        settings.setOnClickListener(this);
        notifications.setOnClickListener(this);
        logout.setOnClickListener(this);
        help.setOnClickListener(this);
        rateus.setOnClickListener(this);

        // Draws the cached values immediately, so the screen has content while the refresh started
        // in onResume is still in flight.
        updateUserView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so the badge reflects notifications that were seen on other
        // screens.
        int counts = userPref.getIntValueUser("NOTIFICATION_COUNT");

        // The badge is capped: 150 shows the _99 string resource, 5 shows "5", and 0 or a negative
        // count hides it.
        if (counts > 99) {
            count.setVisibility(View.VISIBLE);
            count.setText(R.string._99);
        } else if (counts > 0) {
            count.setVisibility(View.VISIBLE);
            count.setText(String.valueOf(counts));
        } else {
            count.setVisibility(View.GONE);
        }

        // Fetched on every resume, not only on create, so balances changed by a redeem on another
        // screen are picked up on return.
        getUserProfileData();
    }

    private void getUserProfileData() {
        // This request shows no loading indicator, and a 401 logs out without a toast.
        new Worker().getUserProfile(new NetworkCallBack() {
            @Override
            public void onSuccess(Object body, int responseCode) {
                if (body != null) {
                    BaseResponse br = (BaseResponse) body;
                    // Each value is stored as two-decimal Locale.US text; for example, 7.0 becomes
                    // "7.00", which updateUserView later parses.
                    userPref.storeUserData("CREDIT", String.format(Locale.US, "%.2f", ((ProfileResponse) br.getData()).getCredits()));
                    userPref.storeUserData("TOTAL_REDEEM", String.format(Locale.US, "%.2f", ((ProfileResponse) br.getData()).getTotal()));
                    userPref.storeUserData("LAST_REDEEM", String.format(Locale.US, "%.2f", ((ProfileResponse) br.getData()).getRedeem()));
                    updateUserView();

                    // Passes the settings object carried in the same profile response to
                    // updateSettings.
                    updateSettings(((ProfileResponse) br.getData()).getSettings());
                } else {
                    showToast(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(String errorMessage, int responseCode) {
                if (responseCode == 0) {
                    showSnackBar(rewards, R.string.no_internet_connection);
                } else if (responseCode == 401) {
                    logout();
                } else {
                    showSnackBar(rewards, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken());
    }

    /**
     * Renders balances only from preferences, so it shows whatever this screen or the redeem
     * screen stored last.
     */
    private void updateUserView() {
        String credit = userPref.getLoggedInUser("CREDIT");
        String totalRedeem = userPref.getLoggedInUser("TOTAL_REDEEM");
        String lastRedeem = userPref.getLoggedInUser("LAST_REDEEM");

        amount.setText(credit);
        // The total is placed between the rupee string and a suffix resource.
        rewards.setText(getString(R.string.rupee) + totalRedeem + getString(R.string.rewards_redeem));
        // The pending-redemption row appears only when the last redeemed amount is above zero. A
        // value of "0.00" hides the row and its divider together.
        if (Double.parseDouble(lastRedeem) > 0) {
            withdraw.setText(getString(R.string.rupee) + lastRedeem + getString(R.string.is_under_review_and_will_be_credited_to_your_paytm_account_by_18_april_2020));
            currentRedeem.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            currentRedeem.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Ids not listed below match no case and do nothing.
        switch (v.getId()) {
            // Opens an external wallet page in whichever app handles web links.
            case R.id.qureka_wallet:
                Uri uri = Uri.parse("https://play29.qureka.com/wallet/gameearning");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;

            case R.id.invite:
                startActivity(new Intent(this, InviteActivity.class));
                break;

            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.notifications:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;

            case R.id.rateus:
                // Tries the store app's market link first. If no app can handle it,
                // ActivityNotFoundException triggers the web-page fallback.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torteren.pocket")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torteren.pocket")));
                }
                break;

            case R.id.help:
                startActivity(new Intent(this, ChatActivity.class));
                break;

            case R.id.logout:
                // Logout needs confirmation. "No" passes a null listener, which simply dismisses
                // the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.logout)
                        .setMessage(R.string.are_you_sure)
                        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            logout();
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
        }
    }
}
