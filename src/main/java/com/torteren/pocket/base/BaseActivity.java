/*
 * Gives subclasses shared user preferences, a Google sign-in client and UI helpers: a blocking
 * progress dialog, snackbars, toasts and keyboard hiding. onCreate builds userPref and
 * mGoogleSignInClient, so a subclass must call super.onCreate before logout, updateSettings or any
 * use of those fields. logout signs out, wipes stored preferences and restarts at LoginActivity in
 * a fresh task. updateSettings copies server settings into preferences under fixed keys.
 */
package com.torteren.pocket.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.torteren.pocket.R;
import com.torteren.pocket.activities.LoginActivity;
import com.torteren.pocket.db.UserPref;
import com.torteren.pocket.network.response.SettingsBean;

public class BaseActivity extends AppCompatActivity {

    protected UserPref userPref;
    protected GoogleSignInClient mGoogleSignInClient;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPref = new UserPref(this);
        // Asks for an ID token issued for the web client id held in resources, plus the account
        // email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    public void showLoading() {
        // Created on first use and reused afterwards; not cancelable, so back or outside taps
        // cannot close it and only hideLoading does.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideLoading() {
        // Calling this before showLoading, or twice in a row, does nothing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showSnackBar(View view, int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void logout() {
        // signOut runs asynchronously and the code goes on without waiting for it.
        mGoogleSignInClient.signOut();
        // Removes every stored key, including TOKEN and LOGGED_IN.
        userPref.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so back from the login screen
        // cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void updateSettings(SettingsBean settings) {
        // These keys are the names other screens must use with getLoggedInUser to read the values
        // back.
        userPref.storeUserData("REDEEM_AMOUNT", settings.getRedeem_amount());
        userPref.storeUserData("REDEEM_TERMS", settings.getRedeem_text());
        userPref.storeUserData("INVITE_TERMS", settings.getInvite_terms());
        userPref.storeUserData("INVITE_MSG", settings.getInvite_message());
        userPref.storeUserData("INVITE_IMAGE", settings.getInvite_image());
        userPref.storeUserData("INVITE_LINK", settings.getInvite_link());
        userPref.storeUserData("APP_LINK", settings.getApp_link());
    }

    public String getUniqueId() {
        // ANDROID_ID differs per app signing key and per device user on Android 8 and later, and
        // changes after a factory reset.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
