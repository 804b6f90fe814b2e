/*
 * Binds a game-match list item. A GameMatchViewModel supplies the game info, an ObservableField
 * for the user and one for the matched player, and executeBindings pushes the game name, avatars,
 * nicknames, gender icons and the suited icon into the item's views. The state is one dirty-flag
 * word guarded by this object's lock: setGame, invalidateAll and the two observer callbacks set
 * bits in it, and executeBindings takes and clears them. A pass then refreshes only the view
 * groups whose mask overlaps those bits. Because each pass reads game.matchPlayer and
 * game.userInfo through updateRegistration, later set() calls on those fields mark their bits
 * without a new setGame.
 */
package com.dratavan.erban.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.game.GameMatchViewModel;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class GameMatchItemBinding extends GameItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the close icon is looked up by id, in slot 9. Slots 1 to 8 hold the views that
        // receive values and slot 0 holds the root, so the array size is 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView suitedFontIcon;
    @NonNull
    private final CircleImageView userAvatar;
    @NonNull
    private final TextView userNick;
    @NonNull
    private final CircleImageView playerAvatar;
    @NonNull
    private final TextView playerNick;
    @NonNull
    private final TextView playerSuitedLabel;

    public GameMatchItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludedLayouts, sViewsWithIds));
    }
    private GameMatchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves observer slots 0 (game.matchPlayer) and 1 (game.userInfo)
        // for updateRegistration. Slots 5, 9 and 8 go to the base class as the game icon, the
        // close icon and the game name.
        super(bindingComponent, root, 2
                , (ImageView) bindings[5]
                , (ImageView) bindings[9]
                , (TextView) bindings[8]
                );
        this.ivGameIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.suitedFontIcon = (ImageView) bindings[1];
        this.suitedFontIcon.setTag(null);
        this.userAvatar = (CircleImageView) bindings[2];
        this.userAvatar.setTag(null);
        this.userNick = (TextView) bindings[3];
        this.userNick.setTag(null);
        this.playerAvatar = (CircleImageView) bindings[4];
        this.playerAvatar.setTag(null);
        this.playerNick = (TextView) bindings[6];
        this.playerNick.setTag(null);
        this.playerSuitedLabel = (TextView) bindings[7];
        this.playerSuitedLabel.setTag(null);
        this.tvGameName.setTag(null);
        setRootTag(root);
        // Sets only the invalidateAll bit 0x8. Every section mask (0xc, 0xd, 0xe) contains that
        // bit, so the first pass fills every view even before setGame is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 28 is the game property, the same id passed to notifyPropertyChanged in setGame. Any
        // other id returns false and leaves the binding unchanged.
        if (28 == variableId) {
            setGame((GameMatchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGame(@Nullable GameMatchViewModel game) {
        // The reference is stored before bit 0x4 is set, so the pass that sees the bit reads this
        // game. A null game is allowed and leaves every derived value at its default.
        this.mGame = game;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateRegistration: 0 for the player field and 1
        // for the user field. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onPlayerFieldChange((ObservableField<GameMatchInfo.DataBean.PlayerBean>) object, fieldId);
            case 1 :
                return onUserFieldChange((ObservableField<UserInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onPlayerFieldChange(ObservableField<GameMatchInfo.DataBean.PlayerBean> player, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts. Setting bit 0x1 makes the next pass redo the player views
            // but not the user or game name views, because 0x1 lies outside masks 0xc and 0xe.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onUserFieldChange(ObservableField<UserInfo> user, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The word is read and cleared in one locked step. A change that arrives during the
            // pass then sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GameMatchViewModel game = this.mGame;
        int playerGender = 0;
        String gameName = null;
        Drawable suitedFontDrawable = null;
        Drawable playerGenderDrawable = null;
        Drawable userGenderDrawable = null;
        String playerAvatarUrl = null;
        String playerNickText = null;
        String userAvatarUrl = null;
        String userNickText = null;
        boolean playerPresent = false;
        boolean playerMissing = false;

        if ((dirtyFlags & 0xfL) != 0) {

                // Mask 0xc is game (0x4) or invalidateAll (0x8), since the game name depends only
                // on the game object itself.
                if ((dirtyFlags & 0xcL) != 0) {
                        GameInfo gameInfo = null;

                        if (game != null) {
                            // read game.gameInfo
                            gameInfo = game.gameInfo;
                        }


                        if (gameInfo != null) {
                            // read game.gameInfo.getGameName()
                            gameName = gameInfo.getGameName();
                        }
                }
                // Mask 0xd adds the player bit 0x1. For example, a set() on matchPlayer leaves the
                // word at 0x1; 0x1 & 0xd is 1 while 0x1 & 0xc is 0, so only this section and its
                // view updates run.
                if ((dirtyFlags & 0xdL) != 0) {
                        ObservableField<GameMatchInfo.DataBean.PlayerBean> matchPlayer = null;
                        GameMatchInfo.DataBean.PlayerBean player = null;

                        if (game != null) {
                            // read game.matchPlayer
                            matchPlayer = game.matchPlayer;
                        }
                        // Registering on every pass moves the observer to the current game's
                        // field, or drops it when that field is null. Set() calls on a previous
                        // game's field then stop marking this binding.
                        updateRegistration(0, matchPlayer);


                        if (matchPlayer != null) {
                            // read game.matchPlayer.get()
                            player = matchPlayer.get();
                        }


                        if (player != null) {
                            playerAvatarUrl = player.getAvatar();
                            playerGender = player.getGender();
                            playerNickText = player.getNick();
                        }


                        // Once this section runs, playerPresent and playerMissing are opposites,
                        // and the view updates below use them as a pair.
                        playerPresent = (player) != (null);
                        playerMissing = (player) == (null);


                    if((dirtyFlags & 0xdL) != 0) {
                        if(playerMissing) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // Only gender 1 picks the boy drawable. Gender 0, which is also the default
                    // when no player is set, and any other value pick the girl drawable.
                    boolean playerIsBoy = (playerGender) == (1);
                    // no match player yet: game_suited_font, otherwise game_suited_font2
                    suitedFontDrawable = playerMissing ? AppCompatResources.getDrawable(suitedFontIcon.getContext(), R.drawable.game_suited_font) : AppCompatResources.getDrawable(suitedFontIcon.getContext(), R.drawable.game_suited_font2);


                    if((dirtyFlags & 0xdL) != 0) {
                        if(playerIsBoy) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                    Context context = playerNick.getContext();
                    playerGenderDrawable = playerIsBoy ? AppCompatResources.getDrawable(context, R.drawable.game_gender_boy) : AppCompatResources.getDrawable(context, R.drawable.game_gender_girl);
                }
                // Mask 0xe is user bit 0x2, game 0x4 and invalidateAll 0x8, mirroring the player
                // section for the user.
                if ((dirtyFlags & 0xeL) != 0) {
                        ObservableField<UserInfo> userInfo = null;
                        UserInfo user = null;
                        int userGender = 0;

                        if (game != null) {
                            // read game.userInfo
                            userInfo = game.userInfo;
                        }
                        updateRegistration(1, userInfo);


                        if (userInfo != null) {
                            // read game.userInfo.get()
                            user = userInfo.get();
                        }


                        if (user != null) {
                            userGender = user.getGender();
                            userAvatarUrl = user.getAvatar();
                            userNickText = user.getNick();
                        }


                    boolean userIsBoy = (userGender) == (1);


                    if((dirtyFlags & 0xeL) != 0) {
                        if(userIsBoy) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                    userGenderDrawable = userIsBoy ? AppCompatResources.getDrawable(userNick.getContext(), R.drawable.game_gender_boy) : AppCompatResources.getDrawable(userNick.getContext(), R.drawable.game_gender_girl);
                }
        }
            // Views are written only after all values are computed, and each group is written
            // under the same mask that computed its values. Values left at their defaults by a
            // skipped section are therefore never pushed.
            if ((dirtyFlags & 0xdL) != 0) {
                // With no match yet, player is null, so playerMissing is true and playerPresent is
                // false. The game icon and suited label then receive true, while the player avatar
                // and nickname receive false together with a null avatar URL and nickname.
                ViewAdapter.setAvatarUrl(this.ivGameIcon, playerMissing);
                ImageViewBindingAdapter.setImageDrawable(this.suitedFontIcon, suitedFontDrawable);
                ViewAdapter.setNomalUrl(this.playerAvatar, playerAvatarUrl);
                ViewAdapter.setAvatarUrl(this.playerAvatar, playerPresent);
                ViewAdapter.setAvatarUrl(this.playerNick, playerPresent);
                TextViewBindingAdapter.setDrawableRight(this.playerNick, playerGenderDrawable);
                TextViewBindingAdapter.setText(this.playerNick, playerNickText);
                ViewAdapter.setAvatarUrl(this.playerSuitedLabel, playerMissing);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ViewAdapter.setAvatarUrl(this.userAvatar, userAvatarUrl);
                TextViewBindingAdapter.setDrawableRight(this.userNick, userGenderDrawable);
                TextViewBindingAdapter.setText(this.userNick, userNickText);
            }
            if ((dirtyFlags & 0xcL) != 0) {
                TextViewBindingAdapter.setText(this.tvGameName, gameName);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): game.matchPlayer
        flag 1 (0x2L): game.userInfo
        flag 2 (0x4L): game
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
