/*
 * Shows a bottom sheet of the current room's mic seats so the given user can be put on a free one.
 * MicAdapter holds placeholder items, two in a CP room and eight otherwise, and each bind reads
 * that seat's state by adapter position from AvRoomDataManager. Tapping a free seat sends its
 * index through an RxJava Single to the consumer built in initMicList. That consumer checks leave
 * mode, the user's getDefUser value and the current room, then calls HomePartyModel.upMicroPhone,
 * sends an invite message and closes the dialog. A successful up-mic call also triggers
 * GiftValueMrg.requestUpMic for the same position.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UpMicroDialog extends BottomSheetDialog {
    private Context context;
    private RecyclerView micList;
    /**
     * The user being placed on a seat. It may be null, in which case the level check is skipped
     * and the invite carries a null nick.
     */
    private UserInfo user;
    /**
     * Room owner uid; it is sent with every request and compared with the data manager's room uid
     * for the leave-mode check.
     */
    private long roomUid;


    public UpMicroDialog(Context context, long roomUid, UserInfo user) {
        super(context, R.style.ErbanBottomSheetDialogBlack);
        this.context = context;
        this.roomUid = roomUid;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_up_micro);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);

        // Stretches the sheet's window to fill the screen in both directions.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);

        initMicList();
    }

    private void initMicList() {
        micList = findViewById(R.id.rv);
        MicAdapter micAdapter;
        // Receives the zero-based seat index of the tapped free seat.
        micAdapter = new MicAdapter(context, integer -> {
            final AvRoomDataManager roomDataManager = AvRoomDataManager.get();
            // Placing someone is refused while leave mode is on in this same room.
            if (roomDataManager.isLeaveMode() && this.roomUid == roomDataManager.getRoomUid()) {
                ToastUtil.show(this.context.getString(R.string.tips_close_leave_mode_first));
                dismiss();
                return;
            }
            String nick = null;
            if (user != null) {
                nick = user.getNick();
                // A user whose getDefUser() returns 3 is refused with the level toast.
                if (user.getDefUser() == 3) {
                    ToastUtil.show(context.getString(R.string.unable_to_up_mic_by_level));
                    dismiss();
                    return;
                }
            }
            // Without a current room there is no room id to send, so the dialog closes silently.
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                dismiss();
                return;
            }
            boolean fromList = true;
            // reset dragon point state
            AvRoomDataManager.get().haveStartDragon = false;
            // Passes the seat index, the owner uid and the room id as strings, with fromList set
            // to true.
            new HomePartyModel().upMicroPhone(integer, String.valueOf(roomUid), String.valueOf(roomInfo.getRoomId()), fromList, new Callback() {
                @Override
                public void onSuccess(Object object) {
                    // The success path passes the same position, e.g. slot 0 → 0, slot 1 →
                    // 1.
                    GiftValueMrg.get().requestUpMic(integer, String.valueOf(roomUid));
                }

                @Override
                public void onFail(int code, String error) {
                    // Only this code shows a toast, the not-in-room message; every failure is
                    // logged.
                    if (code == 200100013) {
                        ToastUtil.show(BasicConfig.INSTANCE.getAppContext().getString(R.string.tips_member_not_in_room));
                    }
                    com.orhanobut.logger.Logger.e("UpMicAdapter upMicroPhone fail, code=" + code + " err=" + error);
                }
            });
            // The invite goes out right after the request is sent, without waiting for its result,
            // so it is sent even if upMicroPhone later fails.
            BaseInfo info = new BaseInfo(roomUid, nick);
            // Subscribed with no handlers, so the result of the send is ignored.
            IMNetEaseManager.get().sendInviteMicroMsg(info, integer).subscribe();
            dismiss();
        });
        micList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        micList.setAdapter(micAdapter);
    }

    private class MicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context context;
        private Consumer<Integer> clickConsumer;

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindItem(helper, item);
        }

        public MicAdapter(Context context, Consumer<Integer> clickConsumer) {
            super(R.layout.item_user_card_up_mic);
            this.context = context;
            this.clickConsumer = clickConsumer;

            List<String> temp = new ArrayList<>();
            //cp模式默认两个麦位
            int count = AvRoomDataManager.get().isCpRoom() ? 2 : 8;
            for (int i = 0; i < count; i++) {
                temp.add("");
            }
            setNewData(temp);
        }

        protected void bindItem(final BaseViewHolder holder, String item) {
            int adapterPosition = holder.getAdapterPosition();
            // Adapter position is used as the mic position; if the manager has no queue entry for
            // it, the item keeps its inflated look.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(adapterPosition);
            if (roomQueueInfo == null) return;

            ImageView avatar = holder.getView(R.id.avatar);
            TextView position = holder.getView(R.id.tv_pos);
            if (roomQueueInfo.mChatRoomMember == null) {
                //麦位空闲
                avatar.setImageResource(R.drawable.icon_room_up_micro);
                // Shows position + 1, so index 0 is labelled as seat 1.
                position.setText(String.format(context.getResources().getString(R.string.which_mic_position), (adapterPosition + 1)));
                position.setTextColor(context.getResources().getColor(R.color.color_999999));
                // A click listener is attached only for free seats; occupied seats get none.
                avatar.setOnClickListener(view1 -> {
                    onSlotClick(adapterPosition, view1);
                });
            } else {
                ChatRoomMember member = roomQueueInfo.mChatRoomMember;
                ImageLoader.loadImageDefault(context, member.getAvatar(), avatar);
                // The cover view is shown only on occupied seats.
                holder.setVisible(R.id.avatar_cover, true);
                position.setTextColor(Color.parseColor("#282828"));
                position.setText(member.getNick());
            }
        }

        private void onSlotClick(int position, View v) {
            // With no scheduler set, the consumer runs at once on the calling thread, here the UI
            // thread.
            Single.just(position).subscribe(clickConsumer);
        }
    }
}
