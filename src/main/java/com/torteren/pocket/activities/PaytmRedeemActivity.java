/*
 * Lets a signed-in user redeem credit to a mobile number. onCreate prefills the number fields and
 * terms from stored preferences, then getRedeemAmounts loads the selectable amounts into the
 * spinner. Selecting a spinner item writes that option's id into rid, which the submit handler
 * checks together with the two number fields before calling redeem. A successful redeem stores the
 * number and the returned credit, total and last-redeem figures back into preferences, then closes
 * the screen once the user dismisses the result dialog. Both network calls handle failure the same
 * way: code 0 means offline, 401 logs the user out, and anything else shows a generic error.
 */
package com.torteren.pocket.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.torteren.pocket.R;
import com.torteren.pocket.adapter.SpinerAdapter;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.RedeemResponse;
import com.torteren.pocket.network.response.RedmeeModelclass;
import com.torteren.pocket.utils.ConnectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaytmRedeemActivity extends BaseActivity {

    /**
     * Request type sent with every redeem call, placed after the token in the argument list.
     */
    private static final String TYPE = "1";
    Toolbar toolbar;
    EditText mob, cnfMob;
    Spinner amount;
    Button submit;
    TextView terms;

    /**
     * Id of the currently selected amount. It is 0 until the user picks one, and the submit
     * handler refuses to proceed while it stays 0.
     */
    int rid = 0;
    /**
     * Replaced wholesale by the server list in getRedeemAmounts. Spinner positions index into it,
     * so it must hold the same data, in the same order, as the adapter.
     */
    List<RedmeeModelclass> amountList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_redeem);

        toolbar = findViewById(R.id.toolbar);
        mob = findViewById(R.id.mob);
        cnfMob = findViewById(R.id.cnfMob);
        amount = findViewById(R.id.amount);
        submit = findViewById(R.id.submit);
        terms = findViewById(R.id.terms);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Prefills both fields with the number saved by the last successful redeem, so a returning
        // user only needs to pick an amount.
        mob.setText(userPref.getLoggedInUser("PAYTM_MOB"));
        cnfMob.setText(userPref.getLoggedInUser("PAYTM_MOB"));
        terms.setText(userPref.getLoggedInUser("REDEEM_TERMS"));

        // The spinner starts empty. The listener below reads amountList, which is filled only when
        // this request succeeds.
        getRedeemAmounts();

        amount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to a list index because the adapter is built from the
                // same payload.
                RedmeeModelclass rmc = amountList.get(position);
                rid = rmc.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checks run in order and stop at the first failure: empty number, mismatch with the
        // confirmation field, length other than 10, then no amount chosen. For example, "98765
        // 43210" trims to an 11-character string because the inner space is kept, so it is
        // rejected as invalid.
        submit.setOnClickListener(view -> {
            if (!new ConnectionUtils(PaytmRedeemActivity.this).isOnline()) {
                showToast(R.string.no_internet_connection);
                return;
            }

            hideKeyboard();
            if (mob.getText().toString().trim().isEmpty()) {
                showSnackBar(view, R.string.please_enter_mobile_number);
            } else if (!mob.getText().toString().trim().equals(cnfMob.getText().toString().trim())) {
                showSnackBar(view, R.string.mobile_number_mismatch);
            } else if (mob.getText().toString().trim().length() != 10) {
                showSnackBar(view, R.string.mobile_number_is_not_valid);
            } else if (rid == 0) {
                showSnackBar(view, R.string.please_select_amount);
            } else if (new ConnectionUtils(this).isOnline()) {
                redeem(mob.getText().toString().trim(), rid);
            } else {
                showSnackBar(submit, R.string.no_internet_connection);
            }
        });
    }

    /**
     * Fetches the redeemable amount options using the user's token. A loading indicator stays up
     * until the response arrives, and the result is then bound to the spinner.
     */
    private void getRedeemAmounts() {
        showLoading();
        Worker.getInstance().redeemAmounts(new NetworkCallBack() {
            @Override
            public void onSuccess(Object body, int responseCode) {
                BaseResponse br = (BaseResponse) body;
                // The payload is cast to a list of RedmeeModelclass. The same payload feeds both
                // amountList and the adapter, so their indices line up.
                amountList = (List<RedmeeModelclass>) br.getData();
                SpinerAdapter sa = new SpinerAdapter(PaytmRedeemActivity.this, (List<RedmeeModelclass>) br.getData());
                amount.setAdapter(sa);
                hideLoading();
            }

            @Override
            public void onFailure(String errorMessage, int responseCode) {
                hideLoading();
                // Response code 0 is treated as no connection, and 401 as a rejected session that
                // ends the login.
                if (responseCode == 0) {
                    showSnackBar(toolbar, R.string.no_internet_connection);
                } else if (responseCode == 401) {
                    showToast(R.string.you_are_not_authorised);
                    logout();
                } else {
                    showSnackBar(toolbar, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken());
    }

    /**
     * Sends the token, TYPE, the mobile number and the amount id as a string; for example, rid 3
     * is sent as "3".
     */
    public void redeem(final String mobile, int rid) {
        showLoading();
        Worker.getInstance().redeem(new NetworkCallBack() {
            @Override
            public void onSuccess(Object body, int responseCode) {
                hideLoading();

                // A null body is reported as an error, even though it arrived through the success
                // callback.
                if (body != null) {
                    BaseResponse brr = (BaseResponse) body;
                    // Saved so the next visit prefills both fields with this number.
                    userPref.storeUserData("PAYTM_MOB", mobile);
                    // Values are formatted with two decimals in Locale.US so that a decimal point
                    // is always used; for example, 12.5 is stored as "12.50". ProfileActivity
                    // later parses LAST_REDEEM with Double.parseDouble, which needs that dot.
                    userPref.storeUserData("CREDIT", String.format(Locale.US, "%.2f", ((RedeemResponse) brr.getData()).getCredit()));
                    userPref.storeUserData("TOTAL_REDEEM", String.format(Locale.US, "%.2f", ((RedeemResponse) brr.getData()).getTotal()));
                    userPref.storeUserData("LAST_REDEEM", String.format(Locale.US, "%.2f", ((RedeemResponse) brr.getData()).getRedeem()));

                    // A non-cancelable dialog shows the server message. The activity finishes only
                    // from the OK button, so the user must acknowledge the result before leaving.
                    new AlertDialog.Builder(PaytmRedeemActivity.this)
                            .setMessage(brr.getMsg())
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                finish();
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    showSnackBar(toolbar, R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(String errorMessage, int responseCode) {
                hideLoading();
                if (responseCode == 0) {
                    showSnackBar(toolbar, R.string.no_internet_connection);
                } else if (responseCode == 401) {
                    showToast(R.string.you_are_not_authorised);
                    logout();
                } else {
                    showSnackBar(toolbar, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken(), TYPE, mobile, String.valueOf(rid));
    }
}
