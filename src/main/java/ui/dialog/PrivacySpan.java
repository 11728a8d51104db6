/*
 * Clickable span for the privacy policy title. A click starts TxtActivity with extra type 200
 * through the owning dialog, which must then be attached to an activity. Drawing keeps the link
 * color from super but removes the underline.
 */
package ui.dialog;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.almefen.text.solid.App;
import com.almefen.text.solid.ui.activity.TxtActivity;

public class PrivacySpan extends ClickableSpan {
    public final PrivacyDialog dialog;

    public PrivacySpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        // 打开隐私政策
        Intent intent = new Intent(App.appContext, TxtActivity.class);
        intent.putExtra("type", 200);
        dialog.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);

    }
}
