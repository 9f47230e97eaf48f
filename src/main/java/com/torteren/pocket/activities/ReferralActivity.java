/*
 * Collects an optional referral code after sign-in. Skip goes straight to MainActivity. Submit
 * checks connectivity and a minimum length, then addReferral posts the code with the user's token.
 * Only a successful response whose status flag is true moves on to MainActivity and closes this
 * screen; every other outcome keeps the user here with a message.
 */
package com.torteren.pocket.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.utils.ConnectionUtils;

public class ReferralActivity extends BaseActivity implements View.OnClickListener {

    private TextView skip;
    private EditText code;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        skip = findViewById(R.id.skip);
        code = findViewById(R.id.code);
        submit = findViewById(R.id.submit);

        skip.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish() removes this screen from the back stack, so pressing Back in MainActivity
            // does not return here.
            case R.id.skip:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.submit:
                if (new ConnectionUtils(this).isOnline()) {
                    // The code is not trimmed, so spaces count toward its length; "ab cd" is five
                    // characters and passes the length check.
                    String refrCode = code.getText().toString();
                    if (refrCode.isEmpty()) {
                        showSnackBar(submit, R.string.please_enter_referral_code);
                    } else if (refrCode.length() < 5) {
                        showSnackBar(submit, R.string.please_enter_a_valid_referral_code);
                    } else {
                        addReferral(refrCode);
                    }
                } else {
                    showSnackBar(submit, R.string.no_internet_connection);
                }
                break;
        }
    }

    private void addReferral(String referred_code) {
        showLoading();
        new Worker().addReferral(new NetworkCallBack() {
            @Override
            public void onSuccess(Object body, int responseCode) {
                hideLoading();

                if (body != null) {
                    BaseResponse br = (BaseResponse) body;
                    // A success callback can still carry a false status, which is treated as
                    // failure.
                    if (br.isStatus()) {
                        startActivity(new Intent(ReferralActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showSnackBar(submit, R.string.something_went_wrong);
                    }
                } else {
                    showSnackBar(submit, R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(String errorMessage, int responseCode) {
                hideLoading();
                if (responseCode == 0) {
                    showSnackBar(submit, R.string.no_internet_connection);
                } else if (responseCode == 401) {
                    logout();
                } else {
                    showSnackBar(submit, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken(), referred_code);
    }
}
