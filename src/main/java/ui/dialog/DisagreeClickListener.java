package ui.dialog;

import android.view.View;

import c.c.a.b.c.c.t;

/**
 * "不同意"按钮的点击事件
 */
public class DisagreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public DisagreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The hint toast shows only when a listener was given. The dialog is not closed.
        PrivacyDialog.PrivacyListener listener = dialog.listener;
        if (listener != null) {
            t.a("同意之后才可以继续使用");
        }
    }
}
