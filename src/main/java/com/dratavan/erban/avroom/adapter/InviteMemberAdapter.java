/*
 * Shows the chat-room members that can be invited and keeps that list in step with live room
 * events. Once attached to a RecyclerView, it subscribes to the chat-room event stream. Departure
 * events remove the matching members in place. A join event fetches the member from
 * AvRoomDataManager and appends it through addMembers, which diffs against a copy of the old list.
 * After either change the online-number listener gets the new item count. setPaused suppresses
 * event handling without unsubscribing, and release disposes every subscription and drops the list
 * and listeners.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.MemberDiffCallback;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class InviteMemberAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ChatRoomMember> members;
    private LayoutInflater inflater;
    /**
     * While true, room events are dropped rather than queued, so members who leave or join during
     * a pause are not reflected once it ends.
     */
    private boolean paused;
    private Disposable memberSubscription;
    /**
     * Holds only the latest join fetch; every fetch, including earlier ones, is also in
     * fetchDisposables, which release clears.
     */
    private Disposable fetchSubscription;
    private CompositeDisposable fetchDisposables = new CompositeDisposable();
    private OnMemberClickListener memberClickListener;
    private OnOnlineNumberListener onlineNumberListener;

    public InviteMemberAdapter(Context context, OnMemberClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.memberClickListener = listener;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Disposes any earlier subscription so that attaching again does not deliver every event
        // twice.
        if (memberSubscription != null) {
            memberSubscription.dispose();
        }
        memberSubscription = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(this::handleRoomEvent);
    }

    private void handleRoomEvent(RoomEvent event) throws Exception {
        if (event == null) return;

        int eventType = event.getEvent();

        if (paused) return;

        // These four event codes are all handled as a member leaving: any row whose user id,
        // written as a decimal string, equals the event account is removed.
        if (event.getEvent() == 8 ||
                event.getEvent() == 6 ||
                eventType == 23 || event.getEvent() == 2) {
            // 有人退出
            if (ListUtils.isEmpty(members)) return;

            // Removes through the iterator so the list can change while it is walked; every
            // matching entry goes, not only the first.
            ListIterator<ChatRoomMember> it = members.listIterator();
            while (it.hasNext()) {
                ChatRoomMember member = it.next();
                if (member != null && Objects.equals(String.valueOf(member.getUserId()), event.getAccount())) {
                    it.remove();
                }
            }

            //手动更新
            notifyDataSetChanged();

            if (onlineNumberListener != null) {
                onlineNumberListener.onRoomOnlineNumberChange(getItemCount());
            }
        } else if (eventType == 22) { // 有人加入
            // 先获取到这个人,再添加,刷新
            fetchSubscription = AvRoomDataManager.get().getChatRoomMember(Long.parseLong(event.getAccount())).subscribe((chatRoomMember, throwable) -> {
                // 防止重复
                if (throwable == null) {
                    // A failed fetch is ignored, and an empty or null list skips the duplicate
                    // scan, so the fetched member is always added then.
                    if (!ListUtils.isEmpty(members)) {
                        for (ChatRoomMember member1 : members) {
                            if (Objects.equals(member1.getUserId(), chatRoomMember.getUserId())) {
                                return;
                            }
                        }
                    }
                    // Wraps the single member in a new list because addMembers may adopt the
                    // passed list as its own backing list.
                    List<ChatRoomMember> list = new ArrayList<>(1);
                    list.add(chatRoomMember);
                    addMembers(list);
                    if (onlineNumberListener != null) {
                        onlineNumberListener.onRoomOnlineNumberChange(getItemCount());
                    }
                }
            });
            fetchDisposables.add(fetchSubscription);
        }
    }

    /**
     * getItemCount returns 0 after release in every case: a null list, an empty list and a
     * cleared-then-nulled list all count as zero.
     */
    public void release() {
        if (!ListUtils.isEmpty(members)) {
            members.clear();
            members = null;
        }
        if (memberSubscription != null) {
            memberSubscription.dispose();
            memberSubscription = null;
        }
        if (fetchSubscription != null) {
            fetchSubscription.dispose();
            fetchSubscription = null;
        }
        // clear disposes every added fetch but leaves the composite usable, so new fetches can be
        // added if the adapter is attached again.
        fetchDisposables.clear();
        memberClickListener = null;
        onlineNumberListener = null;
    }

    public void addMembers(List<ChatRoomMember> members) {
        // When the list is null or empty, the passed list object itself becomes the backing list
        // and a full refresh is done; later removals and additions change that same object.
        if (ListUtils.isEmpty(this.members)) {
            this.members = members;
            notifyDataSetChanged();
        } else {
            // Copies the old contents before appending so DiffUtil can compare before and after;
            // with move detection on, it dispatches item-level updates instead of a full refresh,
            // using MemberDiffCallback's comparison.
            List<ChatRoomMember> oldMembers = new ArrayList<>(this.members);
            this.members.addAll(members);

            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MemberDiffCallback(oldMembers, this.members), true);
            result.dispatchUpdatesTo(this);
        }
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    public InviteMemberViewHolder createMemberHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.room_invite_list_item_layout, parent, false);
        return new InviteMemberViewHolder(itemView);
    }

    public void bindMemberHolder(InviteMemberViewHolder holder, int position) {
        // members is non-null here because rows are bound only while getItemCount is positive.
        final ChatRoomMember member = members.get(position);
        if (member == null) return;

        boolean isNoble = false;
        // Age, gender and ID come only from the "userInfo" JSON in the member's custom info;
        // without it the age and ID views are left empty and the gender unselected.
        holder.genderText.setText("");
        holder.genderText.setSelected(false);
        holder.idText.setText("");
        if (member.getCustomInfo() != null) {
            String userInfoJson = member.getCustomInfo().get("userInfo");
            if (!TextUtils.isEmpty(userInfoJson)) {
                UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                if (userInfo != null) {
                    // 显示年龄和性别
                    holder.genderText.setSelected(userInfo.getGender() != 1);
                    holder.genderText.setText(String.valueOf(userInfo.getAge()));
                    // When the member's noble setting hides entry, every digit of the ID is masked
                    // (123456 becomes ******) and the row later shows the mystery-man avatar and
                    // name instead of the member's own.
                    if (userInfo.getNobleInfo() != null && userInfo.getNobleInfo().isNobleEnterHide()) {
                        isNoble = true;
                        String erbanNo = String.valueOf(userInfo.getErbanNo());
                        erbanNo = erbanNo.replaceAll("\\d", "*");
                        holder.idText.setText("ID：" + erbanNo);
                    } else {
                        holder.idText.setText("ID：" + userInfo.getErbanNo());
                    }
                }
            }
        }
        if (isNoble) {
            // 贵族神秘人
            holder.avatarImage.setImageResource(R.drawable.noble_secrect);
            holder.nickText.setText(context.getResources().getString(R.string.mystery_man));
        } else {
            // 加载头像,昵称
            ImageLoader.loadImageDefault(context, member.getAvatar(), holder.avatarImage);
            holder.nickText.setText(member.getNick());
        }

        // 邀请用户
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so clicks after release do nothing.
            if (memberClickListener != null) {
                memberClickListener.onClick(member);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates InviteMemberViewHolder.
        bindMemberHolder((InviteMemberViewHolder) viewHolder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMemberHolder(parent, viewType);
    }

    /**
     * Caches a row's avatar, gender, nickname and ID views; the gender view carries the age as
     * text and the gender as its selected state.
     */
    static class InviteMemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private TextView genderText;
        private TextView nickText;
        private TextView idText;

        InviteMemberViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            genderText = itemView.findViewById(R.id.sex);

            nickText = itemView.findViewById(R.id.tv_member_name);
            idText = itemView.findViewById(R.id.tv_member_id);
        }
    }

    public void setOnlineNumberListener(OnOnlineNumberListener l) {
        onlineNumberListener = l;
    }

    /**
     * Receives the item count after each departure event and each accepted join.
     */
    public interface OnOnlineNumberListener {
        void onRoomOnlineNumberChange(int number);
    }

    public interface OnMemberClickListener {
        void onClick(ChatRoomMember member);
    }
}
