/*
 * Shows a paged support chat and lets the user send messages. Older messages load through
 * getAllMessages, first on creation and then whenever the endless scroll listener asks for more
 * while no load is running. The isLoading flag keeps requests from overlapping and also stops
 * paging once a short page arrives. Sending adds the message to the list at once and removes it
 * again if the request fails.
 */
package com.torteren.pocket.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torteren.pocket.R;
import com.torteren.pocket.adapter.ChatAdapter;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.network.NetworkCallBack;
import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;
import com.torteren.pocket.network.response.ChatResponse;
import com.torteren.pocket.utils.EndlessNestedScrollListener;

import java.util.List;
import java.util.UUID;

public class ChatActivity extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout pbar;
    private RecyclerView recycler;
    private EditText msg;
    private FloatingActionButton send;
    private ChatAdapter adapter;
    /**
     * Per-message key sent with each message; it is renewed only after a send whose response
     * reports success, so a failed send keeps the same value.
     */
    private String tid;
    /**
     * Empty for the first request, then set from each response and passed back with the next one.
     */
    private String id = "";
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        tid = UUID.randomUUID().toString();
        toolbar = findViewById(R.id.toolbar);
        pbar = findViewById(R.id.pBar);
        recycler = findViewById(R.id.recycler);
        msg = findViewById(R.id.msg);
        send = findViewById(R.id.send);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.help);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // reverseLayout is true, so adapter position 0 is drawn at the bottom of the list.
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recycler.setLayoutManager(manager);
        adapter = new ChatAdapter(this);
        recycler.setAdapter(adapter);
        getAllMessages();
        recycler.addOnScrollListener(new EndlessNestedScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Skipped while a request is running, and also after a short page has left
                // isLoading set.
                if (!isLoading) {
                    getAllMessages();
                }
            }
        });
        send.setOnClickListener(v -> {
            sendMessage(msg.getText().toString());
        });
    }

    private void getAllMessages() {
        // Set before the call so that scrolling during the request cannot start a second one.
        isLoading = true;

        new Worker().getUserMessages(new NetworkCallBack() {
            @Override
            public void onSuccess(Object object, int actionType) {
                isLoading = false;
                BaseResponse response = (BaseResponse) object;
                id = String.valueOf(((ChatResponse) response.getData()).getId());
                updateList(((ChatResponse) response.getData()).getChat());
            }

            @Override
            public void onFailure(String error, int errorCode) {
                isLoading = false;
                // Error code 0 is shown as no connection, 401 logs out without a toast, and any
                // other code gets a generic message.
                if (errorCode == 0) {
                    showSnackBar(pbar, R.string.no_internet_connection);
                } else if (errorCode == 401) {
                    logout();
                } else {
                    showSnackBar(pbar, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken(), id);
    }

    private void updateList(List<ChatResponse.ChatBean> chatList) {
        // A short page means there is nothing more to load
        if (chatList.size() < ChatAdapter.CHAT_COUNT)
            isLoading = true;

        // When the adapter holds one item and the page is empty, only the progress view is hidden
        // and the adapter is left unchanged.
        if (adapter.getItemCount() == 1 && chatList.size() == 0) {
            pbar.setVisibility(View.GONE);
        } else {
            adapter.updateList(chatList);
            pbar.setVisibility(View.GONE);
        }
    }

    private void sendMessage(String msg) {
        // Only completely empty text is skipped; the trimmed text is what gets sent.
        if (msg.isEmpty())
            return;

        // Placeholder shown immediately, with fixed sender and read values and "Just Now" as its
        // display time.
        ChatResponse.ChatBean bean = new ChatResponse.ChatBean();
        bean.setMsg(msg);
        bean.setReaded(0);
        bean.setTouid(0);
        bean.setUid(1);
        bean.setCreated_at("Just Now");
        adapter.addNewMessage(bean);
        this.msg.setText("");
        // With the reversed layout, position 0 is at the bottom of the list, so this brings the
        // bottom into view.
        recycler.scrollToPosition(0);

        new Worker().sendMessage(new NetworkCallBack() {
            @Override
            public void onSuccess(Object object, int actionType) {
                BaseResponse response = (BaseResponse) object;
                if (response.isStatus()) {
                    tid = UUID.randomUUID().toString();
                }
            }

            @Override
            public void onFailure(String error, int errorCode) {
                // Takes the placeholder back out and restores the text in the input so the user
                // can send it again.
                adapter.removeMessage(bean);
                ChatActivity.this.msg.setText(msg);
                if (errorCode == 0) {
                    showSnackBar(pbar, R.string.no_internet_connection);
                } else if (errorCode == 401) {
                    logout();
                } else {
                    showSnackBar(pbar, R.string.something_went_wrong);
                }
            }
        }, userPref.getToken(), msg.trim(), tid);
    }
}
