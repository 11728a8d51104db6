package ui.dialog;

import android.content.Context;
import android.view.View;

import com.almefen.text.solid.App;

/**
 * "同意"按钮的点击事件
 */
public class AgreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public AgreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The "privacy" flag is saved and the listener told only when a listener exists. The close
        // call below runs either way.
        PrivacyDialog.PrivacyListener listener = dialog.listener;
        if (listener != null) {
            App.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                    .edit().putBoolean("privacy", true).apply();
            listener.agree();
        }
        // Exceptions from this call are swallowed.
        try {
            dialog.dismiss();
        } catch (Throwable e) {
        }
    }
}
