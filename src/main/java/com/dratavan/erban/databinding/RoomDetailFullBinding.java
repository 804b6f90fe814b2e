/*
 * Concrete room screen binding: it maps the layout's views into 31 slots, hands them to
 * RoomDetailBinding, and binds two values, a RoomInfo and a click listener. Each setter stores its
 * value, sets one dirty bit under the lock, notifies its property id and schedules a rebind.
 * executeBindings copies and clears the flags. It rebuilds the description line when room info or
 * an invalidate is pending, and installs the listener on eleven views when the listener or an
 * invalidate is pending. Last, it runs the pending bindings of any inflated view stubs.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.avroom.widget.PKBoardView;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public class RoomDetailFullBinding extends RoomDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Views from slot 12 upward are found by id. Slots 1 to 11 hold views tagged for binding, and
    // slot 0 is the root RelativeLayout.
    sViewsWithIds.put(R.id.ll_room_desc_layout, 12);
    sViewsWithIds.put(R.id.tv_hot_list_hint, 13);
    sViewsWithIds.put(R.id.iv_room_hot_3, 14);
    sViewsWithIds.put(R.id.iv_room_hot_2, 15);
    sViewsWithIds.put(R.id.iv_room_hot_1, 16);
    sViewsWithIds.put(R.id.micro_view, 17);
    sViewsWithIds.put(R.id.bottom_view, 18);
    sViewsWithIds.put(R.id.message_view, 19);
    sViewsWithIds.put(R.id.vs_avroom_noble_welcome, 20);
    sViewsWithIds.put(R.id.vs_avroom_mentoring_count_down_timer, 21);
    sViewsWithIds.put(R.id.activity_img, 22);
    sViewsWithIds.put(R.id.v_redpacket, 23);
    sViewsWithIds.put(R.id.iv_svga_jiaohua, 24);
    sViewsWithIds.put(R.id.iv_svga_qiqiu, 25);
    sViewsWithIds.put(R.id.layout_dragon, 26);
    sViewsWithIds.put(R.id.layout_pk_board, 27);
    sViewsWithIds.put(R.id.input_layout, 28);
    sViewsWithIds.put(R.id.input_edit, 29);
    sViewsWithIds.put(R.id.input_send, 30);
  }
  @NonNull
  private final RelativeLayout mboundView0;

  public RoomDetailFullBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 31 slots means indices 0 to 30, matching the highest id slot in the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  private RoomDetailFullBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
                           ) {
    // Arguments follow the order of RoomDetailBinding's constructor, not slot order, so each cast
    // picks the slot that belongs to that parameter.
    super(bindingComponent, root, 0
            , (RollPagerView) bindings[22]
            , (BottomView) bindings[18]
            , (AppCompatImageView) bindings[8]
            , (LinearLayout) bindings[5]
            , (AppCompatEditText) bindings[29]
            , (RelativeLayout) bindings[28]
            , (AppCompatTextView) bindings[30]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[16]
            , (AppCompatImageView) bindings[15]
            , (AppCompatImageView) bindings[14]
            , (SVGAImageView) bindings[24]
            , (SVGAImageView) bindings[25]
            , (AppCompatImageView) bindings[11]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[4]
            , (RelativeLayout) bindings[26]
            , (PKBoardView) bindings[27]
            , (LinearLayout) bindings[12]
            , (MessageView) bindings[19]
            , (MicroView) bindings[17]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[10]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[13]
            , (TextView) bindings[1]
            , (View) bindings[3]
            , (View) bindings[23]
            , new ViewStubProxy((ViewStub) bindings[21])
            , new ViewStubProxy((ViewStub) bindings[20])
            );
    // Clears the binding tags on the tagged views in slots 0 to 11, so their tags are free for
    // other use.
    this.activityImage.setTag(null);
    this.backImage.setTag(null);
    this.descLayout.setTag(null);
    this.giftImage.setTag(null);
    this.luckyImage.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.micLayout.setTag(null);
    this.pkImage.setTag(null);
    this.redPacketImage.setTag(null);
    this.redPacketView.setTag(null);
    this.roomDescText.setTag(null);
    this.vipImage.setTag(null);
    // Records this binding as the stub's container, which the proxy uses when it later inflates
    // the stub.
    this.nobleWelcomeStub.setContainingBinding(this);
    this.mentoringStub.setContainingBinding(this);
    setRootTag(root);
    // Sets flag 2 (0x4), so the first pass rebuilds both the description text and the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Id 20 maps to the room info and id 4 to the click listener, the same ids the setters notify.
    // Any other id returns false.
    if (20 == variableId) {
      setRoomInfo((RoomInfo) variable);
    }
    else if (4 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRoomInfo(@Nullable RoomInfo roomInfo) {
    this.mRoomInfo = roomInfo;
    synchronized(this) {
      // Bit 0x1 marks the room info as changed; the lock keeps it from racing the read-and-clear
      // in executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Bit 0x2 marks only the listener as changed, so only the listener branch reruns unless room
      // info is also dirty.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs after this point sets fresh
      // bits and requests another pass, so no change is dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean roomInfoRoomDescTextRoomInfoRoomDescIsEmpty = false;
    java.lang.String roomInfoRoomDesc = null;
    RoomInfo roomInfo = mRoomInfo;
    java.lang.String roomInfoRoomDescTextRoomInfoRoomDesc = null;
    java.lang.String roomInfoRoomDescTextRoomInfoRoomDescRo = null;
    View.OnClickListener clickListener = mClickListener;

    // Mask 0x5 is set when room info changed (0x1) or invalidateAll ran (0x4).
    if ((dirtyFlags & 0x5L) != 0) {
        // A null room info leaves the description null, which counts as empty below.
        if (roomInfo != null) {
            // read roomInfo.roomDesc
            roomInfoRoomDesc = roomInfo.getRoomDesc();
        }

        // TextUtils.isEmpty is true for both null and a zero-length string.
        roomInfoRoomDescTextRoomInfoRoomDescIsEmpty = TextUtils.isEmpty(roomInfoRoomDesc);
        if((dirtyFlags & 0x5L) != 0) {
            if(roomInfoRoomDescTextRoomInfoRoomDescIsEmpty) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        if((dirtyFlags & 0x5L) != 0) {
            // Example: a null room info or an empty description yields the top label followed by
            // the none-hint string. A description of "abc" yields the top label followed by "abc".
            if(roomInfoRoomDescTextRoomInfoRoomDescIsEmpty) {
                    // read @string/label_hint_room_desc_tips_none
                roomInfoRoomDescTextRoomInfoRoomDesc = roomDescText.getResources().getString(R.string.label_hint_room_desc_tips_none);
            }
            else {
                    // read roomInfo.roomDesc
                roomInfoRoomDescTextRoomInfoRoomDesc = roomInfoRoomDesc;
            }
            // prefix the description with its label
            roomInfoRoomDescTextRoomInfoRoomDescRo = roomDescText.getResources().getString(R.string.label_hint_room_desc_top) + roomInfoRoomDescTextRoomInfoRoomDesc;
        }
    }
    // Mask 0x6 is set when the listener changed (0x2) or invalidateAll ran (0x4). The same
    // listener, which may be null, goes to all eleven tagged views.
    if ((dirtyFlags & 0x6L) != 0) {
        this.activityImage.setOnClickListener(clickListener);
        this.backImage.setOnClickListener(clickListener);
        this.descLayout.setOnClickListener(clickListener);
        this.giftImage.setOnClickListener(clickListener);
        this.luckyImage.setOnClickListener(clickListener);
        this.micLayout.setOnClickListener(clickListener);
        this.pkImage.setOnClickListener(clickListener);
        this.redPacketImage.setOnClickListener(clickListener);
        this.redPacketView.setOnClickListener(clickListener);
        this.roomDescText.setOnClickListener(clickListener);
        this.vipImage.setOnClickListener(clickListener);
    }
    // Uses the same mask as the text computation, so the string set here is always the one just
    // built in this pass.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.roomDescText, roomInfoRoomDescTextRoomInfoRoomDescRo);
    }
    // A stub's binding exists only after the stub is inflated; once it does, its pending bindings
    // run as part of this pass.
    if (this.nobleWelcomeStub.getBinding() != null) {
        executeBindingsOn(this.nobleWelcomeStub.getBinding());
    }
    if (this.mentoringStub.getBinding() != null) {
        executeBindingsOn(this.mentoringStub.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): roomInfo
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
        flag 3 (0x8L): roomInfo.roomDesc not empty
        flag 4 (0x10L): roomInfo.roomDesc empty
      flag mapping end*/
}
