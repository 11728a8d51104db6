package ui.dialog;

import android.view.View;

import com.common.lib.base.util.toast.ToastUtils;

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
        // The hint toast shows and the listener is told only when a listener was given; the
        // dialog itself is not closed here.
        PrivacyDialog.PrivacyListener listener = dialog.listener;
        if (listener != null) {
            ToastUtils.show("同意之后才可以继续使用");
            listener.notAgree();
        }
    }
}
