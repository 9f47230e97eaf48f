/*
 * Shows the login screen and runs the Google sign-in flow. When the device is online, tapping the
 * Google button opens the sign-in intent. The returned ID token goes to the server together with
 * the device id and a referral code. The server's encrypted reply is decrypted into a
 * LoginResponse, stored in userPref, and then the app moves to the referral or main screen. Each
 * resume also checks the app version, which can replace this screen with the update or maintenance
 * screen. The terms and privacy links open in a browser.
 */
package com.torteren.pocket.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torteren.pocket.BuildConfig;
import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.LoginResponse;
import com.torteren.pocket.network.response.VersionResponse;
import com.torteren.pocket.utils.ConnectionUtils;
import com.torteren.pocket.utils.Security;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only as the log tag when sign-in fails.
     */
    private static final String TAG = LoginActivity.class.getName();
    LinearLayout google;
    TextView terms, pp;
    /**
     * Request code passed to startActivityForResult; onActivityResult only handles results
     * carrying this value.
     */
    private static final int RC_SIGN_IN = 911;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        google = findViewById(R.id.google);
        terms = findViewById(R.id.terms);
        pp = findViewById(R.id.pp);
        google.setOnClickListener(this);
        terms.setOnClickListener(this);
        pp.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Sign-in starts only when a connection is reported. The loading indicator shown here is
        // hidden by the failure branch of handleSignInResult or by either googleApiCall callback.
        switch (view.getId()) {
            case R.id.google:
                ConnectionUtils connectionUtils = new ConnectionUtils(this);
                if (connectionUtils.isOnline()) {
                    showLoading();
                    signIn();
                } else
                    showSnackBar(google, R.string.no_internet_connection);
                break;
            case R.id.terms:
                // Both legal links are handed to whatever app handles ACTION_VIEW for a web URI.
                Uri uriUrl = Uri.parse("https://legal.example/terms-conditions");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                break;
            case R.id.pp:
                Uri uriUrl1 = Uri.parse("https://legal.example/home");
                Intent launchBrowser1 = new Intent(Intent.ACTION_VIEW, uriUrl1);
                startActivity(launchBrowser1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check runs on every resume, but only when online; when offline it is skipped
        // with no message.
        ConnectionUtils connectionUtils = new ConnectionUtils(this);
        if (connectionUtils.isOnline())
            version();

    }

    private void version() {
        // The update link is stored first. A minimum version above VERSION_CODE sends the user to
        // UpdateAppActivity; only otherwise is maintenance == 1 checked. For example, with
        // min_version 12 and VERSION_CODE 10 the update screen wins and the maintenance flag is
        // never read. Failures are ignored, so the login screen stays.
        Worker.getInstance().version(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int code) {
                if (data != null) {
                    BaseResponse baseResponse = (BaseResponse) data;
                    userPref.storeUserData("UPDATE_LINK", ((VersionResponse) baseResponse.getData()).getUpdate_link());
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

    private void signIn() {
        // The result comes back through onActivityResult with RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are passed only to the super call.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The account id
            // is saved under "KEY" before the server call is made.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            userPref.storeUserData("KEY", account.getId());
            googleApiCall(account.getIdToken());
        } catch (ApiException e) {
            hideLoading();
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            // Signing the client out after a failure lets the next tap start a fresh sign-in.
            mGoogleSignInClient.signOut();
        }

    }

    private void googleApiCall(String authToken) {
        // "0" is sent when the user was not referred; otherwise the stored REFERED_CODE is sent.
        String refereCode = "0";
        if (userPref.getBoolean("IS_REFERED")) {
            refereCode = userPref.getLoggedInUser("REFERED_CODE");
        }
        // On success, the response code is passed on because decryption uses it to choose the next
        // screen. On failure, code 0 means no connection, 401 logs out, and anything else shows a
        // generic error.
        new Worker().googleLogin(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int code) {
                hideLoading();
                if (data != null) {
                    BaseResponse baseResponse = (BaseResponse) data;
                    decryption((String) baseResponse.getData(), code);
                } else
                    showSnackBar(google, R.string.something_went_wrong);
            }

            @Override
            public void onFailure(String message, int code) {
                hideLoading();
                if (code == 0)
                    showSnackBar(google, R.string.no_internet_connection);
                else if (code == 401) {
                    logout();
                } else
                    showSnackBar(google, R.string.something_went_wrong);
            }
        }, authToken, getUniqueId(), refereCode);
    }

    private void decryption(String encodedString, int code) {
        hideLoading();
        Security security = new Security(this);
        String decodedString = null;
        try {
            // Any exception from decrypting, parsing or storing the result, such as a null refer
            // code in updatePreferences, ends in the not-authorised toast and a logout.
            decodedString = security.decrypt(encodedString);
            Gson gson = new GsonBuilder().create();
            LoginResponse loginResponse = gson.fromJson(decodedString, LoginResponse.class);
            updatePreferences(loginResponse, code);
        } catch (Exception e) {
            showToast(R.string.you_are_not_authorised);
            logout();
        }
    }

    private void updatePreferences(LoginResponse loginResponse, int code) {
        // Credit, total and last-redeem amounts are stored as text with two decimals in Locale.US,
        // so the separator is a dot on every device locale. For example, 12.5 is stored as
        // "12.50".
        userPref.setToken(loginResponse.getToken());
        userPref.storeUserData("NAME", loginResponse.getName());
        userPref.storeUserData("EMAIL", loginResponse.getEmail());
        userPref.storeUserData("PIC", loginResponse.getImage());
        userPref.storeUserData("CREDIT", String.format(Locale.US, "%.2f", loginResponse.getCredit()));
        userPref.storeUserData("TOTAL_REDEEM", String.format(Locale.US, "%.2f", loginResponse.getTotal()));
        userPref.storeUserData("LAST_REDEEM", String.format(Locale.US, "%.2f", loginResponse.getRedeem()));
        userPref.storeUserData("REFER_CODE", loginResponse.getReferCode().toUpperCase());
        userPref.storeUserData("LOGGED_IN", true);
        updateSettings(loginResponse.getSettings());
        // The NOTIF_SUBSCRIBED flag makes the topic subscription happen once per install, not once
        // per login.
        if (!userPref.getBoolean("NOTIF_SUBSCRIBED")) {
            FirebaseMessaging.getInstance().subscribeToTopic("QurekaLite");
            userPref.storeUserData("NOTIF_SUBSCRIBED", true);
        }
        // Code 201 leads to the referral screen and any other success code to the main screen.
        // finish() removes login from the back stack.
        if (code == 201)
            startActivity(new Intent(this, ReferralActivity.class));
        else
            startActivity(new Intent(this, MainActivity.class));
        finish();

    }
}
