/*
 * Clickable span for the user agreement title. A click starts TxtActivity with extra type 100
 * through the owning dialog fragment, which needs a host activity at that moment.
 * super.updateDrawState applies the link styling, and then the underline is turned off.
 */
package ui.dialog;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.almefen.text.solid.App;
import com.almefen.text.solid.ui.activity.TxtActivity;

public class UserAgreementSpan extends ClickableSpan {
    public final PrivacyDialog dialog;

    public UserAgreementSpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        // 打开用户协议
        Intent intent = new Intent(App.appContext, TxtActivity.class);
        intent.putExtra("type", 100);
        dialog.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);

    }
}
