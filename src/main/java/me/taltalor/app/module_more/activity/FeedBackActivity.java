/*
 * Collects free-text feedback and hands it to an email client through the system chooser.
 * initViews wires three controls: a close area, a container that toggles the attachment selector
 * image, and a send button. On send, the typed text plus the account's user id become the mail
 * body. When the selector is selected, every path from ImageStore's selected images is attached as
 * a file URI. onCreate loads the layout and wires the views before it replaces the StrictMode VM
 * policy.
 */
package me.taltalor.app.module_more.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.baselib.store.ImageStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_login.account.AccountManager;

/**
 * Feedback Activity
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Sole recipient, placed in EXTRA_EMAIL for the outgoing mail.
     */
    private String supportEmail = "support@appmaker.example";

    private ImageView selectorImage;

    private EditText feedbackInput;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        // Install an empty VM policy so that file:// URIs can be attached to the mail
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) builder.detectFileUriExposure();

    }

    private void initViews() {
        feedbackInput = (EditText) findViewById(R.id.feedback_et);
        selectorImage = (ImageView) findViewById(R.id.feedback_selector_iv);
        // Starts selected, so images are attached unless the user taps the selector container to
        // turn attachment off.
        selectorImage.setSelected(true);
        findViewById(R.id.feedback_close_fr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.feedback_selector_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorImage.setSelected(!selectorImage.isSelected());
            }
        });

        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
                send.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
                // The current user id is appended on its own line after the typed text, so "Bug
                // here" becomes "Bug here\n UserId:" followed by the id.
                send.putExtra(Intent.EXTRA_TEXT, feedbackInput.getText().toString() + "\n UserId:" + AccountManager.getInstance().getUserId());
                send.putExtra(Intent.EXTRA_SUBJECT, "send to appmaker");
                ArrayList<Uri> uris = new ArrayList<>();
                // When the selector is off, uris stays empty and the mail is sent with an empty
                // EXTRA_STREAM list.
                if (selectorImage.isSelected()) {
                    for (String file : ImageStore.getSelectedImages()) {
                        // Convert image to uri and attach to email
                        Uri uri = Uri.parse("file://" + file);
                        uris.add(uri);
                    }
                }

                send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Each setType call replaces the previous type, so the intent ends up typed
                // application/octet-stream.
                send.setType("image/*");
                send.setType("message/rfc882");
                send.setType("application/octet-stream");
                startActivity(Intent.createChooser(send, "Choose Email Client"));
                // Finishing right after the chooser is launched closes the feedback screen whether
                // or not a mail is actually sent.
                finish();
            }
        });
    }
}
