/*
 * Shows a room's mic seats in a RecyclerView and overlays one ImageView per seat for face
 * animations, plus a second stacked set used by the dragon-bar events. After the first layout (or
 * 500 ms after an adapter is bound), makeViews measures each seat's on-screen center, creates both
 * overlay sets and publishes the seat center points to AvRoomDataManager. Room events from the
 * chat-room observable and ReceiveFaceEvent posts from EventBus then look up a seat by uid and
 * play an animation in the matching overlay. Speaking updates restart a glow on each seat's halo
 * view, and release disposes subscriptions and clears the overlays.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.CpMicAdapter;
import com.dratavan.erban.avroom.adapter.MicAdapter;
import com.dratavan.erban.avroom.adapter.MicEventListener;
import com.dratavan.erban.avroom.adapter.MicLongClickListener;
import com.dratavan.erban.avroom.adapter.BaseMicAdapter;
import com.dratavan.erban.avroom.helper.LuckyMicHelper;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.databinding.RoomInfoBinding;
import com.dratavan.erban.ui.face.FaceAnimationFactory;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 *     麦序展示
 */
public class MicroView extends RelativeLayout {

    public RecyclerView recyclerView;
    private RoomInfoBinding mBinding;
    /**
     * Subtracted from each seat's y in setMicCenterPoint, so the published points exclude the
     * status bar.
     */
    private int statusBarHeight = 0;
    /**
     * Size in pixels of the gift image that the published center points are offset for (80dp, set
     * in init).
     */
    private int giftWidth;
    private int giftHeight;
    /**
     * Keyed by mic position, and rebuilt together by makeViews, so both arrays hold one ImageView
     * per visible seat at the same spot.
     */
    private SparseArray<ImageView> faceImageViews, dragonBarImageViews;
    private Context mContext;
    private MicEventListener onMicroItemClickListener;
    private MicLongClickListener onLongMicroItemClickListener;
    /**
     * Holds the room-event and animation subscriptions; release disposes it and sets it to null,
     * after which new subscriptions are no longer tracked.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Set after the first layout and cleared by release; the delayed task in bindAdapter only
     * rebuilds overlays when it is true.
     */
    boolean isCalledOnLayout;
    public LuckyMicHelper luckMicHelper;


    public void setOnMicroItemClickListener(MicEventListener onMicroItemClickListener) {
        this.onMicroItemClickListener = onMicroItemClickListener;
        // The listener may be set after construction, when the adapter was already bound with a
        // null listener, so it is pushed to the current adapter here.
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseMicAdapter) {
            BaseMicAdapter adapter = (BaseMicAdapter) recyclerView.getAdapter();
            adapter.setItemClickListener(onMicroItemClickListener);
        }
    }

    public void setOnLongMicroItemClickListener(MicLongClickListener long_listener) {
        this.onLongMicroItemClickListener = long_listener;
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseMicAdapter) {
            BaseMicAdapter adapter = (BaseMicAdapter) recyclerView.getAdapter();
            adapter.setLongClickListener(long_listener);
        }
    }

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Overlays are built only on the first layout since init or release, and only if none
        // exist yet, so later layout passes do not recreate them.
        if (!isCalledOnLayout) {
            if (faceImageViews.size() == 0) {
                makeViews();
            }
            isCalledOnLayout = true;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for ReceiveFaceEvent posts handled by onReceiveFace; it is unregistered in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    private void subMsg() {
        // Each event goes to onReceiveRoomEvent; on error the method subscribes again, so one
        // failed stream does not end room updates.
        Disposable disposables = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) event -> onReceiveRoomEvent(event), e -> {
                    // resubscribe after an error
                    subMsg();
                });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposables);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void onReceiveRoomEvent(RoomEvent roomEvent) {
        // An event code of 0 is ignored; codes not matched by the switch fall through with no
        // effect.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            // Codes 45, 46 and 47 all animate the dragon-bar overlay and differ only in the
            // hasString, hasZ and hasBlast flags passed on.
            case 45:
                onDragonBarOpen((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), true, false, false);
                break;
            case 46:
                onDragonBarOpen((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), false, true, true);
                break;
            case 47:
                onDragonBarOpen((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), true, true, false);
                break;
            case 48:
                onDragonBarCancel((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment());
                break;
            case 13:
                onSpeakQueueUpdate(roomEvent.getMicPositionList());
                break;
        }
    }


    private void onDragonBarCancel(FaceAttachment face) {
        int micPosition = AvRoomDataManager.get().getMicPosition(face.getUid());
        // Positions of -1 and above go on to the lookup, which returns null for a position with no
        // overlay and then returns early.
        if (micPosition < -1) return;
        ImageView imageView = dragonBarImageViews.get(micPosition);
        if (imageView == null) {
            return;
        }
        // Only clears the image; the overlay view itself stays in place for the next animation.
        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }


    private void onDragonBarOpen(FaceAttachment face, boolean hasString, boolean hasZ, boolean hasBlast) {
        List<FaceReceiveInfo> faceReceiveInfos = face.getFaceReceiveInfos();
        // A null or empty receiver list plays nothing.
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }
        faceAnima(faceReceiveInfos, true, hasString, hasZ, hasBlast);
    }

    private int getFaceSize() {
        // 73dp converted to pixels for the current screen density, used as the width and height of
        // each overlay.
        return DensityUtil.dip2px(mContext, 73);
    }

    public SparseArray<ImageView> setMicCenterPoint() {
        // A new array is built on every call, so the null check below only skips a position
        // already filled in this same call.
        SparseArray<ImageView> imgViewArray = new SparseArray<>(8);
        SparseArray<Point> pointArray = new SparseArray<>();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            // View index and mic position are the same value here, so child i is treated as mic i.
            int pos = getRealPosition(i);
            int[] location = new int[2];
            // When the seat has a micro_layout child, its bounds rather than the whole item are
            // used to find the center.
            View microLayout = childView.findViewById(R.id.micro_layout);
            if (microLayout != null) {
                childView = microLayout;
            }
            childView.getLocationInWindow(location);
            // The published point is the top-left at which a gift image would sit centered on the
            // seat, e.g. seat left 100, width 200, giftWidth 160 gives x = 100 + 100 - 80 = 120.
            int x = location[0] + childView.getWidth() / 2 - giftWidth / 2;
            int y = location[1] + childView.getHeight() / 2 - giftHeight / 2 - statusBarHeight;
            int faceSize = getFaceSize();


            if (imgViewArray.get(pos) == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(faceSize, faceSize);
                childView.getLocationInWindow(location);
                int[] rootLocation = new int[2];
                getLocationInWindow(rootLocation);
                // Margins are relative to this layout: seat left 100, root left 0, width 200,
                // faceSize 146 gives leftMargin = 100 - 0 + 100 - 73 = 127, centering the overlay
                // on the seat.
                params.leftMargin = location[0] - rootLocation[0] + childView.getWidth() / 2 - (faceSize / 2);
                params.topMargin = location[1] - rootLocation[1] + childView.getHeight() / 2 - (faceSize / 2);


                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imgViewArray.put(pos, imageView);
                addView(imageView);

            }
            pointArray.put(pos, new Point(x, y));

        }
        // Shared with other code through AvRoomDataManager; each call replaces the map with the
        // points of the seats currently laid out.
        AvRoomDataManager.get().mMicPointMap = pointArray;
        return imgViewArray;
    }

    public BaseMicAdapter getAdapter() {
        return (BaseMicAdapter) recyclerView.getAdapter();
    }

    private void init(Context context) {
        this.mContext = context;
        // Created before subMsg so the room-event subscription is tracked for release.
        compositeDisposable = new CompositeDisposable();
        subMsg();
        inflate(mContext, R.layout.layout_micro_view, this);
        // Binding is taken from the inflated container, so inflate must run first.
        mBinding = DataBindingUtil.bind(findViewById(R.id.container));
        recyclerView = findViewById(R.id.recycler_view);
        luckMicHelper = new LuckyMicHelper(recyclerView, this);
        // The adapter type is chosen once, from the room type when the view is constructed.
        if (AvRoomDataManager.get().isCpRoom())
            bindAdapter(new CpMicAdapter(mContext));
        else
            bindAdapter(new MicAdapter(mContext));
        giftWidth = DensityUtil.dip2px(mContext, 80);
        giftHeight = DensityUtil.dip2px(mContext, 80);
        // Created after bindAdapter, which only schedules work; onLayout reads these, so they must
        // exist before the first layout.
        faceImageViews = new SparseArray<>(8);
        dragonBarImageViews = new SparseArray<>(8);
        mBinding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
        statusBarHeight = TitleBar.getStatusBarHeight();

    }

    public void updateRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        mBinding.setRoomInfo(roomInfo);
        // Title shows the room description with invisible characters replaced; if there is none,
        // managers see an edit prompt and others a no-description text.
        if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
            mBinding.titleView.setText(InvisibleCharUtils.replaceInvisibleChars(roomInfo.getRoomDesc()));
        } else if (AvRoomDataManager.get().isManager()){
            mBinding.titleView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_manager_edit_desc));
        }else {
            mBinding.titleView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
        }
        // The cover view is shown only to managers.
        if (AvRoomDataManager.get().isManager()) {
            mBinding.coverView.setVisibility(VISIBLE);
        } else {
            mBinding.coverView.setVisibility(GONE);
        }
        mBinding.subtitleView.setText(roomInfo.getRoomTag());
    }

    public void onSpeakQueueUpdate(List<Integer> speakMicList) {
        int micCount = recyclerView.getChildCount();
        for (int i = 0; i < speakMicList.size(); i++) {
            int pos = speakMicList.get(i);
            // Positions beyond the current child count and the -1 position are skipped, so
            // getChildAt below gets an existing child.
            if (pos >= micCount || pos == -1) {
                continue;
            }
            View childView = recyclerView.getChildAt(getWavePosition(pos));
            View haloView = childView.findViewById(R.id.iv_halo);
            if(haloView == null){
                continue;
            }
            // Seats with no halo view or no queue member are skipped before any animation is
            // created.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(speakMicList.get(i)) ;
            if(roomQueueInfo == null){
                continue;
            }

            String color = NobleUtil.getHaloViewColorByLocal("halo", roomQueueInfo.mChatRoomMember);
            // The glow is sized to the halo view with a radius of three quarters of its width, in
            // the member's halo color.
            Disposable disposables =  FaceAnimationFactory.createGlowAnimation(mContext, haloView.getWidth(), haloView.getHeight(), NobleUtil.getColor(color),haloView.getWidth() * 3 / 4).subscribe((animationDrawable, throwable) -> {

                        // only restart the halo once the previous animation has reached its last frame
                        boolean isViceover = false;
                        // If the halo already runs an AnimationDrawable that is not on its last
                        // frame, the new glow is dropped, so rapid speak updates do not restart it
                        // mid-cycle.
                        if (null != haloView.getBackground() && haloView.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animation = (AnimationDrawable) haloView.getBackground();
                            if (animation.getCurrent() == animation.getFrame(animation.getNumberOfFrames() - 1)) {
                                isViceover = true;
                            }
                        } else {
                            isViceover = true;
                        }
                        if (isViceover) {
                            // A failed or empty creation leaves the current background unchanged.
                            if (animationDrawable != null) {
                                haloView.setBackground(animationDrawable);
                                animationDrawable.start();
                            }
                        }
                    });
            if (compositeDisposable != null) {
                compositeDisposable.add(disposables);
            }
        }

    }

    private int getWavePosition(int micPos) {
        return micPos;
    }
    private int getRealPosition(int viewPos) {
        return viewPos;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> faceReceiveInfos = event.getFaceReceiveInfos();
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }
        // Face events use the face overlays and enable all three effect flags.
        faceAnima(faceReceiveInfos, false, true, true, true);
    }


    public void release() {
        if (compositeDisposable != null) {
            // Disposing stops pending face and glow animation callbacks and the room-event stream.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        // Only BaseMicAdapter holders are reset. Other holders are left as they are.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View convertView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(convertView);
            if (holder instanceof BaseMicAdapter.MicViewHolder) {
                ((BaseMicAdapter.MicViewHolder) holder).reset();
            }
        }

        // Indexes 0 to size minus 1 are used as keys here, matching mic positions starting at 0.
        for (int i = 0; i < faceImageViews.size(); i++) {
            ImageView imageView = faceImageViews.get(i);
            if (imageView == null) continue;
            imageView.setImageDrawable(null);
            imageView.clearAnimation();
        }
        for (int i = 0; i < dragonBarImageViews.size(); i++) {
            ImageView imageView = dragonBarImageViews.get(i);
            if (imageView == null) continue;
            imageView.setImageDrawable(null);
            imageView.clearAnimation();
        }
        luckMicHelper.release();
        // Cleared so the next layout builds the overlays again.
        isCalledOnLayout = false;

    }

    private void faceAnima(List<FaceReceiveInfo> faceReceiveInfos, boolean isDragonBar, boolean hasString, boolean hasZ, boolean hasBlast) {
        for (FaceReceiveInfo info : faceReceiveInfos) {
            int micPosition = AvRoomDataManager.get().getMicPosition(info.getUid());
            // Positions of -1 and above reach the lookup; a missing overlay skips that receiver
            // and continues with the rest.
            if (micPosition < -1) continue;
            ImageView imageView;
            if (isDragonBar)
                imageView = dragonBarImageViews.get(micPosition);
            else
                imageView = faceImageViews.get(micPosition);
            if (imageView == null) {
                continue;
            }
            // The animation is built at the overlay's current size; the callback ignores the error
            // argument and acts only on a non-null drawable.
            Disposable disposables = FaceAnimationFactory.createFaceAnimation(info, mContext, imageView.getWidth(), imageView.getHeight(), hasString, hasZ, hasBlast).subscribe((listDrawable, throwable) -> {
                if (listDrawable != null) {
                    Drawable drawable = imageView.getDrawable();
                    // A running animation is stopped before replacing it, so two animations never
                    // share one ImageView.
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable anim = (AnimationDrawable) drawable;
                        anim.stop();
                        imageView.clearAnimation();
                    }
                    imageView.setImageDrawable(listDrawable);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // One shot: the animation stops on its last frame instead of looping.
                    listDrawable.setOneShot(true);
                    listDrawable.start();
                }
            });
            if (compositeDisposable != null) {
                compositeDisposable.add(disposables);
            }
        }
    }


    private void removeFaceAndDragonView(SparseArray<ImageView> array) {
        if (array == null) return;
        for (int i = 0; i < array.size(); i++) {
            // Reads by keyAt so non-contiguous mic positions are visited too.
            ImageView faceView = array.get(array.keyAt(i));
            if (faceView == null) continue;
            faceView.setImageDrawable(null);
            faceView.clearAnimation();
            // Only views still attached to this layout are removed.
            if (this == faceView.getParent()) {
                removeView(faceView);
            }

        }
    }

    public void bindAdapter(BaseMicAdapter adapter) {
        // The current listeners, possibly null at construction, are passed to the new adapter.
        adapter.initRecyclerView(recyclerView);
        adapter.setItemClickListener(onMicroItemClickListener);
        adapter.setLongClickListener(onLongMicroItemClickListener);
        // The delay gives the adapter time to lay out its seats before their positions are
        // measured.
        recyclerView.postDelayed(() -> {
            //数据未初始化完成或者不在窗口显示
            if (!isCalledOnLayout) {
                // Before the first layout, onLayout will build the overlays instead.
                return;
            }
            makeViews();

        }, 500);
    }

    private void makeViews() {
        // Old overlays are removed first so repeated rebuilds do not leave stale views on top of
        // the seats.
        removeFaceAndDragonView(faceImageViews);
        removeFaceAndDragonView(dragonBarImageViews);
        // Called twice, so each seat gets two separate overlay views at the same spot, and the
        // point map is written twice with the same values.
        faceImageViews = setMicCenterPoint();
        dragonBarImageViews = setMicCenterPoint();
        if (luckMicHelper != null)
            luckMicHelper.initLuckViews();

    }

    /**
     * Clears the dragon-bar image at a mic position without removing its overlay; an unknown
     * position does nothing.
     */
    public void removeDragonBar(int position) {
        ImageView imageView = dragonBarImageViews.get(position);

        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }
}
