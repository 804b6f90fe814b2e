/*
 * Shows one user's avatar and nickname and lets the current user block or unblock them, open their
 * profile, or report them. The peer's account arrives as an intent extra. onCreate reads the
 * current block state from the shared BlackListRepository singleton to set the button and title,
 * then fetches the profile through UserModel. A tap on the block button checks the repository list
 * again to choose add or remove and asks for confirmation. The choice then goes to
 * AddBlackListPresenter, which answers through the two SuccessOrNot callbacks that refresh the
 * labels.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.presenter.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 添加/解除黑名单界面
 */

@RequiresPresenter(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<BlackListOperationView, AddBlackListPresenter> implements View.OnClickListener,BlackListOperationView {

    /**
     * Peer account id as a string; after onCreate it is never null (an empty string when the extra
     * is missing), so the contains checks and isEmpty guards below can use it directly.
     */
    private String account;
    private RelativeLayout contentLayout;    // 整体布局
    private TextView nameText;    // 昵称
    private TextView titleText;  //顶部标题
    private TextView addBlackListText;    // 添加、移除黑名单按钮
    private ImageView backButton;    // 返回按钮
    private ImageView avatarView;

    /**
     * The "account" key must match the one read in onCreate; CLEAR_TOP together with SINGLE_TOP
     * reuses an instance already on top of the task instead of stacking another.
     */
    public static void start(Context context, String account){
        Intent intent = new Intent();
        intent.putExtra("account",account);
        intent.setClass(context,AddBlackListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);
        account = getIntent().getStringExtra("account");
        // Normalising a missing extra to an empty string keeps later blackList.contains(account)
        // calls and the isEmpty guards on a non-null value.
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        nameText = (TextView) findViewById(R.id.tv_name);
        titleText = (TextView) findViewById(R.id.tv_title);
        addBlackListText = (TextView) findViewById(R.id.tv_add_black_list);
        backButton = (ImageView) findViewById(R.id.iv_back);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        findViewById(R.id.tv_report).setOnClickListener(this);
        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        addBlackListText.setOnClickListener(this);
        // When the repository returns null the initial state update is skipped and the labels keep
        // their layout defaults.
        List<String> blackList = BlackListRepository.getInstance().getBlackList();
        if(blackList != null){
            updateBlackListState(blackList.contains(account));
        }

        // loadUserInfo parses the account with Long.valueOf, so it is only run for a non-empty id.
        if (!TextUtils.isEmpty(account)) {
            loadUserInfo();
        }
    }


    /**
     * Called with the peer's current membership at start-up and again after every add or remove
     * result; true means the peer is on the block list.
     */
    void updateBlackListState(boolean isBlackList) {
        addBlackListText.setText(isBlackList ? "" : "");
        titleText.setText(!isBlackList ? "" : "");

    }

    private void loadUserInfo() {
        // Fetches the profile by numeric uid; the raw Consumer casts each emitted item to UserInfo
        // in accept and hands it to showUserInfo, which fills the avatar and nickname views.
        UserModel.get().getUserInfo(Long.valueOf(account))
                .subscribe(new Consumer(){

                    public void showUserInfo(UserInfo userInfo) throws Exception {
                        // avatar
                        ImageLoader.loadAvatarThumb(AddBlackListActivity.this, userInfo.getAvatar(), avatarView,true);
                        nameText.setText(InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()));
                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        showUserInfo((UserInfo) o);
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // The profile is opened only for a non-empty account, because Long.valueOf on an empty
        // string would throw.
        if (view.getId() == R.id.rl_content) {
            if(!TextUtils.isEmpty(account))
            UserInfoActivity.Navigator.start(this,Long.valueOf(account));
        } else if(view.getId() == R.id.tv_add_black_list) {
            // Membership is re-read from the repository at click time rather than cached, so the
            // add-or-remove choice follows the latest list.
            List<String> blacklist = BlackListRepository.getInstance().getBlackList();
            if(!blacklist.contains(account)){
                confirmAddToBlackList();
            }else{
                confirmRemoveFromBlackList();
            }

        }else if (view.getId() == R.id.iv_back) {
            finish();
        }else if(view.getId() == R.id.tv_report){
            // Reports the peer using the uid from AccountUtils.toUid and the source tag "chat".
            ActivityNavigator.openUserReport(context, AccountUtils.toUid(account), "chat");
        }
    }

    /**
     * 移除黑名单对话框
     */
    private void confirmRemoveFromBlackList() {
        // Only onOk is overridden, so cancelling the dialog leaves the block state and the labels
        // unchanged.
        getDialogManager().showOkCancelWithFlag("移除黑名单,你将正常收到对方的信息", true, new DialogManager.DialogCallbackAdapter() {
            @Override
            public void onOk() {
                getMvpPresenter().removeFromBlackList(account);
            }
        });
    }

    /**
     * 加入黑名单对话框
     */
    private void confirmAddToBlackList() {
        getDialogManager().showOkCancelWithFlag("加入黑名单,你将不再收到对方的信息", true, new DialogManager.DialogCallbackAdapter(){
            @Override
            public void onOk() {
                getMvpPresenter().addToBlackList(account);
            }
        });

    }

    /**
     * The flag is true when the repository call ended without an error; success shows the blocked
     * state, and failure passes false, which shows the unblocked state.
     */
    @Override
    public void addToBlackListSuccessOrNot(boolean b) {
        updateBlackListState(b);
        toast(b?"已经成功将对方加入黑名单":"");
    }

    /**
     * The flag is inverted here: a successful removal (true) means the peer is no longer blocked,
     * so the state becomes false, while a failed one keeps showing the peer as blocked.
     */
    @Override
    public void removeFromBlackListSuccessOrNot(boolean b) {
        updateBlackListState(!b);
        toast(b?"已经成功将对方移除黑名单":"");
    }
}
