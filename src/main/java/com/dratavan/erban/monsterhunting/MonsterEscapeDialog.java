/*
 * Shows a dialog that cannot be cancelled, with the current room monster's image, and closes the
 * hosting activity when its OK text is pressed. The view is inflated against the window's content
 * view, and the window background is made transparent so only the layout shows. The image URL is
 * read from MonsterDataManager's current room monster. show is overridden so that an existing
 * fragment with the same tag blocks a second copy, and the add is committed allowing state loss.
 */
package com.dratavan.erban.monsterhunting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;

/**
 * 怪兽跑了对话框
 */
public class MonsterEscapeDialog extends DialogFragment implements View.OnClickListener {

    private ImageView monsterImage;
    private TextView okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View decorView = window.findViewById(android.R.id.content);
        View rootView = inflater.inflate(R.layout.dialog_monster_escape, (ViewGroup) decorView, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close it, so the OK handler is the only way out.
        setCancelable(false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        monsterImage = rootView.findViewById(R.id.iv_monster_image);
        okButton = rootView.findViewById(R.id.tv_operation_ok);
        okButton.setOnClickListener(this);
        // 设置怪兽图片
        MonsterInfo monsterInfo = MonsterDataManager.get().getCurrentRoomMonsterInfo();
        ImageLoader.loadOriginal(getContext(), monsterInfo.getMonsterImg(), monsterImage);
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "MonsterEscapeDialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Dedupes by tag: when a fragment is already registered under this tag nothing is added,
        // so repeated escape events show one dialog.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_operation_ok) {
            // Dismissing alone would leave the hunting screen underneath, so the host activity is
            // finished as well; getActivity is null once the fragment is detached, hence the
            // check.
            dismissAllowingStateLoss();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
