/*
 * Builds the profile detail tab as a list of typed sections: photos, self-description, voice
 * intro, family, hall, games, tags and joined worlds. Each UserInfoItem's type selects a layout
 * registered in the constructor and a bind method in bindItem. Family, hall, games, tags and
 * worlds take their payload from the item's data. Photos, description and voice read the shared
 * userInfo instead. isSelf compares uid with the logged-in user and changes titles, edit buttons
 * and empty states, while the setters only store values, so rows must be rebound for changes to
 * show.
 */
package com.dratavan.erban.ui.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.widget.VoiceLine;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.ui.user.ShowPhotoActivity;
import com.dratavan.erban.ui.user.UserPhotoAdapter;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemDividerDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OwnerHallInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.JoinWorldInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserDesAdapter extends UserTabBaseAdapter implements UserPhotoAdapter.OnPhotoClickListener {

    /**
     * The profile being shown. The photo, description and voice sections return early while it is
     * null.
     */
    private UserInfo userInfo;
    /**
     * The profile owner's uid. 0 means unset, and isSelf stays false while it is 0.
     */
    private long uid = 0;
    /**
     * Chooses the play or pause icon and whether the wave animation runs, on the voice section's
     * next bind.
     */
    private boolean voicePlaying = false;
    private int status = 0;
    /**
     * These horizontal layout managers are created on first use and reattached on later binds of
     * the photo, game and tag sections.
     */
    private LinearLayoutManager photoLayoutManager;
    private LinearLayoutManager gameLayoutManager;
    private LinearLayoutManager tagLayoutManager;
    private byte decorationState = 0; //是否已设置LinearLayoutManager方向,并设置了ItemDecoration

    /**
     * Call before binding, because isSelf and the modify-photos navigation in click both read this
     * value.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public UserDesAdapter(Context context, List<UserInfoItem> data) {
        super(context, data);
        // A hidden slot (type 0) is a row of no height. The other ids must match the cases in
        // bindItem; registration order does not matter.
        addItemType(UserInfoItem.TYPE_NONE, R.layout.item_user_gift_none);
        addItemType(10, R.layout.layout_des_photo);
        addItemType(11, R.layout.layout_des_personal);
        addItemType(12, R.layout.layout_desc_voice);
        addItemType(13, R.layout.layout_user_family);
        addItemType(14, R.layout.include_user_module_hall);
        addItemType(15, R.layout.layout_desc_game);
        addItemType(17, R.layout.layout_user_join_worlds);
        addItemType(16, R.layout.layout_desc_tag);
    }

    /**
     * Only stores the flag; the voice row must be rebound before its icon and animation switch.
     */
    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        bindItem(helper, item);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        super.bindItem(helper, item);
        switch (item.getItemType()) {
            case 11:
                bindDesc(helper);
                break;
            case 10:
                bindPhotos(helper);
                break;
            case 15:
                bindGames(helper, item);
                break;
            case 12:
                bindVoice(helper);
                break;
            case 13:
                bindFamily(helper, item);
                break;
            case 14:
                bindHall(helper, item);
                break;
            case 16:
                bindTags(helper, item);
                break;
            case 17:
                bindJoinWorlds(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindTags(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        // The payload must be an ArrayList; a null list leaves the section untouched.
        ArrayList tags = (ArrayList) item.getData();
        if (tags == null) {
            return;
        }
        RecyclerView rvTag = (RecyclerView) helper.itemView.findViewById(R.id.rv_tag);
        if (rvTag == null) {
            return;
        }
        // The manager is created once and reused. A new BaseAdapter is built on every bind, so the
        // tag list is replaced in full.
        if (tagLayoutManager == null) {
            tagLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        }
        rvTag.setLayoutManager(tagLayoutManager);
        BaseAdapter baseAdapter = new BaseAdapter(R.layout.item_live_tag, 23);
        rvTag.setAdapter(baseAdapter);
        // setGone with true shows the view, so both the list and its container become visible
        // before the data is set.
        helper.setGone(R.id.rv_tag, true);
        helper.setGone(R.id.ll_tag, true);
        baseAdapter.setNewData(tags);

        // The edit button is visible only on the viewer's own profile, but its click is registered
        // in every case.
        helper.setGone(R.id.tv_edit, isSelf());
        helper.addOnClickListener(R.id.tv_edit);
    }

    private void bindGames(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        ArrayList userGameInfo = (ArrayList) item.getData();


        // When ListUtils reports the list empty, both the title and the list are hidden.
        if (ListUtils.isEmpty(userGameInfo)) {
            helper.setGone(R.id.tv_game, false);
            helper.setGone(R.id.rv_game, false);
        } else {
            helper.setGone(R.id.tv_game, true);
            helper.setGone(R.id.rv_game, true);
            RecyclerView recyclerView = (RecyclerView) helper.itemView.findViewById(R.id.rv_game);
            if (gameLayoutManager == null) {
                gameLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            }
            recyclerView.setLayoutManager(gameLayoutManager);
            // Each bind builds a new adapter, replacing whatever the recycled view held before.
            BaseAdapter baseAdapter = new BaseAdapter(R.layout.item_user_game, 5);
            recyclerView.setAdapter(baseAdapter);
            baseAdapter.setNewData(userGameInfo);
        }
    }

    private void bindHall(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        OwnerHallInfo hallInfo = (OwnerHallInfo) item.getData();
        // The hall block is hidden when there is no hall info or when the hall id is not positive,
        // e.g. an id of 0 hides it.
        if (hallInfo == null) {
            helper.setGone(R.id.ll_hall_layout, false);
        } else {
            if (hallInfo.getHallId() <= 0) {
                helper.setGone(R.id.ll_hall_layout, false);
            } else {
                helper.setGone(R.id.ll_hall_layout, true);
                // The apply button is hidden first and shown again only when the user is not in
                // the hall. This resets any button left from an earlier bind of this view.
                helper.setGone(R.id.stv_apply_hall, false);
                helper.setText(R.id.tv_hall_name, hallInfo.getHallName());
                if(!hallInfo.isInHall()){
                    helper.setGone(R.id.stv_apply_hall, true);
                    helper.addOnClickListener(R.id.stv_apply_hall);
                }
                //个人里的公会团队显示逻辑是：有绑定团队时显示所有团队信息，未绑定则不显示任何团队模块
                if (hallInfo.isHasPublicChat()) {
                    helper.setGone(R.id.rl_hall_team_layout, true);
                    helper.addOnClickListener(R.id.rl_hall_team_layout);
                    // Same reset pattern for the team apply button. If getPublicChat returns null,
                    // the team row is shown without a name update and without an apply button.
                    helper.setGone(R.id.stv_apply_team, false);
                    HTeamInfo ownerTeam = hallInfo.getPublicChat();
                    if (ownerTeam != null) {
                        helper.setText(R.id.tv_public_team_name, ownerTeam.getName());
                        if (!ownerTeam.isInChat()) {
                            helper.setGone(R.id.stv_apply_team, true);
                            helper.addOnClickListener(R.id.stv_apply_team);
                        }
                    }
                }else {
                    helper.setGone(R.id.rl_hall_team_layout, false);
                }

            }
        }

    }


    private void bindFamily(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        FamilyInfo familyInfo = (FamilyInfo) item.getData();
        // No family info hides the whole container. Otherwise the cover is center-cropped with
        // 10-pixel rounded corners, and default_cover is shown while loading and on error.
        if (familyInfo == null) {
            helper.setGone(R.id.ll_my_family_container, false);
        } else {
            helper.setGone(R.id.ll_my_family_container, true);

            SquareImageView iv_family_cover = (SquareImageView) helper.itemView.findViewById(R.id.iv_family_cover);
            GlideApp.with(mContext)
                    .load(familyInfo.getFamilyIcon())
                    .dontAnimate()
                    .placeholder(R.drawable.default_cover)
                    .transforms(new CenterCrop(), new RoundedCorners(10))
                    .error(R.drawable.default_cover)
                    .into(iv_family_cover);


            helper.setText(R.id.tv_family_name, familyInfo.getFamilyName());
            // The localized templates receive the family id and the member count, with the count
            // first turned into a String, e.g. 25 is passed as "25".
            helper.setText(R.id.tv_family_id, String.format(mContext.getString(R.string.family_id), familyInfo.getFamilyId()));

            helper.setText(R.id.tv_family_member_count, String.format(mContext.getString(R.string.family_member_count), String.valueOf(familyInfo.getMemberCount())));
            helper.addOnClickListener(R.id.ll_my_family);
        }
    }

    private void bindVoice(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }
        // On the own profile the section always shows: the voice bar if a voice value exists, else
        // the no-data prompt, plus the more button. For other users the whole section is hidden
        // when there is no voice.
        if (isSelf()) {
            helper.setGone(R.id.layout_voice, true);
            helper.setGone(R.id.layout_voice_bar, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar_no_data, StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setText(R.id.tv_voice_title, "我的声音");
            helper.setGone(R.id.iv_voice_more, true);
        } else {
            helper.setGone(R.id.layout_voice, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar_no_data, false);
            helper.setText(R.id.tv_voice_title, "TA的声音");
            helper.setGone(R.id.iv_voice_more, false);
        }
        helper.addOnClickListener(R.id.layout_voice_bar);
        helper.addOnClickListener(R.id.iv_voice_more);
        helper.addOnClickListener(R.id.layout_voice_bar_no_data);
        VoiceLine voiceLine = (VoiceLine) helper.itemView.findViewById(R.id.layout_voice_line);
        if (voiceLine != null) {
            // Stopping first clears any animation left from a previous bind; the animation is then
            // restarted only for the playing state.
            voiceLine.stopAnimation();
            if (voicePlaying) {
                helper.setImageResource(R.id.iv_voice_bar_play, R.drawable.ic_voice_bar_pause);
                voiceLine.startAnimation();
            } else {
                helper.setImageResource(R.id.iv_voice_bar_play, R.drawable.ic_voice_bar_play);
                voiceLine.stopAnimation();
            }
        }
        // The duration is shown as whole seconds with an "s" suffix, e.g. 12 becomes "12s".
        helper.setText(R.id.tv_voice_duration, String.format(Locale.getDefault(), "%ds", userInfo.getVoiceDura()));
    }

    private void bindDesc(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }
        String desc = userInfo.getUserDesc();
        // An empty or null description is replaced by a fixed greeting placeholder.
        helper.setText(R.id.tv_desc, TextUtils.isEmpty(desc) ? "萌新一枚，欢迎你找我聊天~" : desc);
    }

    private void bindPhotos(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }

        if (photoLayoutManager == null) {
            photoLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        }
        RecyclerView photoRecyclerView = (RecyclerView) helper.itemView.findViewById(R.id.photo_recyclerView);
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        List<UserPhoto> userPhotos = userInfo.getPrivatePhoto();


        // The own profile always shows the list, even with no photos. For other users, photos that
        // ListUtils reports empty show the empty-photo text instead.
        if (isSelf()) {
            helper.setGone(R.id.photo_recyclerView, true);
            helper.setGone(R.id.tv_empty_photo, false);
            // A new UserPhotoAdapter is built on each bind, with this adapter as its click
            // listener.
            UserPhotoAdapter adapter = new UserPhotoAdapter(userPhotos, 0, userInfo.getUid());
            photoRecyclerView.setAdapter(adapter);
            adapter.setOnPhotoClickListener(this);
        } else {
            if (ListUtils.isEmpty(userPhotos)) {
                helper.setGone(R.id.photo_recyclerView, false);
                helper.setGone(R.id.tv_empty_photo, true);
            } else {
                helper.setGone(R.id.photo_recyclerView, true);
                helper.setGone(R.id.tv_empty_photo, false);
                UserPhotoAdapter adapter = new UserPhotoAdapter(userPhotos, 0, userInfo.getUid());
                photoRecyclerView.setAdapter(adapter);
                adapter.setOnPhotoClickListener(this);
            }
        }

    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void click(int pos, UserPhoto userPhoto, boolean isAdd) {
        if (isAdd) {
            if (pos > 0) {
                showPhoto(pos - 1);
            } else {
                ActivityNavigator.openModifyPhotos((Activity) mContext, uid);
            }
        } else {
            showPhoto(pos);
        }

    }

    private void showPhoto(int pos) {
        // Copies only each private photo's pid and URL into new objects, then opens the viewer at
        // pos. userInfo and its photo list are read without null checks, so both must be present
        // when a photo is clicked.
        ArrayList<UserPhoto> photos = new ArrayList<>();
        for (UserPhoto photo : userInfo.getPrivatePhoto()) {
            UserPhoto temp = new UserPhoto();
            temp.setPid(photo.getPid());
            temp.setPhotoUrl(photo.getPhotoUrl());
            photos.add(temp);
        }
        Intent photoIntent = new Intent(mContext, ShowPhotoActivity.class);
        photoIntent.putExtra("position", pos);
        photoIntent.putExtra("photoList", photos);
        mContext.startActivity(photoIntent);
    }

    private boolean isSelf() {
        // Returns true only when uid is non-zero and equals the logged-in user's uid.
        return AuthModel.get().getCurrentUid() == uid && uid != 0;
    }

    private void bindJoinWorlds(BaseViewHolder holder, UserInfoItem item) {
        // The section title switches between the own-profile and other-user labels.
        holder.setText(R.id.tv_label_user_join_worlds, isSelf() ? "我的世界" : "TA的世界");
        ArrayList<JoinWorldInfo> joinWorldList = (ArrayList<JoinWorldInfo>) item.getData();
        // A null or empty list binds nothing more, so the list area keeps whatever it showed
        // before.
        if (joinWorldList != null && joinWorldList.size() > 0) {
            RecyclerView rvUserJoinWorlds = holder.getView(R.id.rv_user_join_worlds);
            RecyclerView.LayoutManager manager = rvUserJoinWorlds.getLayoutManager();
            UserJoinWorldAdapter adapter = new UserJoinWorldAdapter();
            adapter.setNewData(joinWorldList);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                // The position is checked against the data size before lookup. Each click logs a
                // statistics event tagged with the same label as the title, then opens the world's
                // guest page with its id passed as text.
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    List<JoinWorldInfo> list = adapter.getData();
                    if (list.size() > position) {
                        JoinWorldInfo bean = list.get(position);
                        if (bean != null) {
                            /**
                             * 统计  打开小世界
                             */
                            String tag =  isSelf() ? "我的世界" : "TA的世界";
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                                    "进入小世界客态页" + ":" + tag);

                            MiniWorldGuestPageActivity.start(mContext, bean.getWorldId() + "");
                        }
                    }
                }
            });
            rvUserJoinWorlds.setAdapter(adapter);
            //加载item之间的间距
            if (manager == null) {
                // The layout manager and the 15dp divider are added only when the RecyclerView has
                // no manager yet. This keeps rebinding the same view from stacking extra
                // decorations.
                rvUserJoinWorlds.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rvUserJoinWorlds.addItemDecoration(new ItemDividerDecoration(DensityUtils.dip2px(mContext,15), true, true));
                // Records that this one-time setup has been done.
                decorationState = 1;
            }
        }
    }

}
