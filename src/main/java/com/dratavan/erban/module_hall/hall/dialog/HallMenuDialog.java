/*
 * Shows a popup menu under an anchor view listing the hall actions the user holds, and reports the
 * chosen action's code. The constructor places the window from the anchor's size, inflates the
 * layout and fills the menu with one row per owned AuthInfo. Each row carries its code as its tag,
 * and a tap hands that tag to the MenuCallback given to setCallback, then closes the dialog. The
 * callback can be set after construction, since it is only read when a row is tapped.
 */
package com.dratavan.erban.module_hall.hall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import java.util.List;

/**
 * 厅菜单弹窗，展示当前用户拥有的权限操作
 */
public class HallMenuDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private boolean alignRight;
    private ImageView arrowView;
    private LinearLayout menuLayout;
    private MenuCallback callback;
    private List<AuthInfo> authList;

    public HallMenuDialog(Context context, View anchor, List<AuthInfo> authList, boolean isRight) {
        super(context, R.style.hall_dialog);
        this.context = context;
        this.alignRight = isRight;
        initViews(anchor, authList);
    }

    private void initViews(View anchor, List<AuthInfo> authList) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With END gravity, x is measured in from the right screen edge, so the popup hangs at the
        // top right. It is offset by half the anchor's width less 4 dp and by the anchor's height
        // less 5 dp. With a null anchor both offsets keep the window's own values.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        if (anchor != null) {
            layoutParams.x = anchor.getWidth() / 2 - DensityUtils.dip2px(context, 4.0F);
            layoutParams.y = anchor.getHeight() - DensityUtils.dip2px(context, 5.0F);
        }
        window.setAttributes(layoutParams);
        setContentView(R.layout.dialog_hall_menu);
        setCanceledOnTouchOutside(true);
        arrowView = findViewById(R.id.iv_top_arrow);
        menuLayout = findViewById(R.id.ll_menu);

        this.authList = authList;
        populateMenu(authList);
        if (menuLayout != null) {
            menuLayout.setBackgroundResource(alignRight ? R.drawable.bg_hall_menu_img_righ : R.drawable.bg_hall_menu_img);
        }
    }

    private void populateMenu(List<AuthInfo> authList) {
        // A null or empty list, or a layout without ll_menu, leaves the inflated layout untouched
        // and adds no clickable rows.
        if (authList == null || authList.size() <= 0 || menuLayout == null) return;
        menuLayout.removeAllViews();
        for (AuthInfo info : authList) {
            // Entries the user does not own are skipped, so the menu can be shorter than the list;
            // for example, three entries with one owned give one row.
            if (info.isOwnAuth()) {
                View item = LayoutInflater.from(context).inflate(R.layout.item_auth_menu, menuLayout, false);
                TextView tvTitle = item.findViewById(R.id.tv_menu);
                tvTitle.setText(info.getName());
                ImageView ivIcon = item.findViewById(R.id.iv_menu);
                setMenuIcon(ivIcon, arrowView, info.getCode());
                menuLayout.addView(item);
                // The code tag is the value onClick forwards to the callback.
                item.setTag(info.getCode());
                item.setOnClickListener(this);
            }
        }
    }

    private void setMenuIcon(ImageView ivIcon, ImageView arrowView, String code) {
        // A switch on a null String throws a NullPointerException. A code not listed here keeps
        // the icon from the item layout. Only hall_name_set also moves the top arrow to the right
        // side with a 39 dp end margin.
        switch (code) {
            case "hall_name_set":
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DensityUtils.dip2px(context, 39.0F), 0);
                params.gravity = Gravity.END;
                arrowView.setLayoutParams(params);
                ivIcon.setImageResource(R.drawable.ic_hall_name_set);
                break;
            case "member_join_manager":
                ivIcon.setImageResource(R.drawable.ic_add_member);
                break;
            case "member_exit_manager":
                ivIcon.setImageResource(R.drawable.ic_remove_member);
                break;
            case "hall_manager_set":
                ivIcon.setImageResource(R.drawable.ic_set_admin);
                break;
            case "hall_exit":
                ivIcon.setImageResource(R.drawable.ic_exit);
                break;
        }
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Without a callback a tap does nothing and the dialog stays open.
        if (callback == null) return;
        callback.callback((String) v.getTag());
        dismiss();
    }

    public interface MenuCallback {
        void callback(String tag);
    }
}
