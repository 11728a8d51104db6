/*
 * Dialog fragment base whose showDialog calls show and discards any Throwable, so a failed show
 * stays silent.
 */
package ui.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class SafeDialogFragment extends DialogFragment {

    // 显示弹窗，忽略显示时的异常
    public void showDialog(FragmentManager fragmentManager, String tag) {
        try {
            show(fragmentManager, tag);
        }catch(Throwable exception){
        }
    }
}
