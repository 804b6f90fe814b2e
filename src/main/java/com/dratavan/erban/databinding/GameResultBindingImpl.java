/*
 * Binds a game model and a click listener to the game-result layout, keeping two user panels and a
 * result flag in sync. Each setter, and each change reported by one of three registered
 * observables, ORs a bit into mDirtyFlags and queues a rebind. executeBindings snapshots and
 * clears those bits, then re-reads only the parts whose masks match. While doing so it
 * re-registers the left user, right user and flag observables so later changes come back through
 * onFieldChange. All flag access happens under the instance lock, so setters called from other
 * threads add bits without losing any.
 */
package com.dratavan.erban.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.game.GameViewModel;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import nl.dionsegijn.konfetti.KonfettiView;

public class GameResultBindingImpl extends GameResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 11 to 13 are filled by id; slots 1 to 10 are filled from the layout's binding
        // tags, and slot 0 is the root, giving the 14 slots requested below.
        sViewsWithIds.put(R.id.ll_user, 11);
        sViewsWithIds.put(R.id.iv_game_result, 12);
        sViewsWithIds.put(R.id.konfettiView, 13);
    }

    private final RelativeLayout mRootLayout;
    private final TextView mLeftNick;
    private final TextView mRightNick;

    public GameResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludedViews, sViewsWithIds));
    }

    private GameResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 here reserves one observable slot each for left user, right user and flag,
        // matching the indexes used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
                , (CircleImageView) bindings[1]
                , (CircleImageView) bindings[3]
                , (ImageView) bindings[12]
                , (ImageView) bindings[6]
                , (KonfettiView) bindings[13]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
        );
        this.avatarLeft.setTag(null);
        this.avatarRight.setTag(null);
        this.genderRight.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // The nickname text and gender drawable go to these private views in slots 2 and 4. The
        // public nickLeft and nickRight fields (slots 7 and 5) only receive the click listener,
        // and nickRight also gets the visibility change.
        this.mLeftNick = (TextView) bindings[2];
        this.mLeftNick.setTag(null);
        this.mRightNick = (TextView) bindings[4];
        this.mRightNick.setTag(null);
        this.nickLeft.setTag(null);
        this.nickRight.setTag(null);
        this.resultLeft.setTag(null);
        this.resultRight.setTag(null);
        this.resultBottom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-rebind bit; every mask in executeBindings includes it, so one pass
            // refreshes every view.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids 4 and 28 route to the two setters; any other id is rejected with false. The
        // same ids are sent to notifyPropertyChanged.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (28 == variableId) {
            setGame((GameViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 0x8 only falls within mask 0x28, so a new listener re-sets the click listeners
            // without re-reading any user data.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setGame(GameViewModel Game) {
        this.mGame = Game;
        synchronized (this) {
            // Bit 0x10 falls within masks 0x31, 0x32 and 0x34, so a new game re-reads and
            // re-registers all three observables. It is outside 0x28, so the listeners are left
            // alone; for example, setGame alone gives 0x10 & 0x28 = 0.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index passed to updateRegistration: 0 is the left user, 1 the
        // right user and 2 the flag. Returning true marks the binding dirty and triggers a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeGameLeftUser((ObservableField<UserInfo>) object, fieldId);
            case 1:
                return onChangeGameRightUser((ObservableField<UserInfo>) object, fieldId);
            case 2:
                return onChangeGameFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeGameLeftUser(ObservableField<UserInfo> GameLeftUser, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableField.set and ObservableBoolean.set
        // send; any other property id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameRightUser(ObservableField<UserInfo> GameRightUser, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGameFlag(ObservableBoolean GameFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset in one locked step, so a change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        GameViewModel game = mGame;
        int gameLeftUserGetGender = 0;
        String gameLeftUserGetAvatar;
        Drawable leftNickDrawable;
        String gameRightUserGetAvatar;
        Drawable rightNickDrawable;
        String gameRightUserNick;
        String gameLeftUserNick;
        boolean gameFlagValue;

        // 0x37 is every bit except the listener bit 0x8; a pass caused only by setClickListener
        // skips all model reads and leaves the locals null or false.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // read game.leftUser
                ObservableField<UserInfo> gameLeftUser = game != null ? game.selfUser : null;

                // Registration must happen on each re-read because a new game brings new
                // observables; passing null drops any earlier registration in slot 0.
                updateRegistration(0, gameLeftUser);

                // read game.leftUser.get()
                UserInfo gameLeftUserGet = gameLeftUser != null ? gameLeftUser.get() : null;
                if (gameLeftUserGet != null) {
                    gameLeftUserNick = gameLeftUserGet.getNick();
                    gameLeftUserGetGender = gameLeftUserGet.getGender();
                    gameLeftUserGetAvatar = gameLeftUserGet.getAvatar();
                } else {
                    gameLeftUserGetAvatar = null;
                    gameLeftUserNick = null;
                }
                // gameLeftUserGetGender starts at 0, so a missing left user is treated as not
                // equal to 1 and gets the girl icon, the same outcome as the right side's explicit
                // 0.
                boolean leftMale = gameLeftUserGetGender == 1;
                if (leftMale) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
                // The drawable is resolved from the view's own context so it follows that view's
                // theme.
                Context context = mLeftNick.getContext();
                leftNickDrawable = leftMale
                        ? AppCompatResources.getDrawable(context, R.drawable.game_gender_boy)
                        : AppCompatResources.getDrawable(context, R.drawable.game_gender_girl);
            } else {
                leftNickDrawable = null;
                gameLeftUserGetAvatar = null;
                gameLeftUserNick = null;
            }

            if ((dirtyFlags & 0x32L) != 0) {
                // read game.rightUser
                ObservableField<UserInfo> gameRightUser = game != null ? game.targetUser : null;

                // Slot 1 follows game.targetUser, so replacing that field's value sets bit 0x2 and
                // reruns only this block and the right-panel writes.
                updateRegistration(1, gameRightUser);

                // read game.rightUser.get()
                UserInfo gameRightUserGet = gameRightUser != null ? gameRightUser.get() : null;
                int gameRightUserGetGender;
                if (gameRightUserGet != null) {
                    gameRightUserNick = gameRightUserGet.getNick();
                    gameRightUserGetGender = gameRightUserGet.getGender();
                    gameRightUserGetAvatar = gameRightUserGet.getAvatar();
                } else {
                    gameRightUserGetAvatar = null;
                    gameRightUserNick = null;
                    gameRightUserGetGender = 0;
                }
                boolean rightMale = gameRightUserGetGender == 1;
                if (rightMale) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
                rightNickDrawable = rightMale
                        ? AppCompatResources.getDrawable(mRightNick.getContext(), R.drawable.game_gender_boy)
                        : AppCompatResources.getDrawable(mRightNick.getContext(), R.drawable.game_gender_girl);
            } else {
                gameRightUserGetAvatar = null;
                rightNickDrawable = null;
                gameRightUserNick = null;
            }

            if ((dirtyFlags & 0x34L) != 0) {
                // read game.flag
                ObservableBoolean gameFlag = game != null ? game.praised : null;

                // Slot 2 follows game.praised; a later set() on it sets bit 0x4, which falls
                // within mask 0x34 and re-applies the visibility below.
                updateRegistration(2, gameFlag);

                // A null game or null flag reads as false, which keeps nickRight visible.
                gameFlagValue = gameFlag != null ? gameFlag.get() : false;
                if (gameFlagValue) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            } else {
                gameFlagValue = false;
            }
        } else {
            gameLeftUserNick = null;
            leftNickDrawable = null;
            gameRightUserGetAvatar = null;
            rightNickDrawable = null;
            gameLeftUserGetAvatar = null;
            gameRightUserNick = null;
            gameFlagValue = false;
        }
        // The writes use the same masks as the reads, so a view is touched only when its source
        // was actually re-read. For example, a right-user-only change (0x2) leaves the left avatar
        // and nickname untouched.
        if ((dirtyFlags & 0x31L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarLeft, gameLeftUserGetAvatar);
            TextViewBindingAdapter.setDrawableRight(this.mLeftNick, leftNickDrawable);
            TextViewBindingAdapter.setText(this.mLeftNick, gameLeftUserNick);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarRight, gameRightUserGetAvatar);
            TextViewBindingAdapter.setDrawableRight(this.mRightNick, rightNickDrawable);
            TextViewBindingAdapter.setText(this.mRightNick, gameRightUserNick);
        }
        // A null listener is applied to all six views too, clearing any listener set earlier.
        if ((dirtyFlags & 0x28L) != 0) {
            this.genderRight.setOnClickListener(clickListener);
            this.nickLeft.setOnClickListener(clickListener);
            this.nickRight.setOnClickListener(clickListener);
            this.resultLeft.setOnClickListener(clickListener);
            this.resultRight.setOnClickListener(clickListener);
            this.resultBottom.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // INVISIBLE rather than GONE keeps nickRight's space in the layout, so neighbouring
            // views do not shift when the flag flips.
            this.nickRight.setVisibility(gameFlagValue ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // Bits 0-2: observed left user, right user and flag; 3: click listener; 4: game; 5: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
