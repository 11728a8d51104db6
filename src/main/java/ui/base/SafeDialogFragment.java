package ui.base;

import b.j.a.a_2;
import b.j.a.b_2;
import b.j.a.i;
import b.j.a.j;

public class SafeDialogFragment extends b_2 {

    // 显示弹窗，忽略显示时的异常
    public void a(i fragmentManager, String tag) {
        // Any Throwable while showing is swallowed, so a failed show is silent.
        try {
            g0 = false;
            h0 = true;
            j manger = (j) fragmentManager;
            a_2 ft = new a_2(manger);
            ft.a(0, this, tag, 1);
            ft.a(false);
        }catch(Throwable exception){
        }
    }
}
