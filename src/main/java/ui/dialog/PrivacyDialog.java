/*
 * Full-screen, non-cancelable consent dialog whose notice text shows the two bracketed document
 * titles in color and makes them clickable. onCreateView builds that text, attaches to each title
 * a ClickableSpan that opens its document, and wires the agree and disagree handlers, which read
 * the public listener field. The static privacyShown flag is true from view creation until
 * dismissal, and all instances share it.
 */
package ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.almefen.text.solid.R;

import ui.base.SafeDialogFragment;

public class PrivacyDialog extends SafeDialogFragment {
    public View rootView;

    public PrivacyListener listener;

    public TextView contentText;

    public TextView disagreeText;
    public TextView agreeText;

    public interface PrivacyListener {
        void agree();

        void notAgree();
    }

    public PrivacyDialog(PrivacyListener listener) {
        this.listener = listener;
    }

    // 弹窗是否正在显示
    public static boolean privacyShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        rootView = inflater.inflate(R.layout.dialog_privacy, window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        contentText = rootView.findViewById(R.id.tvContent);

        String userAgreement = "《用户协议》";
        String privacyPolicy = "《隐私政策》";
        String text = "尊敬的用户：\n" + "\n" +
                "欢迎使用“语音大师”。在您使用前请仔细阅读" + userAgreement + "、" + privacyPolicy +
                "，来了解我们的服务内容和我们在收集和使用您相关个人信息时的处理规则。我们将严格遵守各项条款，以便为您提供更好的服务。" +
                "点击“同意”即代表着您自觉遵守以上协议，我们将严格保护您的个人信息，确保信息的安全。 ";

        SpannableStringBuilder span = new SpannableStringBuilder(text);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#658CCE"));
        // Each range needs its own span object, because setting a span that is already attached
        // moves it rather than adding a second copy.
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#658CCE"));

        // indexOf gives the first match: here start1 is 29 and end1 is 35; the 、 sits at 35, so
        // start2 is 36 and end2 is 42.
        int start1 = text.indexOf(userAgreement);
        int end1 = start1 + userAgreement.length();

        int start2 = text.indexOf(privacyPolicy);
        int end2 = start2 + privacyPolicy.length();

        span.setSpan(colorSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        PrivacySpan privacySpan = new PrivacySpan(this);

        span.setSpan(userAgreementSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacySpan, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the titles would not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(span);

        disagreeText = rootView.findViewById(R.id.tvDisagree);
        agreeText = rootView.findViewById(R.id.tvAgree);

        disagreeText.setOnClickListener(new DisagreeClickListener(this));
        agreeText.setOnClickListener(new AgreeClickListener(this));
        privacyShown = true;

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        privacyShown = false;
    }
}
