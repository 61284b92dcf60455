/*
 * Makes part of the privacy dialog's text open AppConfig's serverUrl in an external viewer when
 * tapped, drawn without an underline. Any failure, such as no activity able to handle the URL, is
 * swallowed and the tap does nothing.
 */
package com.galvotor.proguard;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyClickableSpan extends ClickableSpan{

    public final PrivacyDialog holder;
    public PrivacyClickableSpan(PrivacyDialog holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View widget) {
        try {
            Intent intent= new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            String termsOfService =
                    AppConfig.getInstance(AppUtils.appContext).serverUrl;

            intent.setData(Uri.parse(termsOfService));
            holder.context.startActivity(intent);
        }catch (Exception ee){
        }
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        // Runs after super, so the default link colour still applies and only the underline is
        // removed.
        ds.setUnderlineText(false);
    }
}
