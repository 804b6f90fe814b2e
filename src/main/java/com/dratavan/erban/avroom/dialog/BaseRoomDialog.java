/*
 * Base for dialogs anchored at the bottom of the screen: the constructor stretches the window to
 * full width, wraps its height and fetches the room model once, and onCreate lets a touch outside
 * cancel the dialog. Subclasses register Rx subscriptions through addDisposable, and these end
 * when the dialog stops. onAction and onTick are empty hooks, and setCallback only stores a
 * RoomCallback for subclasses to call.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <p> 底部弹出框
 */
public class BaseRoomDialog extends BaseBottomDialog {
    /**
     * Created in the constructor and cleared in onStop, so it stays usable after stop.
     */
    protected CompositeDisposable disposables;
    protected Context context;
    protected BindDateRoomModel roomModel;
    protected RoomCallback callback;

    public BaseRoomDialog(Context context) {
        super(context, R.style.bottom_dialog2);
        disposables = new CompositeDisposable();
        this.context = context;
        Window window = getWindow();
        WindowManager.LayoutParams param;
        // Layout params are applied only when a window exists; without one the dialog keeps the
        // size and gravity from its style.
        if (window != null) {
            param = window.getAttributes();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.gravity = Gravity.BOTTOM;
            window.setAttributes(param);
        }
        // The model is fetched once here and shared by subclasses through the protected field.
        roomModel = BindDateRoomModel.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void setCallback(RoomCallback callback) {
        this.callback = callback;
    }

    public void onAction() {
    }

    /**
     * Empty by default; a subclass overrides it to react to each tick.
     */
    public void onTick(long second) {
        //do nothing
    }

    public interface RoomCallback {
        void onAction();
        void onTick(long second);
    }
}
