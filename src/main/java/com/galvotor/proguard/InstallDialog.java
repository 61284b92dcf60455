package com.galvotor.proguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.galvotor.common.tough.R;

/**
 * The calendar-reminder prompt of the "1000" page: the positive button asks for the calendar
 * permissions, the negative one closes it.
 */
public class InstallDialog extends Dialog {

    /** Set by the page that offers the prompt. */
    public interface Listener {
    }

    public Listener listener;

    public InstallDialog(Context context) {
        super(context, R.style.InstallDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_dialog);
        setCanceledOnTouchOutside(false);
        ((Button) findViewById(R.id.positive)).setOnClickListener(new CalendarPermissionClickListener(this));
        ((Button) findViewById(R.id.negtive)).setOnClickListener(v -> dismiss());
    }
}
