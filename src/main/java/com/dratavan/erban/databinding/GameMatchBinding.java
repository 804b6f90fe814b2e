/*
 * Binds the game matching screen to a GameMatchViewModel and a click listener. The setters,
 * observable callbacks and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes those bits, reads the view model's match state, current user and
 * matched player, and updates only the views whose inputs changed. The bits are 0x1 for match
 * state, 0x2 for user, 0x4 for matched player, 0x8 for listener, 0x10 for view model and 0x20 for
 * a full refresh. Each mask used in executeBindings includes 0x20, so a full refresh rewrites
 * every view.
 */
package com.dratavan.erban.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.home.game.GameMatchViewModel;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class GameMatchBinding extends GameMatchBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout ids to slots 14–16 of the bindings array for views that have no binding
     * expression but still need a field; the view found for each id lands in that slot.
     */
    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.svga_imageview, 14);
        viewIds.put(R.id.ll_self, 15);
        viewIds.put(R.id.tv_tip, 16);
    }
    /**
     * Starts at all bits set, but the constructor's invalidateAll replaces it with 0x20 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView tvTitle;

    public GameMatchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects 17 views into one array: slots 14–16 come from viewIds, and the other slots
        // come from the views the layout marks for binding, with slot 0 as the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewIds));
    }
    private GameMatchBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding registers, which is ids 0 to 2 in
        // executeBindings; the casts must match the view type at each slot of the array.
        super(bindingComponent, root, 3
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[7]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            );
        // Clears the tags that were used to find the views during mapping, so the views no longer
        // carry them.
        this.ivSelfAvatar.setTag(null);
        this.ivPlayerAvatar.setTag(null);
        this.ivAction.setTag(null);
        this.llMatchedPlayer.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[13];
        this.tvTitle.setTag(null);
        this.tvReadyAction.setTag(null);
        this.tvMatchButton.setTag(null);
        this.tvSelfNick.setTag(null);
        this.tvPlayerNick.setTag(null);
        this.ivMatchState.setTag(null);
        this.tvMatchStatus.setTag(null);
        this.vRingOne.setTag(null);
        this.vRingTwo.setTag(null);
        // Tags the root with this binding, then queues a first full bind so every view is filled
        // before it is shown.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: pending bits are replaced by the full-refresh bit,
                // which every mask in executeBindings also matches.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a bit set on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (28 == variableId) {
            setViewModel((com.dratavan.erban.home.game.GameMatchViewModel) variable);
        }
        else {
            variableSet = false;
            return variableSet;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x8 joins only the 0x28 mask, so changing the listener rebinds the three click
            // targets and nothing else.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.dratavan.erban.home.game.GameMatchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in the 0x31, 0x32 and 0x34 masks but not in 0x28. A new view model
            // re-reads state, user and player, but leaves the click listeners alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStatusChanged((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onUserChanged((android.databinding.ObservableField<com.dratavan.xchat_android_core.user.bean.UserInfo>) object, fieldId);
            case 2 :
                return onPlayerChanged((android.databinding.ObservableField<com.dratavan.xchat_android_core.room.game.GameMatchInfo.DataBean.PlayerBean>) object, fieldId);
        }
        return false;
    }
    private boolean onStatusChanged(android.databinding.ObservableInt ObservableStatus, int fieldId) {
        // fieldId 0 means the observable's value itself changed. Any other property id is ignored
        // and returns false, which queues no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onUserChanged(android.databinding.ObservableField<com.dratavan.xchat_android_core.user.bean.UserInfo> ObservableUser, int fieldId) {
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
    private boolean onPlayerChanged(android.databinding.ObservableField<com.dratavan.xchat_android_core.room.game.GameMatchInfo.DataBean.PlayerBean> ObservablePlayer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and clears them under the lock. A change that arrives while
        // binding runs sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        GameMatchViewModel viewModel = this.viewModel;
        // match state == 2
        boolean isMatching = false;
        // match state == 1
        boolean isReady = false;
        // match state != 1
        boolean notReady = false;
        // match state == 3
        boolean isMatched = false;
        // match state != 3
        boolean notMatched = false;
        int buttonSolidColor = 0;
        int buttonStrokeColor = 0;
        String buttonText = null;
        String userNick = null;
        String userAvatar = null;
        Drawable userGenderDrawable = null;
        String playerNick = null;
        String playerAvatar = null;
        Drawable playerGenderDrawable = null;

        // 0x37 covers every bit that feeds a computed value; the listener bit 0x8 alone skips all
        // reads.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // read viewModel.matchState
                ObservableInt viewModelMatchState = null;
                if (viewModel != null) {
                    viewModelMatchState = viewModel.matchState;
                }
                // Moves the slot-0 listener onto the current matchState, dropping any earlier one.
                // With no view model it passes null, and only later changes to the new observable
                // come back through onStatusChanged.
                updateRegistration(0, viewModelMatchState);

                // read viewModel.matchState.get()
                int viewModelMatchStateGet = 0;
                if (viewModelMatchState != null) {
                    viewModelMatchStateGet = viewModelMatchState.get();
                }

                // A null view model or observable leaves the state at 0, so all state flags come
                // out as not ready, not matching and not matched.
                notReady = viewModelMatchStateGet != 1;
                isReady = viewModelMatchStateGet == 1;
                notMatched = viewModelMatchStateGet != 3;
                isMatched = viewModelMatchStateGet == 3;
                isMatching = viewModelMatchStateGet == 2;
                if ((dirtyFlags & 0x100L) != 0) {
                    dirtyFlags |= isReady ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (isMatching) {
                        dirtyFlags |= 0x200L | 0x800L | 0x2000L | 0x20000L;
                    }
                    else {
                        // When not matching, bit 0x100 is set. Below, it selects the ready or
                        // success drawable before the matching check runs.
                        dirtyFlags |= 0x100L | 0x400L | 0x1000L | 0x10000L;
                    }
                }

                // Matching gives a transparent fill, a white stroke and the stop text; any other
                // state gives a 4fc4ff fill, no stroke and the start text. For state 2, buttonText
                // is R.string.stop.
                buttonSolidColor = isMatching ? getColorFromResource(this.tvMatchButton, R.color.transparent) : getColorFromResource(this.tvMatchButton, R.color.color_4fc4ff);
                buttonStrokeColor = isMatching ? getColorFromResource(this.tvMatchButton, R.color.white) : getColorFromResource(this.tvMatchButton, R.color.transparent);
                buttonText = isMatching ? this.tvMatchButton.getResources().getString(R.string.stop) : this.tvMatchButton.getResources().getString(R.string.start_match);
            }

            if ((dirtyFlags & 0x32L) != 0) {
                // read viewModel.userInfo
                ObservableField<UserInfo> viewModelUserInfo = null;
                if (viewModel != null) {
                    viewModelUserInfo = viewModel.userInfo;
                }
                // Registers slot 1 on the current userInfo, so a later set on that field reaches
                // onUserChanged and bit 0x2.
                updateRegistration(1, viewModelUserInfo);

                // read viewModel.userInfo.get()
                UserInfo userInfo = null;
                if (viewModelUserInfo != null) {
                    userInfo = viewModelUserInfo.get();
                }

                // Stays 0 when there is no user, and that case takes the girl drawable, the same
                // as any gender other than 1.
                int userInfoGender = 0;
                if (userInfo != null) {
                    userNick = userInfo.getNick();
                    userAvatar = userInfo.getAvatar();
                    userInfoGender = userInfo.getGender();
                }

                // read userInfo.getGender() == 1
                boolean userIsBoy = userInfoGender == 1;
                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= userIsBoy ? 0x80000L : 0x40000L;
                }
                // The drawable is loaded from the self-nick view's context and is later placed to
                // the right of that nick.
                userGenderDrawable = AppCompatResources.getDrawable(this.tvSelfNick.getContext(), userIsBoy ? R.drawable.game_gender_boy : R.drawable.game_gender_girl);
            }

            if ((dirtyFlags & 0x34L) != 0) {
                // read viewModel.matchedPlayer
                ObservableField<GameMatchInfo.DataBean.PlayerBean> viewModelMatchedPlayer = null;
                if (viewModel != null) {
                    viewModelMatchedPlayer = viewModel.matchedPlayer;
                }
                // Registers slot 2 on matchedPlayer, so setting a new player brings back bit 0x4
                // and rebinds only the player views.
                updateRegistration(2, viewModelMatchedPlayer);

                // read viewModel.matchedPlayer.get()
                GameMatchInfo.DataBean.PlayerBean viewModelMatchedPlayerGet = null;
                if (viewModelMatchedPlayer != null) {
                    viewModelMatchedPlayerGet = viewModelMatchedPlayer.get();
                }

                // A null player leaves nick and avatar null and gender 0, so the player row shows
                // no name and the girl drawable.
                int playerGender = 0;
                if (viewModelMatchedPlayerGet != null) {
                    playerGender = viewModelMatchedPlayerGet.getGender();
                    playerNick = viewModelMatchedPlayerGet.getNick();
                    playerAvatar = viewModelMatchedPlayerGet.getAvatar();
                }

                // read viewModel.matchedPlayer.get().getGender() == 1
                boolean playerIsBoy = playerGender == 1;
                if ((dirtyFlags & 0x34L) != 0) {
                    dirtyFlags |= playerIsBoy ? 0x80L : 0x40L;
                }
                playerGenderDrawable = AppCompatResources.getDrawable(this.tvPlayerNick.getContext(), playerIsBoy ? R.drawable.game_gender_boy : R.drawable.game_gender_girl);
            }
        }

        // Resolves the status icon. State 1 gives match_start, state 2 gives match_ing, and any
        // other state, such as 0 or 3, gives match_success.
        Drawable matchStateDrawable = null;
        if ((dirtyFlags & 0x100L) != 0) {
            matchStateDrawable = AppCompatResources.getDrawable(this.ivMatchState.getContext(), isReady ? R.drawable.match_start : R.drawable.match_success);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            if (isMatching) {
                matchStateDrawable = AppCompatResources.getDrawable(this.ivMatchState.getContext(), R.drawable.match_ing);
            }
        }
        else {
            matchStateDrawable = null;
        }

        if ((dirtyFlags & 0x32L) != 0) {
            ViewAdapter.setAvatarUrl(this.ivSelfAvatar, userAvatar);
            TextViewBindingAdapter.setDrawableRight(this.tvSelfNick, userGenderDrawable);
            TextViewBindingAdapter.setText(this.tvSelfNick, userNick);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ViewAdapter.setAvatarUrl(this.ivPlayerAvatar, playerAvatar);
            TextViewBindingAdapter.setDrawableRight(this.tvPlayerNick, playerGenderDrawable);
            TextViewBindingAdapter.setText(this.tvPlayerNick, playerNick);
        }
        // Listeners are set only when the listener changes or on a full refresh. All three targets
        // share one listener, so it must tell them apart by view.
        if ((dirtyFlags & 0x28L) != 0) {
            this.ivAction.setOnClickListener(clickListener);
            this.tvReadyAction.setOnClickListener(clickListener);
            this.tvMatchButton.setOnClickListener(clickListener);
        }
        // The state flags go to ViewAdapter.setAvatarUrl one per view: matched for the player row,
        // matching for the title, ready for the ready action and both rings, not matched for the
        // button and not ready for the status text.
        if ((dirtyFlags & 0x31L) != 0) {
            ViewAdapter.setAvatarUrl(this.llMatchedPlayer, isMatched);
            ViewAdapter.setAvatarUrl(this.tvTitle, isMatching);
            ViewAdapter.setAvatarUrl(this.tvReadyAction, isReady);
            ViewAdapter.setAvatarUrl(this.tvMatchButton, notMatched);
            TextViewBindingAdapter.setText(this.tvMatchButton, buttonText);
            // The 30, 1.0F and the two colours go to ViewAdapter.setViewBackground, so the button
            // fill and stroke follow the state computed above.
            ViewAdapter.setViewBackground(this.tvMatchButton, buttonSolidColor, 30, 1.0F, buttonStrokeColor);
            ImageViewBindingAdapter.setImageDrawable(this.ivMatchState, matchStateDrawable);
            ViewAdapter.setAvatarUrl(this.tvMatchStatus, notReady);
            ViewAdapter.setAvatarUrl(this.vRingOne, isReady);
            ViewAdapter.setAvatarUrl(this.vRingTwo, isReady);
        }
        // The ring backgrounds never depend on data, so they are drawn only on a full refresh and
        // not on later state changes.
        if ((dirtyFlags & 0x20L) != 0) {
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.vRingOne, getColorFromResource(this.vRingOne, R.color.transparent), 30, 1.0F, getColorFromResource(this.vRingOne, R.color.color_4fc4ff));
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.vRingTwo, getColorFromResource(this.vRingTwo, R.color.transparent), 30, 1.0F, getColorFromResource(this.vRingTwo, R.color.color_4fc4ff));
        }
    }
}
