package com.dratavan.erban.avroom.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dratavan.erban.avroom.view.RoomView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 房间内fragment基类
 */
public abstract class RoomMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> implements RoomView {

    /**
     * This stays null until setListener is called, so subclasses must check it before use.
     */
    protected RoomMainFragment listener;

    public void setListener(RoomMainFragment listener) {
        this.listener = listener;
    }

    /** The room was changed or went offline: the mode redraws from the room data. */
    public void refresh() {
        onRoomRefresh();
    }

    /** A long press on the room title copies it. */
    public void onRoomTitleLongClick(String title) {
        if (TextUtils.isEmpty(title) || getContext() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", title));
        ToastUtils.show("复制成功");
    }

    /** The owner's card as a visitor sees it: no room member menus. */
    public void showOwnerInfoDialog(long uid) {
        GiftDialog.statisticSource = "房间";
        new UserInfoDialog(getContext(), uid, null, true).show();
    }
}
