/*
 * Shows a dialog fragment with the inviter's name and ID and two grids of reward items: one for
 * the new-friend list and one for the invite package's award list. newInstance packs both inputs
 * into the arguments, and onCreateView inflates the layout, binds the views and reads the inputs
 * back. onViewCreated then wires the confirm button and fills the views. Dismissal notifies the
 * optional DismissListener and then posts a YouthDialogEvent.
 */
package com.dratavan.erban.radish.signin.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.erban.R;
import com.dratavan.erban.radish.signin.adpter.SignInviteAdapter;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.auth.event.YouthDialogEvent;
import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.InvitePackageInfo;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignInviteFriendDialog extends DialogFragment {

    RecyclerView ryNewFriend;
    TextView tvName;
    TextView tvId;
    RecyclerView ryInvite;
    ImageView imgConfirm;
    Unbinder unbinder;

    private InvitePackageInfo packageInfo;

    private List<ActivityPackAwardItemListInfo> newFriendList;

    private SignInviteAdapter inviteAdapter;

    private SignInviteAdapter newFriendAdapter;


    private DismissListener listener;

    /**
     * Both inputs travel as Serializable arguments, so the list passed in must be a Serializable
     * implementation or the cast throws ClassCastException. The listener is stored only in a
     * field, not in the arguments, so a fragment recreated from its arguments has no listener.
     */
    public static SignInviteFriendDialog newInstance(DismissListener dismissListener, List<ActivityPackAwardItemListInfo> newFriendList,InvitePackageInfo packageInfo) {
        Bundle args = new Bundle();
        SignInviteFriendDialog fragment = new SignInviteFriendDialog();
        args.putSerializable("key_dialog_Invite_info", packageInfo);
        args.putSerializable("key_dialog_new_friend_info", (Serializable) newFriendList);

        fragment.setArguments(args);
        if (dismissListener != null) {
            fragment.setListener(dismissListener);
        }
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The window is 75% of the screen width, e.g. 810px on a 1080px-wide screen.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialog_sign_invite_friend, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getDialog().getWindow()!=null){
            //让dialog的背景为透明
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Fields are bound here, before onViewCreated calls bindData, which reads them; the
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        if (getArguments()!=null){
            packageInfo = (InvitePackageInfo) getArguments().getSerializable("key_dialog_Invite_info");
            newFriendList = (List<ActivityPackAwardItemListInfo>) getArguments().getSerializable("key_dialog_new_friend_info");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgConfirm = (ImageView) view.findViewById(R.id.img_confirm);
        // imgConfirm is looked up again from the fragment view and given a listener that only
        // dismisses.
        imgConfirm.setOnClickListener(view1 -> onConfirmClick(view1));
        bindData();
    }


    private void onConfirmClick(View view) {
            dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     *  绑定邀请人信息与奖励列表
     */
    private  void bindData(){
        // The nickname is written only when it is present, but the ID is written whenever the user
        // object exists.
        if(packageInfo!=null&&packageInfo.getBasicUserVo()!=null) {
            if(packageInfo.getBasicUserVo().getNick()!=null)
                tvName.setText(getString(R.string.dialog_inviter,packageInfo.getBasicUserVo().getNick()));
            tvId.setText(getString(R.string.dialog_id, packageInfo.getBasicUserVo().getErbanNo()));
        }

        // The span count matches the list size for 1 to 3 items, so 2 items give 2 equal columns;
        // an empty, null or longer list gets 3 columns.
        if (newFriendList != null&&newFriendList.size()>0&&newFriendList.size()<=3){
            ryNewFriend.setLayoutManager(new GridLayoutManager(getContext(),newFriendList.size()));
        }else{
            ryNewFriend.setLayoutManager(new GridLayoutManager(getContext(),3));
        }

        // packageInfo is dereferenced here without a null check, so callers must pass a non-null
        // package.
        if (packageInfo.getActivityPackAwardItemList() != null&&packageInfo.getActivityPackAwardItemList().size()>0&&packageInfo.getActivityPackAwardItemList().size()<=3){
            ryInvite.setLayoutManager(new GridLayoutManager(getContext(),packageInfo.getActivityPackAwardItemList().size()));
        }else{
            ryInvite.setLayoutManager(new GridLayoutManager(getContext(),3));
        }

        // One adapter class serves both grids: the friend list goes in the second parameter and
        // the award list in the third, with the other parameter left null.
        newFriendAdapter = new SignInviteAdapter(getContext(),newFriendList,null);
        inviteAdapter = new SignInviteAdapter(getContext(), null, packageInfo.getActivityPackAwardItemList());
        ryNewFriend.setAdapter(newFriendAdapter);
        ryInvite.setAdapter(inviteAdapter);
    }


    /**
     * Callback run from onDismiss before the YouthDialogEvent is posted.
     */
    public interface DismissListener {
        void onDismissed();
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(null !=listener){
            listener.onDismissed();
        }
        EventBus.getDefault().post(new YouthDialogEvent());
    }
}
