/*
 * Title-less dialog placed under an anchor view, offering invite, leave and disband. The
 * constructor shows either leave or disband, depending on the family's position value. It wires
 * each item to its Listener callback, passing this dialog and the family. Clicks do nothing until
 * a listener is set, and no item closes the menu by itself.
 */
package com.dratavan.erban.family.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

/**
 * The family home's "more" menu, opened under the title bar action. Everyone may invite; the
 * patriarch (position 10) may disband, the others may leave.
 */
public class FamilyMoreMenu extends Dialog {

    public interface Listener {
        void onInviteMember(DialogInterface dialog, FamilyInfo familyInfo);

        void onExitFamily(DialogInterface dialog, FamilyInfo familyInfo);

        void onDisbandFamily(DialogInterface dialog, FamilyInfo familyInfo);
    }

    private final FamilyInfo familyInfo;
    private Listener listener;

    public FamilyMoreMenu(Context context, FamilyInfo familyInfo, View anchor) {
        super(context);
        this.familyInfo = familyInfo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_family_menu);
        // A null familyInfo counts as not the patriarch, so leave is shown and disband is hidden.
        boolean patriarch = familyInfo != null && familyInfo.getPosition() == 10;
        findViewById(R.id.tv_family_menu_exit).setVisibility(patriarch ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_family_menu_disband).setVisibility(patriarch ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_family_menu_invite).setOnClickListener(v -> {
            // The listener is read at click time, so setListener may be called after construction.
            if (listener != null) listener.onInviteMember(this, familyInfo);
        });
        findViewById(R.id.tv_family_menu_exit).setOnClickListener(v -> {
            if (listener != null) listener.onExitFamily(this, familyInfo);
        });
        findViewById(R.id.tv_family_menu_disband).setOnClickListener(v -> {
            if (listener != null) listener.onDisbandFamily(this, familyInfo);
        });
        Window window = getWindow();
        // Without a window or an anchor, the dialog keeps its default placement.
        if (window != null && anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            // The menu is pinned to the top end edge, with y at the anchor's bottom on screen. For
            // example, an anchor at screen y 80 that is 48 high puts y at 128.
            params.gravity = Gravity.TOP | Gravity.END;
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
