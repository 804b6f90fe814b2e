/*
 * Maps a room settings layout into the fields of RoomSettingsBaseBinding and hands one click
 * listener to a fixed set of rows. The constructor fills 42 binding slots, clears the binding tags
 * and links the stub proxies. After that, setting the listener or invalidating raises bit 0x1 and
 * requests a rebind, and executeBindings sets the listener on every id in sClickIds. No observable
 * fields are tracked, so nothing else triggers a pass.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binding of activity_room_setting as RoomSettingsBaseBinding declares it; views with an id the screen uses are found by id, the
 * others by their binding tag.
 */
public class RoomSettingsBinding2 extends RoomSettingsBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Four ids map straight to slots 1, 30, 38 and 41; mapBindings finds every other slot by its
    // binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_nick, 1);
    sViewsWithIds.put(R.id.title_bar, 30);
    sViewsWithIds.put(R.id.tv_charm_value, 38);
    // Slot 41 is a ViewStub, which the constructor wraps in a ViewStubProxy.
    sViewsWithIds.put(R.id.extra_stub, 41);
  }
  @NonNull
  private final View mboundView0;

  public RoomSettingsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 42 slots: the root at 0, views at 1 to 40, and the stub at 41.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
  }
  private RoomSettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable slots. Each cast must match the view type in the layout, or construction
    // fails with ClassCastException.
    super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.support.constraint.ConstraintLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[21]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[22]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[23]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[24]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[25]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[26]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[27]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[28]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[29]
            , (com.dratavan.erban.base.TitleBar) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.view.View) bindings[40]
            , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[41])
            );
    this.mboundView0 = (View) bindings[0];
    // Clears the binding tags set in the layout now that the views are mapped.
    this.mboundView0.setTag(null);
    this.rlBossWelcome.setTag(null);
    this.rlRoomPassword.setTag(null);
    this.rlRoomNotice.setTag(null);
    this.rlRoomTheme.setTag(null);
    this.rlRoomMusic.setTag(null);
    this.rlRoomGift.setTag(null);
    this.llRoomTags.setTag(null);
    this.rlRoomManager.setTag(null);
    this.rlRoomBlacklist.setTag(null);
    this.tvNickValue.setTag(null);
    this.tvPasswordValue.setTag(null);
    this.rlRoomSeat.setTag(null);
    this.rlRoomEntry.setTag(null);
    this.rlRoomAudio.setTag(null);
    this.tvNoticeValue.setTag(null);
    this.rlRoomCharm.setTag(null);
    this.rlRoomRank.setTag(null);
    this.clRoomExtra.setTag(null);
    this.rlRoomShare.setTag(null);
    this.switchWelcome.setTag(null);
    this.switchEntryEffect.setTag(null);
    this.switchGiftEffect.setTag(null);
    this.switchMicInvite.setTag(null);
    this.switchSeatLock.setTag(null);
    this.switchFreeMic.setTag(null);
    this.switchRecommend.setTag(null);
    this.switchNotify.setTag(null);
    this.switchHideRank.setTag(null);
    this.tvTitleValue.setTag(null);
    this.tvTagValue.setTag(null);
    this.tvManagerValue.setTag(null);
    this.tvBlacklistValue.setTag(null);
    this.tvSeatValue.setTag(null);
    this.tvEntryValue.setTag(null);
    this.tvAudioValue.setTag(null);
    this.tvRankValue.setTag(null);
    this.divider.setTag(null);
    // Links both stub proxies to this binding, which each proxy uses when its stub is later
    // inflated.
    this.extraStub.setContainingBinding(this);
    this.labelStub.setContainingBinding(this);
    setRootTag(root);
    // Sets bit 0x1 so the first pass hands out the current listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Variable id 4 is the only one accepted, and its value is cast to a click listener; any other
    // id returns false.
    if (4 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener value) {
    this.mClickListener = value;
    synchronized(this) {
      // Shares bit 0x1 with invalidateAll, so either way the next pass reassigns the listener on
      // every row.
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x3 includes bit 0x1, the only bit the setters here raise.
    if ((dirtyFlags & 0x3L) != 0) {
      // The rows the room settings screen handles in its click switch take the listener.
      for (int id : sClickIds) {
        // Each id is looked up from the root, so every id in sClickIds must exist in the inflated
        // layout; otherwise findViewById returns null and this call throws NullPointerException. A
        // null listener is passed on and replaces the earlier one.
        getRoot().findViewById(id).setOnClickListener(mClickListener);
      }
    }
  }
  /** The rows and buttons that take the click listener. */
  private static final int[] sClickIds = {R.id.room_assistant_setting, R.id.room_bg_layout, R.id.room_data_layout,
      R.id.layout_room_name_edit, R.id.tv_pwd, R.id.layout_label, R.id.manager_layout, R.id.black_layout,
      R.id.member_screen_ban_layout, R.id.cp_model_ban_layout};
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
