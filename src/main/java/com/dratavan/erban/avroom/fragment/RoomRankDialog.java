/*
 * Shows a room's contribution ranking as a bottom sheet, with a ViewPager holding one
 * PersonContributeFragment built for the uid and nick passed to newInstance. The reset button is
 * shown to the room owner or an admin, and chat room events switch it on and off live. It opens a
 * menu that clears either the ranking for this uid or the whole room's ranking; each success shows
 * a toast and closes the dialog. The dialog also closes when the child fragment reports that a
 * user card was opened. All subscriptions share one CompositeDisposable, which releaseResources
 * disposes and sets to null.
 */
package com.dratavan.erban.avroom.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

// 房间贡献榜弹窗，房主或管理员可重置榜单
public class RoomRankDialog extends AppCompatDialogFragment implements RankDismissListener{

    Activity activity;
    String nick;
    /**
     * Boxed from getLong, which gives 0 when the argument is missing.
     */
    Long uid;
    PersonContributeFragment contributeFragment;
    Button resetButton;
    /**
     * Created lazily in onCreateView and in the reset observers, and set back to null by
     * releaseResources.
     */
    CompositeDisposable disposables;
    RelativeLayout resetLayout;

    private ViewPager viewPager;


    public static RoomRankDialog newInstance(long useId, String nicks) {
        Bundle args = new Bundle();
        args.putLong("uid", useId);
        args.putString("nick", nicks);
        RoomRankDialog fragment = new RoomRankDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        if (getActivity() != null) {
            // Needs both a host activity and a window; if either is missing, the default dialog
            // from super is used without the bottom-sheet styling.
            dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_fragment_room_rank);
            dialog.setCanceledOnTouchOutside(true);

            Window win = dialog.getWindow();
            if (win != null) {
                WindowManager.LayoutParams params = win.getAttributes();
                // Full width, content height and pinned to the bottom, with a 0.6 dim behind it
                // and a transparent window background.
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setDimAmount(0.6f);
                win.setAttributes(params);
                win.setBackgroundDrawableResource(R.color.transparent);
            } else {
                return super.onCreateDialog(savedInstanceState);
            }
        } else {
            return super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_mic_contribute_fragment, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_room_rank);
        resetButton = view.findViewById(R.id.reset_ct);
        resetLayout = view.findViewById(R.id.reset_rl);

        List<Fragment> fragments = new ArrayList<>();
        nick = getArguments().getString("nick");
        uid = getArguments().getLong("uid");
        // On first creation there are no child fragments, so a new ranking fragment is made and
        // this dialog becomes its dismiss listener. After recreation, the fragments the child
        // FragmentManager already holds are reused.
        if ( getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size()==0){
            contributeFragment = PersonContributeFragment.newInstance(nick,uid);
            contributeFragment.setListener(this);
            fragments.add(contributeFragment);
        } else{
            fragments = getChildFragmentManager().getFragments();
        }
        RoomPagerAdapter adapter = new RoomPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // Keeps every page alive so switching pages does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0,false);

        // 房主或管理员才显示重置
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            // Initial visibility comes from the current role; onRoomEvent switches it later.
            resetButton.setVisibility(View.VISIBLE);
            resetLayout.setVisibility(View.VISIBLE);
        } else {
            resetButton.setVisibility(View.GONE);
            resetLayout.setVisibility(View.GONE);
        }
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetMenu();
            }
        });
        //监听管理权限变化
        Disposable d = IMNetEaseManager.get().getChatRoomEventObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomEvent -> onRoomEvent(roomEvent));
        // Events are delivered on the main thread because onRoomEvent changes view visibility. The
        // subscription joins the shared container that releaseResources disposes.
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(d);
        return view;
    }

    /**
     * 监听房间事件
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        int event = roomEvent.getEvent();
        switch (event) {
            case 11:
            case 12:
                // Event codes 11 and 12 are acted on only when isOwner matches the event's
                // account: 11 shows the reset controls and 12 hides them. The null checks cover
                // events that arrive after the views are gone.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {//只监听自己关于管理的变化
                    if (roomEvent.getEvent() == 11) {
                        if (resetButton != null && resetLayout!=null) {
                            resetButton.setVisibility(View.VISIBLE);
                            resetLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (roomEvent.getEvent() == 12) {
                        if (resetButton != null && resetLayout!=null) {
                            resetButton.setVisibility(View.GONE);
                            resetLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    //展示重置菜单
    public void showResetMenu() {
        List<DialogButton> buttons = new ArrayList<>();

        DialogButton resetItem = new DialogButton("清空当前麦位", true, this::resetPersonRankings);

        DialogButton resetAllItem = new DialogButton("全部清空", true, this::resetAllRankings);

        buttons.add(resetItem);
        buttons.add(resetAllItem);

        // The host activity must be a BaseMvpActivity, or the cast throws ClassCastException; a
        // null DialogManager means no menu is shown.
        DialogManager dialogManager = ((BaseMvpActivity) getActivity()).getDialogManager();
        if (dialogManager != null) {
            dialogManager.showCommonPopupDialog(buttons, R.layout.layout_common_popup_dialog_room);
        }
    }

    //重置个人
    @SuppressLint("CheckResult")
    private void resetPersonRankings() {

        // With no current room, nothing is sent and the user gets no feedback.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return;
        }

        //重置个人榜单菜单
        RoomContributeListModel.get().deletePersonRankings(currentRoom.getRoomId(),uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DontWarnObserver<String>() {

                    // Clears only this dialog's uid in the current room. On success the dialog
                    // closes through dismissAllowingStateLoss, which does not throw if the host
                    // state was already saved.
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ToastUtils.show("重置成功");
                        RoomRankDialog.this.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures only show the message as a toast and leave the dialog open.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The container may have been set to null by releaseResources, so it is
                        // recreated to hold this request's disposable.
                        if (disposables == null) {
                            disposables = new CompositeDisposable();
                        }
                        disposables.add(d);
                    }

                });

    }

    //重置全部
    @SuppressLint("CheckResult")
    private void resetAllRankings() {

        // With no current room, nothing is sent and the user gets no feedback.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return;
        }

        // Clears every user's contribution in the current room, not just this uid.
        RoomContributeListModel.get().deleteRankingsAll(currentRoom.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DontWarnObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ToastUtils.show("所有用户贡献值重置成功");
                        RoomRankDialog.this.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures only show the message as a toast and leave the dialog open.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposables == null) {
                            disposables = new CompositeDisposable();
                        }
                        disposables.add(d);
                    }

                });

    }

    @Override
    public void onRankDismissed() {
        // Called by the child fragment right after a user card opens. The state-loss variant
        // avoids an exception if the host state is already saved.
        dismissAllowingStateLoss();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // releaseResources runs from onDismiss, onCancel and onDestroyView. The null check on
        // disposables makes any call after the first do nothing.
        releaseResources();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        releaseResources();
    }

    //关闭释放
    public void releaseResources(){
        if (disposables != null) {
            // Disposing ends the chat room event subscription and any pending reset request.
            disposables.dispose();
            disposables = null;
            if (contributeFragment != null) {
                // Cleared so the child fragment no longer calls back into this dialog.
                contributeFragment.setListener(null);
                contributeFragment = null;
                // Runs only when contributeFragment is still set, that is, when this dialog
                // created it.
                viewPager.removeAllViews();

            }
        }
    }

}
