/*
 * English handler: writes 1737 into selectedLanguage and then dismisses, so the dismissal callback
 * reports 1737 to the language listener; dismiss errors are ignored.
 */
package ui.dialog;

import android.view.View;

/**
 * "英语"点击事件
 */
public class EnglishClickListener implements View.OnClickListener {
    public final LanguageDialog dialog;

    public EnglishClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //语种value(平台指定值) ：

        //粤语：1637

        //四川话：1837

        //英语：1737

        //普通话：1537

        dialog.selectedLanguage = 1737;
        try {
            dialog.dismiss();
        } catch (Throwable e) {
        }
    }
}
