/*
 * Shows the stored wallet balance and a paged list of transactions, with withdrawal methods
 * offered in a bottom sheet. getAllTransactions requests a page after the cursor id, and
 * updateList appends it. The scroll listener asks for the next page when the scroll view reaches
 * its bottom. isLoading blocks overlapping requests, and after a short page it also stops further
 * loading. App bar offsets drive fades that swap the large title block for a toolbar title. The
 * withdraw button toggles the sheet, the sheet's slide position tints a shadow overlay, and each
 * option opens its redeem screen.
 */
package com.torteren.pocket.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torteren.pocket.R;
import com.torteren.pocket.adapter.TransactionAdapter;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.TransactionResponse;

import java.util.List;

public class WalletActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Controls the withdrawal options sheet. onClick, onBackPressed and the shadow overlay all
     * collapse it.
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * True while a page request is running. It also stays true once a short page shows there is no
     * more data, which stops the scroll listener from requesting more.
     */
    boolean isLoading = false;
    private Toolbar toolbar;
    private TextView amount, withdraw, textviewTitle;
    private AppBarLayout appbar;
    private RecyclerView recycler, withdraws;
    private ProgressBar pBar;
    private LinearLayout notFound, linearlayoutTitle, layoutBottomSheet;
    private LinearLayout paytm, upi, bank;
    private NestedScrollView nestedScrollView;
    private TransactionAdapter adapter;
    private View shadow;
    /**
     * Cursor sent with each transactions request. It starts empty for the first page and is
     * replaced by the id each response returns.
     */
    private String id = "";


    /**
     * These are fractions of the app bar's total scroll range. At 0.99 or more the toolbar title
     * fades in, and at 0.7 or more the large title block fades out.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.99f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.7f;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    /**
     * These record the current fade state, so an animation starts only when its threshold is
     * crossed, not on every offset change.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        shadow = findViewById(R.id.shadow);
        amount = findViewById(R.id.amount);
        appbar = findViewById(R.id.appbar);
        pBar = findViewById(R.id.pBar);
        recycler = findViewById(R.id.recycler);
        notFound = findViewById(R.id.notFound);
        textviewTitle = findViewById(R.id.textview_title);
        withdraw = findViewById(R.id.withdraw);
        linearlayoutTitle = findViewById(R.id.linearlayout_title);
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        paytm = findViewById(R.id.paytm);
        upi = findViewById(R.id.upi);
        bank = findViewById(R.id.bank);

        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);

        nestedScrollView = findViewById(R.id.nestedScrollView);

        appbar.addOnOffsetChangedListener(this);
        // A zero-length fade with fill-after hides the toolbar title at once, which matches
        // mIsTheTitleVisible starting false.
        startAlphaAnimation(textviewTitle, 0, View.INVISIBLE);
        amount.setText(getString(R.string.rupee) + userPref.getLoggedInUser("CREDIT"));


        LinearLayoutManager manager = new LinearLayoutManager(this);

        recycler.setLayoutManager(manager);
        adapter = new TransactionAdapter(this);
        recycler.setAdapter(adapter);

        //load the next page once the list is scrolled to the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, 2400 px of content in an 1800 px view fires at scrollY 600.
                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {

                    if (!isLoading) {

                        getAllTransactions();

                    }
                }

            }
        });


        // Makes sure the sheet starts collapsed.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

                // slideOffset runs from 0 when collapsed to 1 when expanded, so alpha ranges over
                // 0..100. An offset of 0.45 gives 45, which getColorCode places in the 40 band.
                int alpha = (int) (100 * slideOffset);
                shadow.setBackgroundColor(Color.parseColor(getColorCode(alpha)));

                // The overlay appears only past a tenth of the slide, so a barely opened sheet
                // does not cover the list or catch taps.
                if (slideOffset > 0.1) {

                    shadow.setVisibility(View.VISIBLE);

                } else shadow.setVisibility(View.GONE);

            }
        });

        shadow.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        paytm.setOnClickListener(this);
        bank.setOnClickListener(this);
        upi.setOnClickListener(this);

        getAllTransactions();


    }

    private void getAllTransactions() {

        // Set before the request so that scroll events during it cannot start a second one.
        isLoading = true;

        new Worker().getUserWallet(new NetworkCallBack() {
            @Override
            public void onSuccess(Object data, int req_code) {
                isLoading = false;

                BaseResponse baseResponse = (BaseResponse) data;

                // The returned id becomes the cursor for the next page request.
                id = String.valueOf(((TransactionResponse) baseResponse.getData()).getId());

                updateList(((TransactionResponse) baseResponse.getData()).getTransactions());
            }

            @Override
            public void onFailure(String msg, int req_code) {

                isLoading = false;
                pBar.setVisibility(View.GONE);

                if (req_code == 0) {
                    showSnackBar(notFound, R.string.no_internet_connection);
                } else if (req_code == 401) {


                    // A 401 logs the user out without showing any message.
                    logout();

                } else showSnackBar(notFound, R.string.something_went_wrong);
            }
        }, userPref.getToken(), id);
    }

    private void updateList(List<TransactionResponse.TransactionsBean> transactions) {

        //a short page means there is nothing more to load
        if (transactions.size() < TransactionAdapter.TRANS_COUNT) isLoading = true;

        // The not-found view appears only when the adapter reports exactly one item and the page
        // is empty. Otherwise the page is handed to the adapter and not-found is hidden, even when
        // the page is empty.
        if (adapter.getItemCount() == 1 && transactions.size() == 0) {

            notFound.setVisibility(View.VISIBLE);
            pBar.setVisibility(View.GONE);

        } else {
            notFound.setVisibility(View.GONE);
            adapter.updateList(transactions);
            pBar.setVisibility(View.GONE);
        }

    }


    /**
     * Fades v between fully transparent and fully opaque. Fill-after keeps the final alpha once
     * the animation ends, so the view stays hidden or shown without its visibility property
     * changing.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // verticalOffset is 0 when fully expanded and grows negative while collapsing. For
        // example, -280 over a range of 400 gives 0.7, which hides the title block but does not
        // yet show the toolbar title.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(textviewTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(textviewTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(linearlayoutTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(linearlayoutTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }


    //maps a 0..100 slide percentage to a black color with a matching alpha
    private String getColorCode(int alpha) {

        String color = "";


        // Picks a two-digit hex alpha in bands of 10, so 45 falls in the 40 band. Values of 100 or
        // more take the top entry, and anything below 10 takes the lowest.
        if (alpha >= 100)
            color = "4D";
        else if (alpha >= 90)
            color = "45";
        else if (alpha >= 80)
            color = "3D";
        else if (alpha >= 70)
            color = "36";
        else if (alpha >= 60)
            color = "2E";
        else if (alpha >= 50)
            color = "26";
        else if (alpha >= 40)
            color = "1F";
        else if (alpha >= 30)
            color = "17";
        else if (alpha >= 20)
            color = "0F";
        else if (alpha >= 10)
            color = "08";
        else
            color = "03";


        // Putting the alpha in front of six zeros gives an #AARRGGBB string, which
        // Color.parseColor reads as black at that alpha.
        return "#" + color + "000000";

    }

    @Override
    public void onClick(View v) {

        // Each sheet option opens its redeem screen and collapses the sheet, so the sheet is
        // closed when the user comes back.
        switch (v.getId()) {

            case R.id.shadow:

                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                break;

            case R.id.paytm:

                startActivity(new Intent(this, PaytmRedeemActivity.class));

                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                break;

            case R.id.upi:

                startActivity(new Intent(this, UpiRedeemActivity.class));

                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            case R.id.bank:

                startActivity(new Intent(this, BankRedeemActivity.class));

                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                break;

            case R.id.withdraw:

                // withdraw toggles the sheet: an expanded sheet collapses, and any other state
                // expands it.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

                break;

        }


    }

    @Override
    public void onBackPressed() {

        // Back first closes an expanded sheet, and leaves the screen only when the sheet is not
        // expanded.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else super.onBackPressed();
    }


}
