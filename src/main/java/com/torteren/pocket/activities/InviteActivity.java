/*
 * Lets the user share a referral link, built from the stored invite link and referral code, by
 * copying it or by sending it through an app. On creation it asks for storage write permission on
 * API 23 and later, because the shared image is first saved to the media store. Each share button
 * calls inviteFriend with a target package. It downloads the invite image with Glide and, once the
 * bitmap is ready, builds a send intent with the message, link and image. If the permission is
 * refused, the rationale dialog can ask again.
 */
package com.torteren.pocket.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    TextView description;
    EditText link;
    TextView copy;
    TextView terms;
    LinearLayout steps;
    LinearLayout whatsapp;
    LinearLayout messenger;
    LinearLayout sms;
    LinearLayout more;
    String invite_image = "";
    String invite_msg = "";
    /**
     * Pairs the permission request with its result callback.
     */
    private final static int REQUEST_CODE = 901;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        requestPermission();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.invite_friends);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        link = findViewById(R.id.link);
        copy = findViewById(R.id.copy);
        steps = findViewById(R.id.steps);
        whatsapp = findViewById(R.id.whatsapp);
        messenger = findViewById(R.id.messenger);
        sms = findViewById(R.id.sms);
        more = findViewById(R.id.more);
        terms = findViewById(R.id.terms);
        // The link and the referral code are joined directly, with no separator.
        link.setText(userPref.getLoggedInUser("INVITE_LINK") + userPref.getLoggedInUser("REFER_CODE"));
        terms.setText(userPref.getLoggedInUser("INVITE_TERMS"));
        copy.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        messenger.setOnClickListener(this);
        sms.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    private void requestPermission() {
        // Runtime permissions exist only from API 23; below that the permission is granted at
        // install time and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isStoragePermissionGranted()) {
            ActivityCompat.requestPermissions(InviteActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the field's current trimmed text, so any edit the user made to the link
                // is what gets copied.
                ClipData clip = ClipData.newPlainText("label", link.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                showSnackBar(link, R.string.referral_link_copied);
                break;
            case R.id.whatsapp:
                // A fixed package name restricts the intent so only that app can receive the
                // share.
                inviteFriend("com.whatsapp");
                break;
            case R.id.messenger:
                inviteFriend("com.facebook.orca");
                break;
            case R.id.sms:
                // Uses the device's default SMS app package; if that is null, the share behaves
                // like the more button.
                inviteFriend(Telephony.Sms.getDefaultSmsPackage(this));
                break;
            case R.id.more:
                // Null leaves the intent unrestricted, so the chooser lists every app that accepts
                // it.
                inviteFriend(null);
                break;
        }
    }

    private void inviteFriend(final String packageName) {
        // submit() starts the load without a view target; the listener below does all the work
        // once the bitmap arrives or the load fails.
        Glide.with(this).asBitmap()
                .load(userPref.getLoggedInUser("INVITE_IMAGE"))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        hideLoading();
                        showSnackBar(more, R.string.something_went_wrong);
                        // Returning false lets Glide continue its own handling of the failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        // The text is the invite message followed directly by the link and the
                        // referral code.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, userPref.getLoggedInUser("INVITE_MSG") + userPref.getLoggedInUser("INVITE_LINK") + userPref.getLoggedInUser("REFER_CODE"));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and later the image is attached only when permission was
                            // granted; otherwise the share goes out with text only.
                            if (isStoragePermissionGranted()) {
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null);
                                // insertImage returns null if saving fails, in which case the
                                // stream extra is null.
                                Uri screenshotUri = path == null ? null : Uri.parse(path);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            }
                        } else {
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null);
                            Uri screenshotUri = path == null ? null : Uri.parse(path);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

                        }
                        sharingIntent.setType("image/*");
                        // Lets the receiving app read the media store URI.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (packageName != null) {
                            sharingIntent.setPackage(packageName);
                        }

                        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
                        hideLoading();
                        return false;
                    }
                }).submit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Asks again only when the permission was denied and the system still allows a
            // rationale; after a permanent denial no dialog appears, and shares on API 23+ go out
            // without the image.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(R.string.permission_msg).setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> requestPermission()).show();
            }
        }
    }

    /**
     * Uses a Context method added in API 23; callers in this class reach it only behind an API 23
     * check.
     */
    public boolean isStoragePermissionGranted() {
        return checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
