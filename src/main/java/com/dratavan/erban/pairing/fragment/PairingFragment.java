/*
 * Shows a swipeable stack of pairing cards loaded page by page through PairingPresenter, with pass
 * and like buttons, a gender filter, a voice-clip play toggle and a match dialog. Cards arrive in
 * showCards, which gives each one a shuffled background and refills the adapter. Swipes, whether
 * dragged by the user or driven by swipeCard's animator, end in onSwiped2, which sends a like on
 * LEFT, removes the top card and fetches the next page once only the empty view is left. A loading
 * overlay hides the container until the mDataLoaded handshake completes, and showError puts back
 * the last removed card.
 */
package com.dratavan.erban.pairing.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.widget.VoiceCardRecyclerView;
import com.dratavan.erban.avroom.AnimationEndListener;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.pairing.EditPairingDataActivity;
import com.dratavan.erban.pairing.adapter.PairingListAdapter;
import com.dratavan.erban.pairing.presenter.PairingPresenter;
import com.dratavan.erban.pairing.view.PairingListView;
import com.dratavan.erban.pairing.widget.PairingCardLayoutManager;
import com.dratavan.erban.pairing.widget.PairingItemTouchCallback;
import com.dratavan.erban.pairing.widget.SelectGenderDialog;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.pairing.PairingModel;
import com.dratavan.xchat_android_core.pairing.bean.PairingCardInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_library.base.mvp.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 配对卡列表 </p>
 */
@RequiresPresenter(value = PairingPresenter.class)
public class PairingFragment extends BaseMvpFragment<PairingListView, PairingPresenter>
        implements View.OnClickListener, PairingListView, PairingItemTouchCallback.SwipeListener {

    /**
     * Filled by PairingFragment_ViewBinding when onFindViews binds; these stay null until then and
     * are nulled again on unbind.
     */
    VoiceCardRecyclerView recyclerViewCard;
    RelativeLayout mRelativeLayoutContainer;
    ImageView mImageViewNotFeel;
    ImageView mImageViewBeckoning;
    ImageView mImageViewPairingEdit;
    ImageView mImageViewFiltrate;
    ImageView mImageViewStatus;
    ImageView mViewBackground;
    View mRelativeLoading;
    ImageView mImageViewCover;
    TitleBar mTitleBar;
    ViewStub mViewStub;
    /**
     * Not bound by ButterKnife; it is set only when showReloadView first inflates mViewStub, so
     * null also means the stub was never inflated.
     */
    TextView mTextViewReload;

    private ItemTouchHelper mItemTouchHelper;
    private PairingItemTouchCallback mCardTouchCallback;
    private PairingCardLayoutManager mCardLayoutManager;
    private PairingListAdapter mPairingListAdapter;
    /**
     * Time of the last swipeCard call that was accepted, used to drop calls made less than 1000 ms
     * later.
     */
    private long mLastSwipeTime;
    /**
     * Holds only the newest loading timer, because each showLoadingScreen call overwrites it;
     * onDestroy disposes it.
     */
    private Disposable mReloadDisposable;
    /**
     * Page sent with loadCards. loadNextPage and setGenderFilter pre-increment it, onLoginEvent
     * resets it to 1, and showCards overwrites it from the presenter's counts.
     */
    private int mPageIndex = 1;
    /**
     * A two-step handshake. showLoadingScreen clears it; the first of showCards, showProgress or
     * onLoadingTimeout sets it; the second one reveals the card container.
     */
    private boolean mDataLoaded;
    /**
     * Filter passed to every loadCards; it starts at 3 and is set back to 3 by onLoginEvent and by
     * the NEED_COMPLETE_DATA branch of showProgress.
     */
    private int mGender = 3;
    /**
     * Top card captured just before onSwiped2 removes it, so that showError can reinsert it at
     * position 0.
     */
    private PairingCardInfo mLastCardInfo;
    /**
     * Flipped by the play button; while true, showCards and updateVoiceStatus start the new top
     * card's voice on their own.
     */
    private boolean mIsPlaying = false;
    /**
     * Set only when initViews issues the first load and cleared only in showProgress; while it is
     * set, onLoginEvent skips its reload.
     */
    private boolean mIsRequesting = false;
    /**
     * Arrays.asList gives a fixed-size list, but Collections.shuffle only swaps elements, so
     * showCards can reorder it in place.
     */
    private final List<Integer> cardBackgroundResIds = Arrays.asList(
            R.mipmap.bg_pairing_card1, R.mipmap.bg_pairing_card2, R.mipmap.bg_pairing_card3,
            R.mipmap.bg_pairing_card4, R.mipmap.bg_pairing_card5, R.mipmap.bg_pairing_card6,
            R.mipmap.bg_pairing_card7, R.mipmap.bg_pairing_card8, R.mipmap.bg_pairing_card9,
            R.mipmap.bg_pairing_card10);

    public static PairingFragment newInstance() {
        return new PairingFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pairing_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the two @Subscribe methods receive events for as
        // long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReloadDisposable != null) {
            mReloadDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the player and resets the play icon; onHiddenChanged does
        // the same when the fragment is hidden or shown.
        resetVoicePlayState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        resetVoicePlayState();
    }

    @Override
    public void onFindViews() {
        // Assigns every bound view field; onSetListener and initiate dereference those fields.
        ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {
        mImageViewNotFeel.setOnClickListener(this);
        mImageViewBeckoning.setOnClickListener(this);
        mImageViewPairingEdit.setOnClickListener(this);
        mImageViewFiltrate.setOnClickListener(this);
        mImageViewStatus.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        StatusBarUtils.setStatusBarStyle(getActivity(), false);
        // The view is attached before initViews so that presenter callbacks from the first
        // loadCards can reach this fragment.
        getMvpPresenter().attachMvpView(this);
        initViews();
        initEmptyView();
    }

    private void initViews() {
        // Without a cached login user no load is made here; the later LoginEvent triggers it,
        // because mIsRequesting stays false.
        if (UserModel.get().getCacheLoginUserInfo() != null) {
            mIsRequesting = true;
            getMvpPresenter().loadCards(false, mGender, mPageIndex, 0);
        }
        // Clears mDataLoaded, so both the first load callback and the 2-second timer must arrive
        // before the cards become visible.
        showLoadingScreen();
        mPairingListAdapter = new PairingListAdapter(null);
        recyclerViewCard.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCard.setAdapter(mPairingListAdapter);
        mCardTouchCallback = new PairingItemTouchCallback();
        mCardTouchCallback.setListener(this);
        mItemTouchHelper = new ItemTouchHelper(mCardTouchCallback);
        mCardLayoutManager = new PairingCardLayoutManager(recyclerViewCard, mItemTouchHelper);
        recyclerViewCard.setLayoutManager(mCardLayoutManager);
        // Attaching the helper routes user drags to mCardTouchCallback, which reports back through
        // onSwiping and onSwiped2.
        mItemTouchHelper.attachToRecyclerView(recyclerViewCard);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleBar.setImmersive(true);
        } else {
            mTitleBar.setImmersive(false);
        }
        mTitleBar.setLeftText("缘分配对");
        mTitleBar.setLeftDrawPadding((int) getResources().getDimension(R.dimen.dp_15));
        mTitleBar.setLeftTextColor(Color.WHITE);
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
        // Fades the card by up to 20%; a ratio of 0.5 either way gives alpha 0.9, and a full ratio
        // of 1 gives 0.8.
        viewHolder.itemView.setAlpha(1f - Math.abs(ratio) * 0.2f);
    }

    @Override
    public void onSwiped2(RecyclerView.ViewHolder viewHolder, int position, int direction) {
        // The empty card is an adapter item, so a swipe on it is undone and bounced the other way.
        // Because swipeCard ignores calls within 1000 ms of the last accepted one, the bounce does
        // not play if a button swipe ran just before.
        if (viewHolder.itemView == mPairingListAdapter.getEmptyView()) {
            // 如果是空卡片就直接恢复位置，然后再播放动画
            mCardTouchCallback.clearView(recyclerViewCard, viewHolder);
            if (direction == ItemTouchHelper.RIGHT) {
                swipeCard(10, ItemTouchHelper.LEFT);
            } else {
                swipeCard(10, ItemTouchHelper.RIGHT);
            }
            showNoMoreCardsToast();
        } else {
            // Only LEFT sends likeCard, with the top item and its match degree; the other
            // direction just discards the card.
            if (direction == ItemTouchHelper.LEFT) {
                getMvpPresenter().likeCard(mPairingListAdapter.getItem(0), mPairingListAdapter.getItem(0).getMatchDegree());
            }
            viewHolder.itemView.setAlpha(1f);
            // Saved before removal so that a failed like reported through showError can restore
            // it.
            mLastCardInfo = mPairingListAdapter.getItem(0);
            mPairingListAdapter.removeItem(position);
            // Only the empty view remains, so the overlay and audio are reset and the next page is
            // requested.
            if (mPairingListAdapter.getItemCount() == mPairingListAdapter.getEmptyViewCount()) {
                showLoadingScreen();
                AudioPlayer.getInstance().release();
                // Posting defers the request until the current swipe handling on the main thread
                // has finished.
                recyclerViewCard.post(() -> loadNextPage());
            } else {
                updateVoiceStatus(mPairingListAdapter.getItem(0));
            }
        }
    }


    private void loadNextPage() {
        // Pre-increment: from page 1 this requests page 2.
        getMvpPresenter().loadCards(true, mGender, ++mPageIndex, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_not_feel:      // 不感兴趣，左滑
                swipeCard(500, ItemTouchHelper.LEFT);
                break;
            case R.id.iv_beckoning:     // 心动、有缘，右滑
                swipeCard(500, ItemTouchHelper.RIGHT);
                break;
            case R.id.st_edit:
            case R.id.iv_edit:
                EditPairingDataActivity.star(mContext);
                break;
            case R.id.iv_filtrate:
                SelectGenderDialog selectGenderDialog = new SelectGenderDialog(mContext);
                selectGenderDialog.show();
                selectGenderDialog.setOnConfirmListener(this::setGenderFilter);
                break;
            // Retry from the error stub reloads the current mPageIndex without advancing it.
            case R.id.tv_reload:
                mViewStub.setVisibility(View.GONE);
                showLoadingScreen();
                getMvpPresenter().loadCards(true, mGender, mPageIndex, 0);
                break;
            case R.id.iv_play_or_pause:
                // Flips mIsPlaying before asking the presenter to toggle the top card's voice;
                // with no cards it only shows the toast.
                if (!ListUtils.isEmpty(mPairingListAdapter.getData())) {
                    mIsPlaying = !mIsPlaying;
                    getMvpPresenter().toggleAudio(mPairingListAdapter.getItem(0).getVoiceControl());
                } else {
                    showNoMoreCardsToast();
                }
                break;
            default:
                break;
        }
    }

    private void setGenderFilter(int gender) {
        // The new filter also advances the page; from page 1 it requests page 2 with the chosen
        // gender.
        mGender = gender;
        showLoadingScreen();
        getMvpPresenter().loadCards(true, gender, ++mPageIndex, 0);
    }


    /**
     * 滑动卡片，有渐变动画
     *
     * @param duration 动画执行时间
     * @param dir      ItemTouchHelper.LEFT 左滑，ItemTouchHelper.RIGHT 右滑
     */
    private void swipeCard(long duration, int dir) {
        long swipeTime = System.currentTimeMillis();
        // Throttle: a call 300 ms after the last accepted swipe returns at once and leaves
        // mLastSwipeTime unchanged.
        if (swipeTime - mLastSwipeTime < 1000) {
            return;
        }
        mLastSwipeTime = swipeTime;
        RecyclerView.ViewHolder viewHolder = recyclerViewCard.getChildViewHolder(mCardLayoutManager.getTopView());
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setTarget(viewHolder.itemView);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // startSwipe puts the helper into swipe state for this holder, so the offsets
                // drawn below act as a swipe.
                mItemTouchHelper.startSwipe(viewHolder);
            }
        });
        animator.addUpdateListener(animation -> {
            // Each frame offsets the card by t times its width, negative for LEFT; with a width of
            // 1000 px and t = 0.3, a LEFT swipe draws it at -300.
            float t = animation.getAnimatedFraction();
            if (animation.getAnimatedFraction() == 1f) {
                // The final frame hands the finished swipe to the callback instead of drawing it,
                // then unfreezes the layout.
                mCardTouchCallback.onSwiped(viewHolder, dir == ItemTouchHelper.LEFT ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                recyclerViewCard.setLayoutFrozen(false);
            } else {
                mCardTouchCallback.onChildDraw(recyclerViewCard.getCanvas(),
                        recyclerViewCard,
                        viewHolder,
                        dir == ItemTouchHelper.LEFT ? -viewHolder.itemView.getWidth() * t : viewHolder.itemView.getWidth() * t,
                        viewHolder.itemView.getTranslationY(),
                        ItemTouchHelper.ACTION_STATE_SWIPE, false);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    private void showMatchSucceedDialog(PairingCardInfo pairingCardInfo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pairing_succeed, null);
        ImageView mineView = (ImageView) view.findViewById(R.id.iv_cover1);
        // Both avatars use the same size and color arguments: the login user's in the first slot
        // and the matched card's in the second.
        ImageLoader.loadWithSize(view.getContext(), UserModel.get().getAvatar(), mineView, (int) view.getResources().getDimension(R.dimen.dp_1), Color.parseColor("#ffffff"));
        ImageView urView = (ImageView) view.findViewById(R.id.iv_cover2);
        ImageLoader.loadWithSize(view.getContext(), pairingCardInfo.getAvatar(), urView, (int) view.getResources().getDimension(R.dimen.dp_1), Color.parseColor("#ffffff"));
        view.findViewById(R.id.tv_star_chat).setOnClickListener(v -> onStarChatClick(pairingCardInfo, v));
        view.findViewById(R.id.iv_close).setOnClickListener(this::onDialogClose);
        getDialogManager().showCustomViewDialog(view);
    }

    private void onStarChatClick(PairingCardInfo pairingCardInfo, View v) {
        // Opens the P2P chat with the card's uid followed by a fixed suffix, then dismisses the
        // match dialog.
        NimP2PMessageActivity.start(mContext, pairingCardInfo.getUid() + "mark");
        getDialogManager().dismissDialog();
    }

    private void onDialogClose(View v) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void updateCard(PairingCardInfo info, boolean isMatched) {
        // Only a match opens the dialog; an unmatched result leaves the screen as it is.
        if (isMatched) {
            showMatchSucceedDialog(info);
        }
    }

    @Override
    public void showCards(boolean refresh, List<PairingCardInfo> info, int loadCount, int minPageSize) {
        // Equal counts set the page to 0 and anything else sets it to minPageSize. With 10 and 10
        // it becomes 0, so loadNextPage then asks for page 1; with 7 and 10 it becomes 10, and the
        // next page is 11.
        if (loadCount == minPageSize) {
            mPageIndex = 0;
        } else {
            mPageIndex = minPageSize;
        }
        // One step of the mDataLoaded handshake.
        if (mDataLoaded) {
            mRelativeLayoutContainer.setVisibility(View.VISIBLE);
            mRelativeLoading.setVisibility(View.GONE);
        }
        // The reload stub is hidden only if it was ever inflated.
        if (mTextViewReload != null) {
            mViewStub.setVisibility(View.GONE);
        }
        mDataLoaded = true;
        // The shuffle runs on every load and i % size wraps past ten cards; with 12 cards, the
        // 11th and 12th reuse the first two shuffled backgrounds.
        Collections.shuffle(cardBackgroundResIds);
        for (int i = 0; i < info.size(); i++) {
            PairingCardInfo pairingCardInfo = info.get(i);
            int resId = cardBackgroundResIds.get(i % cardBackgroundResIds.size());
            pairingCardInfo.setResourceId(resId);
        }
        // The adapter is cleared before the empty check, so an empty page leaves only the empty
        // view and the voice button unchanged.
        mPairingListAdapter.getData().clear();
        mPairingListAdapter.notifyDataSetChanged();
        if (ListUtils.isEmpty(info)) {
            return;
        }
        mPairingListAdapter.addData(info);
        // Same rule as updateVoiceStatus, applied to the new top card.
        if (TextUtils.isEmptyText(mPairingListAdapter.getItem(0).getVoiceControl())) {
            mImageViewStatus.setVisibility(View.INVISIBLE);
            AudioPlayer.getInstance().release();
        } else {
            if (mIsPlaying) {
                getMvpPresenter().playAudio(mPairingListAdapter.getItem(0).getVoiceControl());
            }
            mImageViewStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(int code, String errorMsg) {
        // Puts the last swiped card back on top and refreshes the voice button for it.
        mPairingListAdapter.addData(0, mLastCardInfo);
        mPairingListAdapter.notifyDataSetChanged();
        updateVoiceStatus(mPairingListAdapter.getItem(0));
        // NUMBER_OF_FINISHED shows the server message as a tip, and INFORMATION_NOT_COMPLETION
        // asks the user to complete the profile; other codes only restore the card.
        if (code == PairingModel.get().NUMBER_OF_FINISHED) {
            getDialogManager().showTip((CharSequence) errorMsg);
        } else if (code == PairingModel.get().INFORMATION_NOT_COMPLETION) {
            showCompleteInfoDialog();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Posted to the view's queue. true shows the pause icon and false shows the play icon, and
        // the adapter is redrawn either way.
        mImageViewStatus.post(() -> updateVoiceIcon(isRefreshing));
        mPairingListAdapter.notifyDataSetChanged();
    }

    private void updateVoiceIcon(boolean refresh) {
        mImageViewStatus.setImageResource(refresh ? R.drawable.ic_pairing_voice_pase : R.drawable.ic_pairing_voice_play);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showProgress(int code) {
        // Load failure path: completes a handshake step, ends the first request, and either resets
        // the filter after a toast or shows the reload stub.
        if (mDataLoaded) {
            mRelativeLayoutContainer.setVisibility(View.VISIBLE);
            mRelativeLoading.setVisibility(View.GONE);
        }
        mDataLoaded = true;
        mIsRequesting = false;
        if (code == PairingModel.get().NEED_COMPLETE_DATA) {
            ToastUtils.show("请先完善配对卡");
            mGender = 3;
        } else {
            showReloadView();
        }
    }

    private void showReloadView() {
        // A ViewStub can be inflated only once, so later failures just make it visible again;
        // clicks on the inflated root and the reload text both go to onClick.
        if (mTextViewReload == null) {
            View inflate = mViewStub.inflate();
            mTextViewReload = ((TextView) mView.findViewById(R.id.tv_reload));
            inflate.setOnClickListener(this);
            mTextViewReload.setOnClickListener(this);
        } else {
            mViewStub.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingScreen() {
        mDataLoaded = false;
        mRelativeLoading.setVisibility(View.VISIBLE);
        mRelativeLayoutContainer.setVisibility(View.INVISIBLE);
        ImageLoader.loadWithSize(mContext, UserModel.get().getAvatar(), mImageViewCover, (int) getResources().getDimension(R.dimen.dp_1), Color.parseColor("#ffffff"));
        // bindToLifecycle ties the timer to the fragment's lifecycle, and observeOn delivers
        // onLoadingTimeout on the main thread.
        mReloadDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadingTimeout);
    }

    /**
     * The timer's tick value is not used; only the handshake matters.
     */
    private void onLoadingTimeout(Long aLong) throws Exception {
        if (mDataLoaded) {
            mRelativeLayoutContainer.setVisibility(View.VISIBLE);
            mRelativeLoading.setVisibility(View.GONE);
        }
        mDataLoaded = true;
    }

    private void initEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_pairing_card_empty_view, null);
        // -1 is MATCH_PARENT for both sides, so the empty card fills the stack; its edit button
        // goes through onClick to the editor.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        emptyView.findViewById(R.id.st_edit).setOnClickListener(this);
        emptyView.findViewById(R.id.kf_report).setOnClickListener(this::onReportClick);
        mPairingListAdapter.setEmptyView(emptyView);
    }

    private void onReportClick(View view) {
        showNoMoreCardsToast();
    }

    private void updateVoiceStatus(PairingCardInfo pairingCardInfo) {
        // Without a voice clip the play button is hidden and the player released; otherwise, if
        // mIsPlaying is set, the clip starts at once.
        if (TextUtils.isEmptyText(pairingCardInfo.getVoiceControl())) {
            mImageViewStatus.setVisibility(View.INVISIBLE);
            AudioPlayer.getInstance().release();
        } else {
            if (mIsPlaying) {
                getMvpPresenter().playAudio(pairingCardInfo.getVoiceControl());
            }
            mImageViewStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mIsPlaying is left unchanged, so the next card change may start playback again.
     */
    public void resetVoicePlayState() {
        AudioPlayer.getInstance().release();
        mPairingListAdapter.notifyDataSetChanged();
        mImageViewStatus.setImageResource(R.drawable.ic_pairing_voice_play);
    }

    public void loadCardsIfEmpty() {
        // Runs only after initViews has created the adapter and while it holds no data, reusing
        // the current page and filter.
        if (mPairingListAdapter != null && ListUtils.isEmpty(mPairingListAdapter.getData())) {
            getMvpPresenter().loadCards(false, mGender, mPageIndex, 0);
        }
    }

    private void showCompleteInfoDialog() {
        getDialogManager().showOkCancelNoTitle(getString(R.string.pairing_complete_information), "去完善", "放弃", false, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // Only the confirm button opens the editor; cancelling just closes the dialog.
                EditPairingDataActivity.star(mContext);
            }
        });
    }

    private void showNoMoreCardsToast() {
        toast("暂无更多配对卡片");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Skipped while the first request from initViews is still pending; otherwise the filter
        // and page are reset and page 1 is loaded.
        if (mIsRequesting) {
            return;
        }
        mGender = 3;
        mPageIndex = 1;
        getMvpPresenter().loadCards(false, mGender, mPageIndex, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        // Refreshes the loading cover once the login user's info, and with it the avatar, has
        // loaded.
        ImageLoader.loadWithSize(mContext, UserModel.get().getAvatar(), mImageViewCover, (int) getResources().getDimension(R.dimen.dp_1), Color.parseColor("#ffffff"));
    }
}
