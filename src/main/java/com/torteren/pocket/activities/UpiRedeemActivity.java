/*
 * Lets the user redeem their balance to a UPI address. onCreate fills the address fields and terms
 * from stored user data, then getRedeemAmounts fetches the selectable amounts into the spinner.
 * Picking a spinner item copies that item's id into rid. The submit handler checks the two address
 * fields and rid before calling redeem. amountList is replaced by the amounts response and must
 * hold the same list the spinner adapter shows, because selection positions index into it. On
 * success redeem stores the new balances and closes the screen after the user acknowledges the
 * server message.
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

public class UpiRedeemActivity extends BaseActivity {

    /**
     * Passed as the type argument of every redeem request made from this screen.
     */
    private static final String TYPE = "0";

    Toolbar toolbar;
    Spinner amount;
    EditText upi, cnfUpi;
    Button submit;
    TextView terms;
    /**
     * Id of the selected amount. 0 means nothing has been chosen, and the submit handler refuses
     * to redeem while it is 0.
     */
    int rid = 0;

    List<RedmeeModelclass> amountList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_redeem);

        toolbar = findViewById(R.id.toolbar);
        amount = findViewById(R.id.amount);
        upi = findViewById(R.id.upi);
        cnfUpi = findViewById(R.id.cnfUpi);
        submit = findViewById(R.id.submit);
        terms = findViewById(R.id.terms);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Both fields start with the last stored UPI address, so a returning user can submit
        // without retyping. redeem saves the address again on success.
        upi.setText(userPref.getLoggedInUser("UPI"));
        cnfUpi.setText(userPref.getLoggedInUser("UPI"));
        terms.setText(userPref.getLoggedInUser("REDEEM_TERMS"));

        // Starts the amounts request. The spinner stays empty until the response arrives.
        getRedeemAmounts();

        //remember the id of the selected redeem amount
        amount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // position indexes amountList, and rid keeps this item's id until another item is
                // picked.
                RedmeeModelclass modelclass = amountList.get(position);

                rid = modelclass.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submit.setOnClickListener(v -> {

            if (!new ConnectionUtils(this).isOnline()) {

                showToast(R.string.no_internet_connection);

            } else {

                hideKeyboard();


                // The checks run in order and stop at the first failure: empty address, then
                // mismatched confirmation, then no amount. Both fields are trimmed, so " abc" and
                // "abc" count as equal.
                if (upi.getText().toString().trim().isEmpty()) {

                    showSnackBar(v, R.string.please_enter_upi_address);

                } else if (!upi.getText().toString().trim().equals(cnfUpi.getText().toString().trim())) {
                    showSnackBar(v, R.string.please_re_enter_upi_address);
                } else if (rid == 0) {

                    showSnackBar(v, R.string.please_select_amount);

                } else if (!new ConnectionUtils(this).isOnline()) {

                    showSnackBar(submit, R.string.no_internet_connection);

                } else {

                    redeem(upi.getText().toString().trim(), rid);

                }
            }


        });


    }

    private void getRedeemAmounts() {

        showLoading();

        Worker.getInstance().redeemAmounts(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int req_code) {

                BaseResponse baseResponse = (BaseResponse) data;

                // amountList gets the same data the adapter is built from, so onItemSelected
                // positions line up with the shown items.
                amountList = (List<RedmeeModelclass>) baseResponse.getData();

                SpinerAdapter adapter = new SpinerAdapter(UpiRedeemActivity.this, (List<RedmeeModelclass>) baseResponse.getData());

                amount.setAdapter(adapter);

                hideLoading();

            }

            @Override
            public void onFailure(String msg, int req_code) {
                hideLoading();
                // req_code 0 is reported as no connection, 401 signs the user out, and anything
                // else shows a generic error. redeem handles failures the same way.
                if (req_code == 0) {
                    showSnackBar(toolbar, R.string.no_internet_connection);
                } else if (req_code == 401) {
                    showToast(R.string.you_are_not_authorised);
                    logout();
                } else showSnackBar(toolbar, R.string.something_went_wrong);
            }

        }, userPref.getToken());


    }

    public void redeem(String upi, int rid) {

        showLoading();

        Worker.getInstance().redeem(new NetworkCallBack() {

            @Override
            public void onSuccess(Object data, int req_code) {

                hideLoading();

                // A null payload is treated as an error even though the callback reported success.
                if (data != null) {

                    BaseResponse baseResponse = (BaseResponse) data;

                    userPref.storeUserData("UPI", upi);
                    // Balances are stored as two-decimal strings in Locale.US, so a credit of 12.5
                    // is kept as "12.50" with a dot separator whatever the device locale.
                    userPref.storeUserData("CREDIT", String.format(Locale.US, "%.2f", ((RedeemResponse) baseResponse.getData()).getCredit()));
                    userPref.storeUserData("TOTAL_REDEEM", String.format(Locale.US, "%.2f", ((RedeemResponse) baseResponse.getData()).getTotal()));
                    userPref.storeUserData("LAST_REDEEM", String.format(Locale.US, "%.2f", ((RedeemResponse) baseResponse.getData()).getRedeem()));

                    // The dialog cannot be cancelled, so the screen closes only through OK, and
                    // only after the new balances have been saved.
                    new AlertDialog.Builder(UpiRedeemActivity.this)
                            .setMessage(baseResponse.getMsg())
                            .setPositiveButton(R.string.ok, (dialog, which) -> {

                                dialog.dismiss();

                                finish();

                            }).setCancelable(false).show();

                } else {

                    showSnackBar(toolbar, R.string.something_went_wrong);

                }
            }

            @Override
            public void onFailure(String msg, int req_code) {

                hideLoading();

                if (req_code == 0) {
                    showSnackBar(toolbar, R.string.no_internet_connection);
                } else if (req_code == 401) {

                    showToast(R.string.you_are_not_authorised);
                    logout();

                } else showSnackBar(toolbar, R.string.something_went_wrong);
            }
        }, userPref.getToken(), TYPE, upi, String.valueOf(rid));

    }


}
