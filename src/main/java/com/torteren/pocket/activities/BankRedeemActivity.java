/*
 * Collects bank account details and a redeem amount, then sends a bank redeem request to the
 * server. On creation it prefills the form from values saved by the last successful redeem,
 * connects the amount spinner to the rid field, and fetches the amounts the user can pick. The
 * submit handler checks the fields in a fixed order and then calls redeem, which serializes the
 * account details to JSON and sends them with the amount id. On success the entered details and
 * the returned balances are written back to user preferences, which is what fills the form next
 * time.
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

import com.google.gson.Gson;
import com.torteren.pocket.R;
import com.torteren.pocket.adapter.SpinerAdapter;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.requests.BankRedeemRequest;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.RedeemResponse;
import com.torteren.pocket.network.response.RedmeeModelclass;
import com.torteren.pocket.utils.ConnectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankRedeemActivity extends BaseActivity {
    /**
     * Sent with every redeem call from this screen as the request type, alongside the JSON body
     * and the amount id.
     */
    private static final String TYPE = "2";
    Toolbar toolbar;
    EditText bank;
    Button submit;
    EditText cnfBank;
    EditText ifsc;
    EditText name;
    TextView terms;
    /**
     * Id of the selected amount; 0 means none has been chosen yet, and submission is blocked until
     * the spinner reports a selection.
     */
    int rid = 0;
    /**
     * Replaced by the server list when amounts load; the spinner adapter is built from the same
     * list object, so a spinner position indexes straight into it.
     */
    List<RedmeeModelclass> amountList = new ArrayList<>();
    Spinner amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_redeem);
        toolbar = findViewById(R.id.toolbar);
        bank = findViewById(R.id.bank);
        cnfBank = findViewById(R.id.cnfBank);
        ifsc = findViewById(R.id.ifsc);
        name = findViewById(R.id.name);
        amount = findViewById(R.id.amount);
        submit = findViewById(R.id.submit);
        terms = findViewById(R.id.terms);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // These keys are written by redeem after a success, so a returning user sees the last
        // account used; a blank stored value leaves the field empty.
        bank.setText(userPref.getLoggedInUser("BANK_ACC"));
        cnfBank.setText(userPref.getLoggedInUser("BANK_ACC"));
        ifsc.setText(userPref.getLoggedInUser("IFSC_CODE"));
        name.setText(userPref.getLoggedInUser("NAME_BANK"));
        terms.setText(userPref.getLoggedInUser("REDEEM_TERMS"));
        amount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps into the list the adapter was built from, so the id taken here
                // belongs to the row shown at that position.
                RedmeeModelclass modelclass = amountList.get(i);
                rid = modelclass.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The selection listener is attached before the amounts arrive, so the selection the
        // spinner makes once the adapter is set also updates rid.
        getRedeemAmounts();
        submit.setOnClickListener(v -> {
            if (!new ConnectionUtils(this).isOnline()) {
                showToast(R.string.no_internet_connection);
                return;
            }
            hideKeyboard();

            // Checks run in this order and only the first failing one is reported; for example, a
            // filled account with an empty confirmation shows the re-enter message even if IFSC is
            // also empty.
            if (bank.getText().toString().trim().isEmpty()) {
                showSnackBar(v, R.string.please_enter_bank_account_number);
            } else if (cnfBank.getText().toString().trim().isEmpty()) {
                showSnackBar(v, R.string.please_re_enter_bank_account_number);
            } else if (!bank.getText().toString().trim().equals(cnfBank.getText().toString().trim())) {
                showSnackBar(v, R.string.bank_account_number_mismatch);
            } else if (ifsc.getText().toString().trim().isEmpty()) {
                showSnackBar(v, R.string.please_enter_ifsc_code);
            } else if (name.getText().toString().trim().isEmpty()) {
                showSnackBar(v, R.string.please_enter_account_holder_name);
            } else if (rid == 0) {
                showSnackBar(v, R.string.please_select_amount);
            }else if (new ConnectionUtils(this).isOnline()) {
                redeem(bank.getText().toString().trim(), ifsc.getText().toString().trim(), name.getText().toString().trim(),rid);
            } else {
                showSnackBar(submit, R.string.no_internet_connection);
            }
        });
    }

    /**
     * Shows the loading indicator until a callback runs; both the success and failure paths hide
     * it again.
     */
    private void getRedeemAmounts() {
        showLoading();
        Worker.getInstance().redeemAmounts(new NetworkCallBack() {
            @Override
            public void onSuccess(Object object, int actionType) {
                BaseResponse response = (BaseResponse) object;
                amountList = (List<RedmeeModelclass>) response.getData();
                SpinerAdapter adapter = new SpinerAdapter(BankRedeemActivity.this, (List<RedmeeModelclass>) response.getData());
                amount.setAdapter(adapter);
                hideLoading();
            }
            @Override
            public void onFailure(String error, int errorCode) {
                hideLoading();
                // Error code 0 is shown as no connection, and 401 shows a not-authorised toast and
                // logs the user out; any other code gets a generic message.
                if (errorCode == 0) {
                    showSnackBar(toolbar, R.string.no_internet_connection);
                } else if (errorCode == 401) {
                    showToast(R.string.you_are_not_authorised);
                    logout();
                } else {
                    showSnackBar(toolbar, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken());
    }

    /**
     * The rid parameter shadows the field, and it is this value that is sent, as a string, after
     * the token, type and JSON body.
     */
    public void redeem(final String bank_acc, final String ifsc_code, final String name,int rid) {
        BankRedeemRequest redeemRequest = new BankRedeemRequest();
        redeemRequest.setAccount(bank_acc);
        redeemRequest.setIfsc(ifsc_code);
        redeemRequest.setName(name);
        // Only the account number, IFSC code and holder name go into the JSON body.
        Gson gson = new Gson();
        String nValues = gson.toJson(redeemRequest);
        showLoading();
        Worker.getInstance().redeem(new NetworkCallBack() {
            @Override
            public void onSuccess(Object object, int actionType) {
                hideLoading();
                // A null result is reported as a generic failure, and nothing is stored.
                if (object != null) {
                    BaseResponse response = (BaseResponse) object;
                    userPref.storeUserData("BANK_ACC", bank_acc);
                    userPref.storeUserData("IFSC_CODE", ifsc_code);
                    userPref.storeUserData("NAME_BANK", name);
                    // Balances are formatted with two decimals under Locale.US so the decimal
                    // separator is always a dot; for example 12.5 becomes "12.50".
                    userPref.storeUserData("CREDIT", String.format(Locale.US, "%.2f", ((RedeemResponse) response.getData()).getCredit()));
                    userPref.storeUserData("TOTAL_REDEEM", String.format(Locale.US, "%.2f", ((RedeemResponse) response.getData()).getTotal()));
                    userPref.storeUserData("LAST_REDEEM", String.format(Locale.US, "%.2f", ((RedeemResponse) response.getData()).getRedeem()));
                    // The dialog cannot be cancelled with back or an outside touch, so the user
                    // must press OK, which closes this screen.
                    new AlertDialog.Builder(BankRedeemActivity.this).
                            setMessage(response.getMsg()).
                            setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }).setCancelable(false).show();
                } else {
                    showSnackBar(toolbar, R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                hideLoading();
                if (errorCode == 0) {
                    showSnackBar(toolbar, R.string.no_internet_connection);
                } else if (errorCode == 401) {
                    showToast(R.string.you_are_not_authorised);
                    logout();
                } else {
                    showSnackBar(toolbar, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken(), TYPE, nValues, String.valueOf(rid));
    }
}
