/*
 * Abstract base for the room screen binding. It keeps final references to the screen's views and
 * two view-stub proxies, plus two bindable values, the current RoomInfo and a click listener,
 * which a subclass applies. The constructor first stores every view the subclass hands in, then
 * looks up three more views by id on the root, so those three do not depend on the subclass's slot
 * mapping. Subclasses implement both setters, and the lifecycle owner is only stored.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.avroom.widget.PKBoardView;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public abstract class RoomDetailBinding extends ViewDataBinding {
  @NonNull
  public final RollPagerView bannerPager;

  @NonNull
  public final BottomView bottomView;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final AppCompatTextView sendText;

  @NonNull
  public final AppCompatImageView giftImage;

  @NonNull
  public final AppCompatImageView hotImageThree;

  @NonNull
  public final AppCompatImageView hotImageTwo;

  @NonNull
  public final AppCompatImageView hotImageOne;

  @NonNull
  public final SVGAImageView jiaohuaSvga;

  @NonNull
  public final SVGAImageView qiqiuSvga;

  @NonNull
  public final AppCompatImageView pkImage;

  @NonNull
  public final AppCompatImageView redPacketImage;

  @NonNull
  public final AppCompatImageView activityImage;

  @NonNull
  public final RelativeLayout dragonLayout;

  @NonNull
  public final PKBoardView pkBoardView;

  @NonNull
  public final LinearLayout roomDescLayout;

  @NonNull
  public final MessageView messageView;

  @NonNull
  public final MicroView microView;

  @NonNull
  public final AppCompatImageView vipImage;

  @NonNull
  public final AppCompatImageView luckyImage;

  @NonNull
  public final RelativeLayout micLayout;

  @NonNull
  public final TextView hotListHintText;

  @NonNull
  public final TextView roomDescText;

  @NonNull
  public final View redPacketView;

  @NonNull
  public final View activityView;

  /**
   * Wraps a ViewStub whose layout is inflated only on demand; until that happens the proxy's
   * binding is null.
   */
  @NonNull
  public final ViewStubProxy nobleWelcomeStub;

  @NonNull
  public final ViewStubProxy mentoringStub;

  /**
   * Marked bindable so a setter can notify observers through its BR id; RoomDetailFullBinding
   * reads it to build the description text.
   */
  @Bindable
  protected RoomInfo mRoomInfo;

  /**
   * Shared listener that a subclass installs on the clickable views of the screen.
   */
  @Bindable
  protected OnClickListener mClickListener;

    /** Views the screen uses by these names, found by id. */
    public final android.widget.ImageView clockIconView;
    public final android.view.View cancelDragon;
    public final android.widget.ImageView ivToMiniWorld;

  /**
   * Parameters arrive in the same order as the fields, and subclasses must follow that order when
   * casting their binding slots.
   */
  protected RoomDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RollPagerView bannerPager, BottomView bottomView, AppCompatImageView backImage,
      LinearLayout descLayout, AppCompatEditText inputEdit, RelativeLayout inputLayout,
      AppCompatTextView sendText, AppCompatImageView giftImage, AppCompatImageView hotImageThree,
      AppCompatImageView hotImageTwo, AppCompatImageView hotImageOne, SVGAImageView jiaohuaSvga,
      SVGAImageView qiqiuSvga, AppCompatImageView pkImage, AppCompatImageView redPacketImage,
      AppCompatImageView activityImage, RelativeLayout dragonLayout, PKBoardView pkBoardView,
      LinearLayout roomDescLayout, MessageView messageView, MicroView microView,
      AppCompatImageView vipImage, AppCompatImageView luckyImage, RelativeLayout micLayout,
      TextView hotListHintText, TextView roomDescText, View redPacketView, View activityView,
      ViewStubProxy nobleWelcomeStub, ViewStubProxy mentoringStub) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.bannerPager = bannerPager;
    this.bottomView = bottomView;
    this.backImage = backImage;
    this.descLayout = descLayout;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.sendText = sendText;
    this.giftImage = giftImage;
    this.hotImageThree = hotImageThree;
    this.hotImageTwo = hotImageTwo;
    this.hotImageOne = hotImageOne;
    this.jiaohuaSvga = jiaohuaSvga;
    this.qiqiuSvga = qiqiuSvga;
    this.pkImage = pkImage;
    this.redPacketImage = redPacketImage;
    this.activityImage = activityImage;
    this.dragonLayout = dragonLayout;
    this.pkBoardView = pkBoardView;
    this.roomDescLayout = roomDescLayout;
    this.messageView = messageView;
    this.microView = microView;
    this.vipImage = vipImage;
    this.luckyImage = luckyImage;
    this.micLayout = micLayout;
    this.hotListHintText = hotListHintText;
    this.roomDescText = roomDescText;
    this.redPacketView = redPacketView;
    this.activityView = activityView;
    this.nobleWelcomeStub = nobleWelcomeStub;
    this.mentoringStub = mentoringStub;
        // findViewById searches the whole root tree and returns null when the id is absent, so
        // this field is null for layouts without it. A view that is found but is not an ImageView
        // throws ClassCastException here.
        this.clockIconView = (android.widget.ImageView) _root.findViewById(com.dratavan.erban.R.id.clock_icon_view);
        // Kept as a plain View, so a view of any type with this id is accepted.
        this.cancelDragon = _root.findViewById(com.dratavan.erban.R.id.cancel_dragon);
        // Same lookup as clockIconView; a missing id leaves this field null.
        this.ivToMiniWorld = (android.widget.ImageView) _root.findViewById(com.dratavan.erban.R.id.iv_to_mini_world);
  }

  /**
   * Abstract so each layout variant decides which views show the info; RoomDetailFullBinding
   * builds its description text from it.
   */
  public abstract void setRoomInfo(@Nullable RoomInfo roomInfo);

  /**
   * The listener may be null, and the subclass decides which views receive it.
   */
  public abstract void setClickListener(@Nullable OnClickListener clickListener);

    /**
     * The 1.3 runtime binds no LiveData, so the owner is only kept for the screen that hands it
     * over.
     */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    /**
     * Null until setLifecycleOwner is called; nothing in this class reads it.
     */
    protected android.arch.lifecycle.LifecycleOwner mLifecycleOwner;
}
