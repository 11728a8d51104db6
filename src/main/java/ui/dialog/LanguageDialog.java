/*
 * Full-screen, non-cancelable dialog that offers four languages and a cancel option. onCreateView
 * inflates the layout and gives each text view its own click listener; each listener writes a code
 * into the public selectedLanguage field and dismisses the dialog. onDismiss then hands whatever
 * selectedLanguage holds to the listener from the constructor, so the code must be written before
 * dismiss runs. The four language buttons send 1537, 1737, 1637 and 1837, and cancel sends -1.
 */
package ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.almefen.text.solid.R;

import ui.base.SafeDialogFragment;

/**
 * 语言选择弹窗
 */
public class LanguageDialog extends SafeDialogFragment {
    public View rootView;

    public TextView chineseText;
    public TextView englishText;
    public TextView yueText;
    public TextView sichuanText;
    public TextView cancelText;

    public LanguageSelectListener listener;

    /**
     * Starts at 0 and keeps its last value, so a dismissal not caused by a button reports whatever
     * is stored.
     */
    public int selectedLanguage;

    public interface LanguageSelectListener {
        void languageSelected(int language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        rootView = inflater.inflate(R.layout.dialog_language, window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With cancel off, back presses and outside taps cannot close the dialog, so one of the
        // five buttons decides the reported value.
        setCancelable(false);
        chineseText = rootView.findViewById(R.id.tvChinese);
        englishText = rootView.findViewById(R.id.tvEnglish);
        yueText = rootView.findViewById(R.id.tvYue);
        sichuanText = rootView.findViewById(R.id.tvSiChuan);
        cancelText = rootView.findViewById(R.id.tvCancel);
        chineseText.setOnClickListener(new MandarinClickListener(this));
        englishText.setOnClickListener(new EnglishClickListener(this));
        yueText.setOnClickListener(new CantoneseClickListener(this));
        sichuanText.setOnClickListener(new SichuanClickListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With a null listener the selection is dropped.
        if (listener != null) {
            listener.languageSelected(selectedLanguage);
        }
    }

    public LanguageDialog(LanguageSelectListener listener) {
        this.listener = listener;
    }
}
