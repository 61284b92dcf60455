/*
 * Shows the full-screen privacy consent dialog. Its text comes from an HTML string resource, with
 * two clickable spans for the terms and the privacy policy, and the agree and refuse images get
 * click listeners. Those listeners read the actions field, so it must be set before a click for
 * either button to do anything.
 */
package com.galvotor.proguard;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.common.tough.R;

public class PrivacyDialog extends Dialog {
    public Context context;
    public ImageView agreeButton, refuseButton;
    /**
     * Both click listeners cast this to DialogHost and its callback to SplashPrivacyCallback, and
     * return early when it is null.
     */
    public DialogActions actions;

    public interface DialogActions {

    }

    public PrivacyDialog(Context context) {
        super(context, R.style.InstallDialog);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_service_layout);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(false);
        agreeButton = (ImageView) findViewById(R.id.agree);
        refuseButton = (ImageView) findViewById(R.id.refuse);
        TextView contentTextView = (TextView) findViewById(R.id.content);
        Resources res = AppUtils.appContext.getResources();
        Spanned spanned = Html.fromHtml(res.getString(R.string.cn_privacy_policy_terms_of_service_description));
        SpannableString spannableString = new SpannableString(spanned);
        // The first span covers the six characters of the bracketed terms title, and the second
        // starts one character later and also spans six. For example, a title at index 10 gives
        // spans 10 to 16 and 17 to 23. If the title is absent, indexOf returns -1 and setSpan
        // throws IndexOutOfBoundsException.
        int clickStartIndex = spannableString.toString().indexOf("《服务条款》");
        int clickStartIndex2 = clickStartIndex + 6;
        spannableString.setSpan(new TermsClickableSpan(this), clickStartIndex, clickStartIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int clickStartIndex3 = clickStartIndex2 + 1;
        int clickStartIndex4 = clickStartIndex3 + 6;
        spannableString.setSpan(new PrivacyClickableSpan(this), clickStartIndex3, clickStartIndex4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(spannableString);
        // LinkMovementMethod lets taps on the spans reach their click handlers.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        agreeButton.setOnClickListener(new AgreeClickListener(this));
        refuseButton.setOnClickListener(new RefuseClickListener(this));
    }
}
