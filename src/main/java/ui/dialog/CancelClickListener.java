/*
 * Cancel handler: sets selectedLanguage to -1, then dismisses, so LanguageDialog.onDismiss reports
 * -1 to its listener; dismiss errors are ignored.
 */
package ui.dialog;

import android.view.View;

/**
 * 取消点击事件
 */
public class CancelClickListener implements View.OnClickListener {
    public final LanguageDialog dialog;

    public CancelClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.selectedLanguage = -1;
        try {
            dialog.dismiss();
        } catch (Throwable e) {
        }
    }
}
