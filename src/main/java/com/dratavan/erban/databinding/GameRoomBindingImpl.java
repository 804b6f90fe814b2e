/*
 * Keeps a game-room layout in step with a GameViewModel. It listens to eight observables on the
 * model plus two plain variables, and repaints only the views whose inputs changed. Every setter
 * and every observable callback sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits in one locked step, re-reads only the dirty inputs, moves its
 * listeners to the observables it read, and pushes text, drawables, avatar URLs and click
 * listeners to the views. Bits 1 to 128 belong to observable slots 0 to 7, 256 to the click
 * listener, 512 to the view model and 1024 to a full refresh.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.game.GameViewModel;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class GameRoomBindingImpl extends GameRoomBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that are found by id rather than by binding tag.
     * Only the web view is listed, at slot 17.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout contentLayout;
    private final ImageView guestGenderIcon;
    private final TextView micButton;
    private final ImageView ownerGenderIcon;
    private final TextView ownerNickName;
    /**
     * Pending-change bitmask, guarded by synchronizing on this. The constructor's call to
     * invalidateAll overwrites the initial value with 1024.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.webview, 17);
    }

    public GameRoomBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 is the number of slots, 0 to 17, in the array that mapBindings fills from the root
        // view; the private constructor picks the views out of it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private GameRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots used by updateRegistration and onFieldChange,
        // ids 0 to 7. Slot 0 of the array is the root layout that becomes panelLayout, and slot 17
        // is the web view.
        super(bindingComponent, root, 8, (CircleImageView)bindings[2], (CircleImageView)bindings[6], (ImageView)bindings[10], (CircleImageView)bindings[16], (CircleImageView)bindings[15], (CircleImageView)bindings[14], (ImageView)bindings[13], (ImageView)bindings[12], (RelativeLayout)bindings[0], (ImageView)bindings[11], (TextView)bindings[4], (TextView)bindings[8], (WebView)bindings[17]);
        // Clears the tags that mapBindings used to find these views; setRootTag below then tags
        // the root view with this binding.
        this.avatarView.setTag((Object)null);
        this.avatarOther.setTag((Object)null);
        this.genderIcon.setTag((Object)null);
        this.avatarSeat1.setTag((Object)null);
        this.avatarSeat2.setTag((Object)null);
        this.avatarSeat3.setTag((Object)null);
        this.icon1.setTag((Object)null);
        this.voiceIcon.setTag((Object)null);
        this.contentLayout = (RelativeLayout)bindings[1];
        this.contentLayout.setTag((Object)null);
        this.guestGenderIcon = (ImageView)bindings[3];
        this.guestGenderIcon.setTag((Object)null);
        this.micButton = (TextView)bindings[5];
        this.micButton.setTag((Object)null);
        this.ownerGenderIcon = (ImageView)bindings[7];
        this.ownerGenderIcon.setTag((Object)null);
        this.ownerNickName = (TextView)bindings[9];
        this.ownerNickName.setTag((Object)null);
        this.panelLayout.setTag((Object)null);
        this.watchIcon.setTag((Object)null);
        this.nickName.setTag((Object)null);
        this.nickName2.setTag((Object)null);
        this.setRootTag(root);
        // Forces a first full bind so every view gets its values before any variable has been set.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Setting only the full-refresh bit is enough, because every mask tested in
            // executeBindings includes 1024.
            this.mDirtyFlags = 1024L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings clears the flags, and
            // again whenever any bit is pending.
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Ids 4 and 28 are the same ids the setters pass to notifyPropertyChanged. Any other id is
     * refused by returning false, and a value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            this.setClickListener((View.OnClickListener)variable);
        } else {
            if (28 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setViewModel((GameViewModel)variable);
        }

        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Bit 256 is tested only through the 1280 mask, so a new listener re-attaches the
            // click handlers without re-reading the view model.
            this.mDirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(GameViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 512 is part of every view-model mask, so a new or null model makes the next pass
            // re-read all of its fields and move all eight observable registrations.
            this.mDirtyFlags |= 512L;
        }

        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot the observable was registered under in executeBindings, so each
     * case maps one slot to one dirty bit. Returning true tells the base class to schedule a
     * rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onUserInfoChanged((ObservableField)object, fieldId);
            case 1:
                return this.onVoiceOnChanged((ObservableBoolean)object, fieldId);
            case 2:
                return this.onMicOnChanged((ObservableBoolean)object, fieldId);
            case 3:
                return this.onWatchChanged((ObservableBoolean)object, fieldId);
            case 4:
                return this.onAnchorInfoChanged((ObservableField)object, fieldId);
            case 5:
                return this.onHeadsetChanged((ObservableBoolean)object, fieldId);
            case 6:
                return this.onMuteChanged((ObservableBoolean)object, fieldId);
            case 7:
                return this.onListChanged((ObservableArrayList) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Registered on viewModel.targetUser in slot 0; bit 1 redraws avatarOther, ownerGenderIcon and
     * nickName2. A fieldId of 0 means the whole observable changed, and any other property id is
     * ignored and returns false.
     */
    private boolean onUserInfoChanged(ObservableField<UserInfo> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered on viewModel.panelShown in slot 1; bit 2 redraws voiceIcon.
     */
    private boolean onVoiceOnChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered on viewModel.muted in slot 2; bit 4 restyles micButton.
     */
    private boolean onMicOnChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered on viewModel.remoteMuted in slot 3; bit 8 restyles ownerNickName.
     */
    private boolean onWatchChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered on viewModel.selfUser in slot 4; bit 16 redraws avatarView, guestGenderIcon and
     * nickName.
     */
    private boolean onAnchorInfoChanged(ObservableField<UserInfo> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered on viewModel.panelEnabled in slot 5; bit 32 swaps the drawable on genderIcon.
     */
    private boolean onHeadsetChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 32;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered on viewModel.oneselfOnMic in slot 6; bit 64 re-pushes its boolean to the seats
     * and both buttons.
     */
    private boolean onMuteChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 64;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered on viewModel.faceUrls in slot 7. List changes of any kind, such as adds or
     * removals, arrive with fieldId 0 and set bit 128.
     */
    private boolean onListChanged(ObservableArrayList<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 128;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Runs when a rebind is requested. The flags are copied and cleared under the lock first, so a
     * change that lands during this pass sets a fresh bit and schedules another pass instead of
     * being lost.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Both variables are read once into locals, so the whole pass works from one consistent
        // pair even if a setter runs while it is in progress.
        View.OnClickListener clickListener = this.clickListener;
        GameViewModel viewModel = this.viewModel;
        // These locals stay null or false when their section is skipped. Each view write further
        // down uses the same mask as the section that computes its values, so those defaults never
        // reach a view.
        String nick = null;
        String avatarString = null;
        Drawable ownerGenderIconDrawable = null;
        Drawable translateDrawable = null;
        String guestNick = null;
        String guestAvatar = null;
        Drawable guestGenderIconDrawable = null;
        Drawable micButtonBgDrawable = null;
        Drawable seatVoiceIcon = null;
        String wheatText = null;
        Drawable dowmButtonBgDrawable = null;
        Drawable dowmButtonLeftDrawable = null;
        String muteHelperText = null;
        Drawable watchIconDrawable = null;
        boolean headset = false;
        ObservableArrayList<String> faceUrls = null;
        boolean moreThanOne = false;
        boolean moreThanTwo = false;
        boolean faceExist = false;
        View.OnClickListener remoteMuteListener = null;
        View.OnClickListener micClickListener = null;
        // 1791 is 1024 | 512 | 255: a full refresh, a new model, or any of the eight observables.
        // A change to the click listener alone (256) skips every model read.
        if ((dirtyFlags & 1791L) != 0L) {
            // The two mute listeners are plain fields, not observables, so they are re-read only
            // when the model is replaced or on a full refresh. Reassigning them on a live model is
            // not noticed.
            if ((dirtyFlags & 1536L) != 0L) {
                if (viewModel != null) {
                    micClickListener = viewModel.muteClickListener;
                    remoteMuteListener = viewModel.remoteMuteClickListener;
                }
            }

            // 1537 is 1024 | 512 | 1. updateRegistration moves slot 0's listener to the current
            // targetUser, or drops it when the model or the field is null.
            if ((dirtyFlags & 1537L) != 0L) {
                ObservableField<UserInfo> userInfo = null;
                if (viewModel != null) {
                    userInfo = viewModel.targetUser;
                }

                this.updateRegistration(0, userInfo);
                UserInfo userInfoData = null;
                if (userInfo != null) {
                    userInfoData = userInfo.get();
                }

                // A missing model, field or user leaves gender at 0, so the nickname and avatar
                // get null and the icon falls back to the girl drawable. Only gender 1 selects the
                // boy icon.
                int userGender = 0;
                if (userInfoData != null) {
                    avatarString = userInfoData.getAvatar();
                    nick = userInfoData.getNick();
                    userGender = userInfoData.getGender();
                }

                boolean isBoy = userGender == 1;
                // These high bits record the chosen branch in the local copy only; mDirtyFlags
                // never receives them. The face-count bits set further down are the ones tested
                // later.
                if ((dirtyFlags & 1537L) != 0L) {
                    if (isBoy) {
                        dirtyFlags |= 68719476736L;
                    } else {
                        dirtyFlags |= 34359738368L;
                    }
                }

                if (isBoy) {
                    ownerGenderIconDrawable = AppCompatResources.getDrawable(this.ownerGenderIcon.getContext(), R.drawable.game_gender_boy);
                } else {
                    ownerGenderIconDrawable = AppCompatResources.getDrawable(this.ownerGenderIcon.getContext(), R.drawable.game_gender_girl);
                }
            }

            // 1538 covers panelShown in slot 1. The voice icon is on when the value is true, and
            // off when it is false or no model is set.
            if ((dirtyFlags & 1538L) != 0L) {
                ObservableBoolean panelShown = null;
                if (viewModel != null) {
                    panelShown = viewModel.panelShown;
                }

                this.updateRegistration(1, panelShown);
                boolean voiceOn = false;
                if (panelShown != null) {
                    voiceOn = panelShown.get();
                }

                if ((dirtyFlags & 1538L) != 0L) {
                    if (voiceOn) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }

                if (voiceOn) {
                    translateDrawable = AppCompatResources.getDrawable(this.voiceIcon.getContext(), R.drawable.game_h5_voice_on);
                } else {
                    translateDrawable = AppCompatResources.getDrawable(this.voiceIcon.getContext(), R.drawable.game_h5_voice_off);
                }
            }

            // 1540 covers muted in slot 2. Example: true gives micButton the bg2 background, the
            // wheat_off left icon and the yet_close_mic text; false or no model gives bg, wheat_on
            // and yet_open_mic.
            if ((dirtyFlags & 1540L) != 0L) {
                ObservableBoolean muted = null;
                if (viewModel != null) {
                    muted = viewModel.muted;
                }

                this.updateRegistration(2, muted);
                boolean mic = false;
                if (muted != null) {
                    mic = muted.get();
                }

                if ((dirtyFlags & 1540L) != 0L) {
                    if (mic) {
                        dirtyFlags |= 1048576L | 268435456L | 17179869184L;
                    } else {
                        dirtyFlags |= 524288L | 134217728L | 8589934592L;
                    }
                }

                micButtonBgDrawable = AppCompatResources.getDrawable(this.micButton.getContext(), mic ? R.drawable.game_button_bg2 : R.drawable.game_button_bg);
                seatVoiceIcon = AppCompatResources.getDrawable(this.micButton.getContext(), mic ? R.drawable.game_button_wheat_off : R.drawable.game_button_wheat_on);
                if (mic) {
                    wheatText = this.micButton.getResources().getString(R.string.yet_close_mic);
                } else {
                    wheatText = this.micButton.getResources().getString(R.string.yet_open_mic);
                }
            }

            // 1544 covers remoteMuted in slot 3, which styles ownerNickName as a button. True
            // picks volume_off, the mute_voice text and bg2; false picks volume_on, the
            // opening_mic text and bg.
            if ((dirtyFlags & 1544L) != 0L) {
                ObservableBoolean allMute = null;
                if (viewModel != null) {
                    allMute = viewModel.remoteMuted;
                }

                this.updateRegistration(3, allMute);
                boolean allMuteOn = false;
                if (allMute != null) {
                    allMuteOn = allMute.get();
                }

                if ((dirtyFlags & 1544L) != 0L) {
                    if (allMuteOn) {
                        dirtyFlags |= 4194304L | 16777216L | 67108864L;
                    } else {
                        dirtyFlags |= 2097152L | 8388608L | 33554432L;
                    }
                }

                dowmButtonLeftDrawable = AppCompatResources.getDrawable(this.ownerNickName.getContext(), allMuteOn ? R.drawable.game_button_volume_off : R.drawable.game_button_volume_on);
                if (allMuteOn) {
                    muteHelperText = this.ownerNickName.getResources().getString(R.string.mute_voice);
                } else {
                    muteHelperText = this.ownerNickName.getResources().getString(R.string.opening_mic);
                }

                dowmButtonBgDrawable = AppCompatResources.getDrawable(this.ownerNickName.getContext(), allMuteOn ? R.drawable.game_button_bg2 : R.drawable.game_button_bg);
            }

            // 1552 covers selfUser in slot 4, which feeds avatarView, guestGenderIcon and
            // nickName. The same gender-1 rule and null fallbacks apply as for the target user.
            if ((dirtyFlags & 1552L) != 0L) {
                ObservableField<UserInfo> selfUser = null;
                if (viewModel != null) {
                    selfUser = viewModel.selfUser;
                }

                this.updateRegistration(4, selfUser);

                UserInfo selfUserData = null;
                if (selfUser != null) {
                    selfUserData = selfUser.get();
                }

                int guestGender = 0;
                if (selfUserData != null) {
                    guestNick = selfUserData.getNick();
                    guestGender = selfUserData.getGender();
                    guestAvatar = selfUserData.getAvatar();
                }

                boolean isGuestBoy = guestGender == 1;
                if ((dirtyFlags & 1552L) != 0L) {
                    if (isGuestBoy) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }

                if (isGuestBoy) {
                    guestGenderIconDrawable = AppCompatResources.getDrawable(this.guestGenderIcon.getContext(), R.drawable.game_gender_boy);
                } else {
                    guestGenderIconDrawable = AppCompatResources.getDrawable(this.guestGenderIcon.getContext(), R.drawable.game_gender_girl);
                }
            }

            // 1568 covers panelEnabled in slot 5. It picks the watch-left drawable when true and
            // watch-right otherwise, and the drawable is shown on genderIcon, not on watchIcon.
            if ((dirtyFlags & 1568L) != 0L) {
                ObservableBoolean changePosition = null;
                if (viewModel != null) {
                    changePosition = viewModel.panelEnabled;
                }

                this.updateRegistration(5, changePosition);
                boolean changePositionOn = false;
                if (changePosition != null) {
                    changePositionOn = changePosition.get();
                }

                if ((dirtyFlags & 1568L) != 0L) {
                    if (changePositionOn) {
                        dirtyFlags |= 1073741824L;
                    } else {
                        dirtyFlags |= 536870912L;
                    }
                }

                if (changePositionOn) {
                    watchIconDrawable = AppCompatResources.getDrawable(this.genderIcon.getContext(), R.drawable.game_change_watch_left);
                } else {
                    watchIconDrawable = AppCompatResources.getDrawable(this.genderIcon.getContext(), R.drawable.game_change_watch_right);
                }
            }

            // 1600 covers oneselfOnMic in slot 6; headset stays false when there is no model or
            // field.
            if ((dirtyFlags & 1600L) != 0L) {
                ObservableBoolean loginMic = null;
                if (viewModel != null) {
                    loginMic = viewModel.oneselfOnMic;
                }

                this.updateRegistration(6, loginMic);
                if (loginMic != null) {
                    headset = loginMic.get();
                }
            }

            // 1664 covers faceUrls in slot 7. The list size, which is 0 when the list is missing,
            // decides how many seats take a URL from it.
            if ((dirtyFlags & 1664L) != 0L) {
                if (viewModel != null) {
                    faceUrls = viewModel.faceUrls;
                }

                this.updateRegistration(7, faceUrls);
                int size = 0;
                if (faceUrls != null) {
                    size = faceUrls.size();
                }

                // Example: a size of 2 gives moreThanOne true, moreThanTwo false and faceExist
                // true.
                moreThanOne = size > 1;
                moreThanTwo = size > 2;
                faceExist = size > 0;
                if ((dirtyFlags & 1664L) != 0L) {
                    if (moreThanOne) {
                        dirtyFlags |= 65536L;
                    } else {
                        dirtyFlags |= 32768L;
                    }
                }

                if ((dirtyFlags & 1664L) != 0L) {
                    if (moreThanTwo) {
                        dirtyFlags |= 262144L;
                    } else {
                        dirtyFlags |= 131072L;
                    }
                }

                if ((dirtyFlags & 1664L) != 0L) {
                    if (faceExist) {
                        dirtyFlags |= 4294967296L;
                    } else {
                        dirtyFlags |= 2147483648L;
                    }
                }
            }
        }

        String firstFaceUrl;
        // Each get below runs only when its size bit is set, so indexes 0, 1 and 2 are never read
        // past the end of the list. With the size-2 example, firstFaceUrl and secondFaceUrl are
        // set and thirdFaceUrl stays null.
        if ((dirtyFlags & 4294967296L) != 0L && faceUrls != null) {
            firstFaceUrl = faceUrls.get(0);
        } else {
            firstFaceUrl = null;
        }

        String thirdFaceUrl;
        if ((dirtyFlags & 262144L) != 0L && faceUrls != null) {
            thirdFaceUrl = faceUrls.get(2);
        } else {
            thirdFaceUrl = null;
        }

        String secondFaceUrl;
        if ((dirtyFlags & 65536L) != 0L && faceUrls != null) {
            secondFaceUrl = faceUrls.get(1);
        } else {
            secondFaceUrl = null;
        }

        /**
         * 头像处理
         */
        String seat1Url = null;
        String seat2Url = null;
        String seat3Url = null;
        // A seat takes its face URL when the list reaches that index, and otherwise a fixed string
        // resource. With a size of 2, seats 1 and 2 get URLs and seat 3 gets the string.
        if ((dirtyFlags & 1664L) != 0L) {
            if (moreThanOne) {
                seat2Url = secondFaceUrl;
            } else {
                seat2Url = this.avatarSeat2.getResources().getString(R.string.app_name);
            }

            if (moreThanTwo) {
                seat3Url = thirdFaceUrl;
            } else {
                seat3Url = this.avatarSeat3.getResources().getString(R.string.app_name);
            }

            if (faceExist) {
                seat1Url = firstFaceUrl;
            } else {
                seat1Url = this.avatarSeat1.getResources().getString(R.string.app_name);
            }
        }

        // Each write is guarded by the same mask that computed its values, so views whose inputs
        // did not change keep their current content.
        if ((dirtyFlags & 1552L) != 0L) {
            ViewAdapter.setAvatarUrl(this.avatarView, guestAvatar);
            ImageViewBindingAdapter.setImageDrawable(this.guestGenderIcon, guestGenderIconDrawable);
            TextViewBindingAdapter.setText(this.nickName, guestNick);
        }

        if ((dirtyFlags & 1537L) != 0L) {
            ViewAdapter.setAvatarUrl(this.avatarOther, avatarString);
            ImageViewBindingAdapter.setImageDrawable(this.ownerGenderIcon, ownerGenderIconDrawable);
            TextViewBindingAdapter.setText(this.nickName2, nick);
        }

        // 1280 is 1024 | 256. One shared listener goes on seven views, so it has to tell them
        // apart by the clicked view; the web view, micButton and ownerNickName do not get it.
        if ((dirtyFlags & 1280L) != 0L) {
            this.genderIcon.setOnClickListener(clickListener);
            this.avatarSeat1.setOnClickListener(clickListener);
            this.avatarSeat2.setOnClickListener(clickListener);
            this.avatarSeat3.setOnClickListener(clickListener);
            this.icon1.setOnClickListener(clickListener);
            this.voiceIcon.setOnClickListener(clickListener);
            this.watchIcon.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 1568L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.genderIcon, watchIconDrawable);
        }

        if ((dirtyFlags & 1664L) != 0L) {
            ViewAdapter.setAvatarUrl(this.avatarSeat1, seat1Url);
            ViewAdapter.setAvatarUrl(this.avatarSeat2, seat2Url);
            ViewAdapter.setAvatarUrl(this.avatarSeat3, seat3Url);
        }

        // Runs for oneselfOnMic changes, a new model or a full refresh, and passes the same
        // boolean to the three seats, micButton and ownerNickName.
        if ((dirtyFlags & 1600L) != 0L) {
            ViewAdapter.setAvatarUrl(this.avatarSeat1, headset);
            ViewAdapter.setAvatarUrl(this.avatarSeat2, headset);
            ViewAdapter.setAvatarUrl(this.avatarSeat3, headset);
            ViewAdapter.setAvatarUrl(this.micButton, headset);
            ViewAdapter.setAvatarUrl(this.ownerNickName, headset);
        }

        if ((dirtyFlags & 1538L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.voiceIcon, translateDrawable);
        }

        if ((dirtyFlags & 1024L) != 0L) {
            // Only bit 1024 reaches this block, so the content background is set on the first pass
            // and after invalidateAll. It depends on no variable and is never set again on
            // ordinary changes.
            ViewAdapter.setViewBackground(this.contentLayout, getColorFromResource(this.contentLayout, R.color.black_transparent_20), 30, 0.0F, 0);
        }

        if ((dirtyFlags & 1540L) != 0L) {
            ViewBindingAdapter.setBackground(this.micButton, micButtonBgDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.micButton, seatVoiceIcon);
            TextViewBindingAdapter.setText(this.micButton, wheatText);
        }

        // When the model is null both listeners are null here, so the previous model's handlers
        // are removed from the two buttons.
        if ((dirtyFlags & 1536L) != 0L) {
            this.micButton.setOnClickListener(micClickListener);
            this.ownerNickName.setOnClickListener(remoteMuteListener);
        }

        if ((dirtyFlags & 1544L) != 0L) {
            ViewBindingAdapter.setBackground(this.ownerNickName, dowmButtonBgDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.ownerNickName, dowmButtonLeftDrawable);
            TextViewBindingAdapter.setText(this.ownerNickName, muteHelperText);
        }
    }

}
