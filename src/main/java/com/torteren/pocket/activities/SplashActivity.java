/*
 * Shows a splash layout for one second, then opens MainActivity if the user is logged in or
 * LoginActivity otherwise, and finishes so Back cannot return here. In parallel it connects to the
 * install referrer service and, when a referrer string is available, stores it along with the
 * IS_REFERED flag. The two paths are independent: navigation happens after the timeout whether or
 * not the referrer call has answered.
 */
package com.torteren.pocket.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before navigation.
     */
    private static final long SPLASH_TIMEOUT = 1000;
    private static final String TAG = SplashActivity.class.getName();
    InstallReferrerClient referrerClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // Reads the install referrer string, which is stored only when it is
                            // non-null.
                            String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                            if (referrer != null) {
                                userPref.storeUserData("REFERED_CODE", referrer);
                                userPref.storeUserData("IS_REFERED", true);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // The connection is closed only in the OK case; the other handled codes
                        // only log.
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.e(TAG, "InstallReferrerReceiver: FEATURE_NOT_SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.e(TAG, "InstallReferrerReceiver: SERVICE_UNAVAILABLE");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

        // Handler() with no argument binds to the current thread's looper, here the main thread,
        // so navigation runs on the UI thread.
        new Handler().postDelayed(() -> {
            if (userPref.getUserLoggedIn()) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        }, SPLASH_TIMEOUT);
    }

    /**
     * The empty override blocks Back while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }
}
