/*
 * Edits the current room's title and description and returns the updated room to the caller.
 * startForResult passes the old texts as extras, and init fills the two fields and their live
 * counters from them. The confirm button trims both fields and sends them to the room settings
 * model, using the owner request or the admin request depending on the current user's role. The
 * activity itself handles the result: on success it returns the new RoomInfo under room_info with
 * RESULT_OK and finishes, and on failure it shows a toast and stays open. Requests still pending
 * are held in a CompositeDisposable that is disposed in onDestroy.
 */
package com.dratavan.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.TitleEditBaseBinding;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

@ContentLayout(layoutId = R.layout.activity_room_title_edit)
public class RoomTitleEditActivity extends BaseBindingActivity<TitleEditBaseBinding> implements BiConsumer<RoomInfo,Throwable> {

    /**
     * Callers match this code in onActivityResult and read the RoomInfo stored under
     * ROOM_TITLE_EDIT_REQUEST_RESULT.
     */
    public static final int ROOM_TITLE_EDIT_REQUEST_CODE = 9999;
    public static final String ROOM_TITLE_EDIT_REQUEST_RESULT = "room_info";
    private CompositeDisposable compositeDisposable;
    private DialogManager loadingDialog;

    public static void startForResult(Activity activity, String title, String desc) {
        Intent intent = new Intent(activity, RoomTitleEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        activity.startActivityForResult(intent, ROOM_TITLE_EDIT_REQUEST_CODE);
    }

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only updates the counter text, for example 7 characters shows 7/15; this watcher
            // does not shorten the text.
            mBinding.tvTitleCount.setText(s.length() + "/15");

        }
    };
    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same counter as the title, against 300, for example 120/300.
            mBinding.tvDescCount.setText(s.length() + "/300");
        }
    };

    @Override
    protected void init() {

        initTitleBar(getResources().getString(R.string.title_room_title_edit));
        mBinding.setClickListener(this);

        mBinding.etTitle.addTextChangedListener(titleWatcher);
        mBinding.etDesc.addTextChangedListener(descWatcher);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");

        mBinding.etTitle.setText(title);
        mBinding.etDesc.setText(desc);

        // Created in init and later used by updateRoomTitle and onDestroy, so both depend on init
        // having run.
        compositeDisposable = new CompositeDisposable();
        loadingDialog = new DialogManager(this);
        mBinding.tvConfirm.setOnClickListener(this);
    }

    /**
     * 改接口只能房主管理员
     */
    private void updateRoomTitle(String title, String desc) {
        // title不能为空
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showMessage("主题不能为空");
            return;
        }
        // 描述可以为空
        if (TextUtils.isEmpty(desc)) {
            // A null description also becomes the empty string, so the request never carries null.
            desc = "";
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room the click does nothing and no dialog is shown.
        if (roomInfo == null) {
            return;
        }
        RoomSettingModel roomSettingModel = new RoomSettingModel();
        // 修改主题和房间描述
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // The owner uses updateRoomInfo, which also sends the limit type. Admins and super admins
        // use updateByAdmin, which also takes the room owner's uid. Any other user sends no
        // request and gets no feedback.
        if (AvRoomDataManager.get().isRoomOwner()) {
            loadingDialog.showProgressDefault(RoomTitleEditActivity.this);
            Disposable disposable = roomSettingModel.updateRoomInfo(roomInfo.title, title, desc,
                    roomInfo.roomPwd, roomInfo.getRoomTag(), roomInfo.tagId, uid, ticket,
                    roomInfo.isHasAnimationEffect(),roomInfo.getAudioQuality(),roomInfo.getLimitType(), roomInfo.isPureMode())
                    .subscribe(this);
            // Kept so onDestroy can cancel a request that is still in flight.
            compositeDisposable.add(disposable);

        } else if (AvRoomDataManager.get().isRoomAdmin() || SuperAdminUtil.isSuperAdmin()) {
            loadingDialog.showProgressDefault(RoomTitleEditActivity.this);
            Disposable disposable = roomSettingModel.updateByAdmin(roomInfo.getUid(), roomInfo.title, title, desc, roomInfo.roomPwd, roomInfo.getRoomTag(),
                    roomInfo.tagId, uid, ticket, roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(),roomInfo.isPureMode())
                    .subscribe(this);
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
        // The progress dialog is closed first, on both success and failure.
        loadingDialog.dismissDialog();
        if (throwable != null) {
            Logger.e("set title fail");
            ToastUtils.showMessage("设置失败");
        } else {
            Logger.i("set title success");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The RoomInfo goes back to the caller as a Serializable extra.
            bundle.putSerializable(ROOM_TITLE_EDIT_REQUEST_RESULT, roomInfo);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // 点击保存
        if (view.getId() == R.id.tv_confirm) {

            // Both fields are trimmed, so a title made only of spaces counts as empty and is
            // rejected.
            String etTitle = mBinding.etTitle.getText().toString().trim();
            String etDesc = mBinding.etDesc.getText().toString().trim();
            updateRoomTitle(etTitle, etDesc);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismissDialog();
        // Disposing stops a pending request from calling accept after the activity is destroyed.
        compositeDisposable.dispose();
        // The watchers and editor action listeners are detached and the watcher fields cleared
        // before InputMethodLeakFixer is run on this activity.
        mBinding.etTitle.removeTextChangedListener(titleWatcher);
        mBinding.etTitle.setOnEditorActionListener(null);
        mBinding.etDesc.removeTextChangedListener(descWatcher);
        mBinding.etDesc.setOnEditorActionListener(null);
        titleWatcher = null;
        descWatcher = null;
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }
}
