/*
 * Overlays a seat grid with animations: a RecyclerView of guest seats laid out by
 * BindDateLayoutManager and filled by BindDateMicAdapter, a separate host view, and ImageViews
 * added on top for face animations, halo glows and animated hand lines. After the first layout it
 * reads each seat's window position to build one 56dp overlay per seat, keyed by mic position (0
 * for the host, i + 1 for grid child i). The same pass writes each seat's centre point to
 * AvRoomDataManager.mMicPointMap. While attached it takes room events from an Rx stream and face
 * events from EventBus, keeping every subscription in a CompositeDisposable that is created on
 * attach and disposed on detach. Hand lines are inserted at child index 0, and the removal methods
 * scan from the front.
 */
package com.dratavan.erban.avroom.widget.binddate;

import android.content.Context;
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

import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.BindDateMicAdapter;
import com.dratavan.erban.avroom.adapter.MicActionCallback;
import com.dratavan.erban.avroom.adapter.MicEventListener;
import com.dratavan.erban.avroom.adapter.MicLongClickListener;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.face.FaceAnimationFactory;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindDateMicroView extends RelativeLayout {
    private static final String logTag = BindDateMicroView.class.getSimpleName();
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Overlay ImageViews keyed by mic position; null after resetMicroViews until the next first
     * layout rebuilds it.
     */
    private SparseArray<ImageView> microImageViews;
    /**
     * False until the first onLayout, and again after resetMicroViews; overlay building and
     * hand-line drawing wait for it.
     */
    boolean laidOut;
    private MicEventListener microItemClickListener;
    private MicLongClickListener longMicroItemClickListener;
    private MicActionCallback bindDateMicroItemClickListener;
    /**
     * An 80dp box centred on each seat, used only to derive the points published to mMicPointMap,
     * not the overlay size.
     */
    private int microWidth, microHeight;
    private BindDateHostView hostView;
    private CompositeDisposable disposables;
    /**
     * Subtracted from the published points' y so they leave out the status bar; overlay margins do
     * not use it.
     */
    private int statusBarHeight = 0;

    public BindDateMicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindDateMicroView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        initView(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Overlays need measured sizes and window positions, so they are built on the first layout
        // only, not on every relayout.
        if (!laidOut) {
            if (microImageViews == null || microImageViews.size() == 0) {
                refreshMicroViews();
            }
            laidOut = true;
        }
    }

    /**
     * Pushes the listeners held in the fields into the new adapter; from initView they are still
     * null, so the setters below push them again later.
     */
    public void setMicroAdapter(BindDateMicAdapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.setMicClickListener(microItemClickListener);
        adapter.setMicLongClickListener(longMicroItemClickListener);
        adapter.setLightListener(bindDateMicroItemClickListener);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_micro_view_in_binddate, this);
        recyclerView = findViewById(R.id.recycler_view);
        hostView = findViewById(R.id.host_view);
        recyclerView.setLayoutManager(new BindDateLayoutManager());
        BindDateMicAdapter adapter = new BindDateMicAdapter(this.context);
        setMicroAdapter(adapter);

        // The dip2px size scales with screen density, e.g. 80dp becomes 240 px at a density of 3.
        microWidth = UIUtil.dip2px(this.context, 80.0);
        microHeight = UIUtil.dip2px(this.context, 80.0);

        microImageViews = new SparseArray<>(8);

        statusBarHeight = TitleBar.getStatusBarHeight();
        // Rebuilds the overlays once, 500 ms after construction, and only if the first layout has
        // already run, so their positions are read again after the grid has placed its children.
        recyclerView.postDelayed(this::refreshIfLaidOut, 500);
    }

    private void refreshIfLaidOut() {
        if (!laidOut) return;
        refreshMicroViews();
    }

    private void refreshMicroViews() {
        // Old overlays must leave this layout first, or each rebuild would stack a second set of
        // ImageViews.
        removeMicroViews(microImageViews);
        microImageViews = createMicroImageViews();
    }

    /**
     * 设置麦位点击事件
     */
    public void setOnBindDateMicroItemClickListener(MicActionCallback microItemClickListener) {
        // Kept in the field so a later setMicroAdapter can apply it, and also forwarded to the
        // current adapter and the host view.
        this.bindDateMicroItemClickListener = microItemClickListener;
        if (this.recyclerView != null)
            ((BindDateMicAdapter) this.recyclerView.getAdapter()).setLightListener(microItemClickListener);

        if (this.hostView != null)
            this.hostView.setOnBindDateMicroItemClickListener(microItemClickListener);
    }

    /**
     * Same pattern as the light listener: stored, then passed to the adapter and the host view.
     */
    public void setOnMicroItemClickListener(MicEventListener microItemClickListener) {
        this.microItemClickListener = microItemClickListener;
        if (this.recyclerView != null)
            ((BindDateMicAdapter) this.recyclerView.getAdapter()).setMicClickListener(microItemClickListener);

        if (this.hostView != null)
            this.hostView.setOnMicroItemClickListener(microItemClickListener);
    }

    /**
     * 设置麦位长按事件
     */
    public void setOnLongMicroItemClickListener(MicLongClickListener longMicroItemClickListener) {
        // Unlike the two setters above, this one reaches only the adapter; the host view never
        // gets the long-press listener.
        this.longMicroItemClickListener = longMicroItemClickListener;
        if (this.recyclerView != null)
            ((BindDateMicAdapter) this.recyclerView.getAdapter()).setMicLongClickListener(longMicroItemClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created anew on every attach, because detach disposes it and sets it to null.
        disposables = new CompositeDisposable();
        EventBus.getDefault().register(this);
        subscribeRoomEvents();
    }

    private void subscribeRoomEvents() {
        // Events are delivered on the main thread, so onRoomEvent can touch views directly.
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onRoomEvent(event), this::onRoomEventError));
    }

    // 出错后重新订阅
    private void onRoomEventError(Throwable error) throws Exception {
        // An error ends the Rx stream, so subscribing again keeps room events coming; each new
        // subscription joins the same composite.
        subscribeRoomEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        // EventBus is unregistered before the Rx subscriptions are disposed; the composite is then
        // set to null, so later face and halo animations are not tracked.
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDetachedFromWindow();
    }

    private void onRoomEvent(RoomEvent event) {
        if (event == null) return;
        int roomEvent = event.getEvent();
        // 事件 13：显示麦位光圈
        if (roomEvent == 13) {
            showHaloViews(event.getMicPositionList());
        }
    }

    public BindDateMicAdapter getAdapter() {
        return ((BindDateMicAdapter) recyclerView.getAdapter());
    }

    public BindDateHostView getHostView() {
        return hostView;
    }

    /**
     * EventBus calls this on the main thread; an empty or null list does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> receiveInfos = event.getFaceReceiveInfos();
        if (receiveInfos != null && receiveInfos.size() > 0) {
            showFaceReceiveInfos(receiveInfos);
        }
    }

    /**
     * Example with density 1: host layout at window (100,300), size 120x120, container at (0,200),
     * status bar 50. The point is (100+60-40, 300+60-40-50) = (120,270). The 56 px overlay margins
     * are (100-0+60-28, 300-200+60-28) = (132,132), which centres it on the host avatar.
     */
    public SparseArray<ImageView> createMicroImageViews() {
        SparseArray<ImageView> microImageViews = new SparseArray<>(8);
        SparseArray<Point> pointSparseArray = new SparseArray<>(8);
        int halolSize = UIUtil.dip2px(context, 56.0);
        //房主头像位置
        View microHostLayout = hostView.getMicroLayout();
        int[] microOutLocation = new int[2];
        microHostLayout.getLocationInWindow(microOutLocation);
        int microX = microOutLocation[0] + microHostLayout.getWidth() / 2 - microWidth / 2;
        // Margins are relative to this container, so only the point in the shared map subtracts
        // the status bar.
        int microY = microOutLocation[1] + microHostLayout.getHeight() / 2 - microHeight / 2 - statusBarHeight;
        pointSparseArray.put(0, new Point(microX, microY));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(halolSize, halolSize);
        //容器位置
        int[] location = new int[2];
        getLocationInWindow(location);
        //房主头像中心与光圈view的左边距  x = 头像x - 父级View x+头像width的一半 - 光圈宽度一半dp
        params.leftMargin = microOutLocation[0] - location[0] + microHostLayout.getWidth() / 2 - halolSize / 2;
        //光圈view的top = 头像的top - 容器的top + 头像height的一半 - 光圈height的一半dp
        params.topMargin = microOutLocation[1] - location[1] + microHostLayout.getHeight() / 2 - halolSize / 2;


        ImageView microIc = new ImageView(context);
        microIc.setLayoutParams(params);
        microImageViews.put(0, microIc);
        addView(microIc);

        // Only the grid's currently attached children get overlays and points, so seats that are
        // not attached have no entry.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View microLayout = recyclerView.getChildAt(i);
            int[] outLocation = new int[2];
            View microInfoLayout = microLayout.findViewById(R.id.micro_layout);
            // The inner avatar layout is preferred when present, so overlays centre on the avatar
            // rather than on the whole item.
            if (microInfoLayout != null) {
                microLayout = microInfoLayout;
            }
            microLayout.getLocationInWindow(outLocation);
            int positionX = outLocation[0] + microLayout.getWidth() / 2 - microWidth / 2;
            int positionY = outLocation[1] + microLayout.getHeight() / 2 - microHeight / 2 - statusBarHeight;

            // Grid child i is mic position i + 1, since key 0 is the host.
            final int index = i + 1;
            if (microImageViews.get(index) == null) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(halolSize, halolSize);
                int[] location1 = new int[2];
                getLocationInWindow(location1);

                params1.leftMargin = outLocation[0] - location1[0] + microLayout.getWidth() / 2 - halolSize / 2;
                params1.topMargin = outLocation[1] - location1[1] + microLayout.getHeight() / 2 - halolSize / 2;

                ImageView indexMicroIc = new ImageView(context);
                indexMicroIc.setLayoutParams(params1);
                microImageViews.put(index, indexMicroIc);
                addView(indexMicroIc);
            }
            // The point is recorded for every child, whether or not an overlay was added in this
            // step.
            pointSparseArray.put(index, new Point(positionX, positionY));
        }

        // Replaces the map shared through AvRoomDataManager, so each rebuild publishes fresh seat
        // centres.
        AvRoomDataManager.get().mMicPointMap = pointSparseArray;
        return microImageViews;
    }

    private void showFaceReceiveInfos(List<FaceReceiveInfo> receiveInfos) {
        for (FaceReceiveInfo item : receiveInfos) {
            int micPosition = AvRoomDataManager.get().getMicPosition(item.getUid());
            // Only positions below -1 are skipped here; -1 and any other position with no overlay
            // give null on the next lookup and are skipped there.
            if (micPosition < -1) {
                continue;
            }
            ImageView microIc = microImageViews.get(micPosition);
            if (microIc == null) continue;
            // The animation is sized to the overlay's current size; its subscription is tracked
            // only while the view is attached.
            Disposable disposable = FaceAnimationFactory.createFaceAnimation(
                    item, context, microIc.getWidth(), microIc.getHeight(),
                    true, true, true)
                    .subscribe((anim, throwable) -> playFaceAnimation(microIc, anim, throwable));
            if (disposables != null) {
                disposables.add(disposable);
            }
        }
    }

    /**
     * Acts only on a non-null animation: it stops any AnimationDrawable still running on the
     * overlay before swapping in the new one, then plays it once.
     */
    private static void playFaceAnimation(ImageView microIc, AnimationDrawable anim, Throwable throwable) throws Exception {
        if (anim != null) {
            Drawable drawable = microIc.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                microIc.clearAnimation();
            }
            microIc.setImageDrawable(anim);
            microIc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            anim.setOneShot(true);
            anim.start();
        }
    }

    /**
     * Clears each overlay's image and animation; it removes an overlay only if it is still a child
     * of this layout.
     */
    private void removeMicroViews(SparseArray<ImageView> microImageViews) {
        if (microImageViews == null)
            return;
        for (int i = 0; i < microImageViews.size(); i++) {
            ImageView iamgeView = microImageViews.get(microImageViews.keyAt(i));
            if (iamgeView != null) {
                iamgeView.setImageDrawable(null);
                iamgeView.clearAnimation();
                if (this == iamgeView.getParent()) {
                    this.removeView(iamgeView);
                }
            }
        }
    }

    /**
     * 增加手拉线
     */
    public void addHandLineViews(List<Integer> micList) {
        // While not laid out, this retries every 200 ms through deferAddHandLineViews until the
        // first layout has run.
        if (ListUtils.isEmpty(micList)) return;
        if (!laidOut) {
            //如果当前还没有布局，延时操作
            postDelayed(() -> deferAddHandLineViews(micList), 200);
            return;
        }
        // Grid child 6 (mic position 7 under the i + 1 mapping) is the centre seat; each line runs
        // from it to one guest seat.
        View centerView = recyclerView.getChildAt(6);
        if (centerView == null) {
            Logger.t(logTag).w("addHandLineView fail, centerView NULL");
            return;
        }
        View centerAvatar = centerView.findViewById(R.id.micro_layout);
        if (centerAvatar == null) {
            Logger.t(logTag).w("addHandLineView fail, centerAvatar NULL");
            return;
        }
        // The centre in this layout's coordinates is the child offset in the grid, plus the grid
        // offset, plus the avatar offset in the child, plus half the avatar's measured size.
        float outerX = centerView.getX() + recyclerView.getX() + centerAvatar.getX() + centerAvatar.getMeasuredWidth() / 2;
        float outerY = centerView.getY() + recyclerView.getY() + centerAvatar.getY() + centerAvatar.getMeasuredHeight() / 2;

        for (Integer micPosition : micList) {
            // Only positions 1 to 6 can be drawn; a position p uses grid child p - 1.
            if (micPosition > 6) {
                Logger.t(logTag).w("addHandLineView fail, micPos > 6");
                continue;
            }
            View micView = recyclerView.getChildAt(micPosition - 1);
            if (micView == null) {
                Logger.t(logTag).w("addHandLineView fail, view NULL in micPos=" + micPosition);
                continue;
            }
            View micAvatar = micView.findViewById(R.id.micro_layout);
            if (micAvatar == null) {
                Logger.t(logTag).w("addHandLineView fail, avatar NULL in micPos=" + micPosition);
                continue;
            }
            float innerX = micView.getX() + recyclerView.getX() + micAvatar.getX() + micAvatar.getMeasuredWidth() / 2;
            float innerY = micView.getY() + recyclerView.getY() + micAvatar.getY() + micAvatar.getMeasuredHeight() / 2;
            // Example: outer (300,400), inner (100,200). Both deltas are 200, so distance ≈
            // 282.84, thickness = (int)(0.35714 × 282.84) = 101, and asin(200/282.84) = 45°.
            // Neither flip applies, so the rotation stays 45°.
            float heightDelta = Math.abs(outerY - innerY);
            float widthDelta = Math.abs(outerX - innerX);
            double distance = Math.sqrt(Math.pow(heightDelta, 2) + Math.pow(widthDelta, 2));
            int handLineHeight = Double.valueOf(0.35714 * distance).intValue();
            float degrees = (float) Math.toDegrees(Math.asin(((double) heightDelta) / distance));
            // The angle's sign and quadrant are chosen from which side the inner seat lies on;
            // when outerX < innerX the angle becomes 360 minus it.
            if (outerY < innerY) {
                degrees *= -1;
            }
            if (outerX < innerX) {
                degrees = 180 - degrees + 180;
            }
            // The line's vertical middle sits on outerY; with the example 101 px thickness it
            // moves down 400 - 50 = 350.
            float translationY = outerY - handLineHeight / 2;
            float translationX;
            float pivotX;
            // The pivot sits on the outer centre: the left end when the seat is to the right,
            // otherwise the right end (example: pivotX 282.84, translationX 300 - 282.84 = 17.16).
            // Rotating 45° about it brings the far end to (100,200).
            if (outerX < innerX) {
                pivotX = 0;
                translationX = outerX;
            } else {
                pivotX = (float) distance;
                translationX = (float) (outerX - distance);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) distance, handLineHeight);
            ImageView imageView = new ImageView(context);
            // The tag marks this view as a hand line and carries its mic position, which the
            // removal methods read back.
            imageView.setTag("hand_line_" + micPosition);
            imageView.setRotation(degrees);
            imageView.setTranslationY(translationY);
            imageView.setTranslationX(translationX);
            imageView.setPivotX(pivotX);
            imageView.setPivotY(handLineHeight / 2f);
            imageView.setLayoutParams(params);
            // Index 0 draws the line beneath the seats and overlays, and lets the removal methods
            // find lines at the front.
            addView(imageView, 0);
            AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_bd_hand_line);
            imageView.setImageDrawable(anim);
            anim.start();
        }
    }

    /**
     * 流程5的结果: a hand line from the centre seat to each guest seat whose light is still on.
     */
    public void showResult() {
        // Collects positions 1 to 6 that have a member, mic info with ext, and ext lightStatus
        // equal to "1".
        List<Integer> micList = new java.util.ArrayList<>();
        for (int micPosition = 1; micPosition <= 6; micPosition++) {
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
            if (info != null && info.mChatRoomMember != null && info.getMRoomMicInfo() != null
                    && info.getMRoomMicInfo().getExt() != null
                    && TextUtils.equals("1", info.getMRoomMicInfo().getExt().get("lightStatus"))) {
                micList.add(micPosition);
            }
        }
        // Old lines are removed first so that a repeated result does not stack duplicates.
        removeHandLineViews();
        addHandLineViews(micList);
    }

    private void deferAddHandLineViews(List<Integer> micList) {
        // Re-enters addHandLineViews, which defers again if the view still has not been laid out.
        addHandLineViews(micList);
    }

    /**
     * 清除所有手拉线
     */
    public void removeHandLineViews() {
        // Always reads child 0, because each removal moves the next child into index 0. It stops
        // at the first child that is not a tagged hand line and removes at most 6.
        for (int i = 0; i < 6; i++) {
            View handLineView = getChildAt(0);
            if (!(handLineView instanceof ImageView) || handLineView.getTag() == null) {
                return;
            }
            String tag = (String) handLineView.getTag();
            if (TextUtils.isEmpty(tag) || !tag.contains("hand_line_")) {
                return;
            }
            ImageView handLineImg = (ImageView) handLineView;
            handLineImg.setImageDrawable(null);
            handLineView.clearAnimation();
            removeView(handLineView);
        }
    }

    /**
     * 清除一条麦上已无人的手拉线
     */
    public void removeEmptyMicHandLineView() {
        // Scans children 0 to 5 and removes only the first line whose seat has no member, then
        // returns. It stops early at any child that is not a tagged hand line.
        for (int i = 0; i < 6; i++) {
            View handLineView = getChildAt(i);
            if (!(handLineView instanceof ImageView) || handLineView.getTag() == null) {
                return;
            }
            String tag = (String) handLineView.getTag();
            if (TextUtils.isEmpty(tag) || !tag.contains("hand_line_")) {
                return;
            }
            String micPosition = tag.replace("hand_line_", "");
            if (!AvRoomDataManager.get().isMicroHaveMember(Integer.valueOf(micPosition))) {
                ImageView handLineImg = (ImageView) handLineView;
                handLineImg.setImageDrawable(null);
                handLineView.clearAnimation();
                removeView(handLineView);
                return;
            }
        }
    }

    /**
     * 显示麦位光圈
     */
    public void showHaloViews(List<Integer> position) {
        // -1 entries are skipped; a host position starts the host view's halo, and any other
        // position p uses grid child p - 1.
        for (int i = 0; i < position.size(); i++) {
            int index = position.get(i);
            if (index == -1) continue;
            if (AvRoomDataManager.get().isBindDateHostMic(index)) {
                if (hostView != null) {
                    hostView.startHaloAnimation();
                }
            } else {
                index = index - 1;
                // Positions beyond the attached children are skipped, as are items with no halo
                // view or no queue info.
                if (index >= recyclerView.getChildCount()) {
                    continue;
                }
                View view = recyclerView.getChildAt(index);

                View iv_halo = view.findViewById(R.id.iv_halo);
                if (iv_halo == null) {
                    continue;
                }
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position.get(i));
                if (roomQueueInfo == null) {
                    continue;
                }
                // The glow colour comes from the seat member through NobleUtil; the glow is sized
                // to the halo view, with a fourth argument of 3/4 its width (e.g. 60 px gives 45).
                String color = NobleUtil.getHaloViewColorByLocal("halo", roomQueueInfo.mChatRoomMember);

                Disposable disposable = FaceAnimationFactory
                        .createGlowAnimation(context, iv_halo.getWidth(), iv_halo.getHeight(), NobleUtil.getColor(color), iv_halo.getWidth() * 3 / 4)
                        .subscribe((anim, throwable) -> playHaloAnimation(iv_halo, anim, throwable));
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }

        }
    }

    /**
     * A halo that is still playing is not interrupted: the new glow replaces the background only
     * when there is no AnimationDrawable there or the current one already shows its last frame.
     */
    private static void playHaloAnimation(View view, AnimationDrawable anim, Throwable throwable) throws Exception {
        boolean isReady = true;
        if (view.getBackground() != null && view.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable background = (AnimationDrawable) view.getBackground();
            //上一个光圈动画未结束时不打断
            if (background.getCurrent() != background.getFrame(background.getNumberOfFrames() - 1)) {
                isReady = false;
            }
        }
        if (isReady && anim != null) {
            view.setBackground(anim);
            anim.start();
        }
    }

    /**
     * 重置所有mic
     */
    public void resetMicroViews() {
        // Resets each attached seat's holder, releases the adapter, then drops the overlays and
        // hand lines.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
            if (viewHolder instanceof BindDateMicAdapter.MicViewHolder)
                ((BindDateMicAdapter.MicViewHolder) viewHolder).reset();
        }
        getAdapter().release();
        removeMicroViews(microImageViews);
        if (microImageViews != null) {
            microImageViews.clear();
            microImageViews = null;
        }
        removeHandLineViews();
        hostView.reset();
        // Setting this to false, with the overlays gone, makes the next onLayout rebuild them and
        // makes addHandLineViews defer until then.
        laidOut = false;
    }
}
