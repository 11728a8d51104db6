/*
 * Sichuan dialect handler: sets selectedLanguage to 1837 before dismissing, so
 * LanguageDialog.onDismiss hands 1837 to its listener; a Throwable from dismiss is discarded.
 */
package ui.dialog;

import android.view.View;

/**
 * "四川话"点击事件
 */
public class SichuanClickListener implements View.OnClickListener {
    public final LanguageDialog dialog;

    public SichuanClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //语种value(平台指定值) ：

        //粤语：1637

        //四川话：1837

        //英语：1737

        //普通话：1537

        dialog.selectedLanguage = 1837;
        try {
            dialog.dismiss();
        } catch (Throwable e) {
        }
    }
}
