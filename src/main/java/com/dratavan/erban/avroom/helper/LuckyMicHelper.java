/*
 * Plays a lucky-seat draw over the mic seats shown in a RecyclerView. Room events with code 70
 * carry a LuckMicInfo, which is queued together with its winning position; the queue holds at most
 * 20 draws, and its head is the draw playing. For each draw, a highlight image overlaid on the
 * container at each seat's centre hops between seats every 400 ms, along a list built so the
 * winning seat comes up last. Helper chat messages announce the start and the winner. The
 * animating flag allows one round at a time, and each finished round dequeues its draw and starts
 * the next one.
 */
package com.dratavan.erban.avroom.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.im.custom.bean.RoomHelperAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.utils.ListUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LuckyMicHelper {
    /**
     * Milliseconds between two highlight steps.
     */
    private static final int DURATION = 400;
    /**
     * Hit count on the winning seat at which the winner message is sent; with the list from
     * buildWeightedList, this is the first of the final five entries.
     */
    private static final int SCROLL_TIMES = 3;
    /**
     * Hit count that ends a round. buildWeightedList places the winning seat exactly 2 + 5 = 7
     * times when it is among the members.
     */
    private static final int TOTAL_NUM = 7;

    private Disposable eventDisposable;
    /**
     * Reused list that getMicMemberIds returns; its contents are replaced on every call.
     */
    private List<Integer> micMemberIds = new ArrayList<>();
    private RecyclerView recyclerView;
    private CompositeDisposable compositeDisposable;
    private Context context;
    /**
     * Both volatile lists are parallel queues kept in step by addLuckMicInfo and endRound, so
     * index 0 of each belongs to the same draw.
     */
    private volatile List<Integer> luckPositions = new ArrayList<>();   //中奖位置
    private volatile List<LuckMicInfo> luckMicInfos = new ArrayList<>(); //中奖人信息
    /**
     * Keyed by toViewKey, which returns the child index unchanged, so seat numbers from
     * LuckMicInfo are used directly as keys.
     */
    private SparseArray<ImageView> luckImageViews = new SparseArray<>(8);
    private boolean animating = false;  //标识中奖消息正在请求动画,避免多次请求导致混乱
    /**
     * Compared against SCROLL_TIMES and TOTAL_NUM on each step, and reset to 0 when a round starts
     * and when it ends.
     */
    public int luckyMicOverTimes; //转到中奖麦位的次数
    private RelativeLayout container;

    /**
     * Subscribes to room events at once, so draws can queue before initLuckViews has created the
     * overlays. Without a container, context stays null.
     */
    public LuckyMicHelper(RecyclerView recyclerView, RelativeLayout container) {
        this.compositeDisposable = new CompositeDisposable();
        this.recyclerView = recyclerView;
        this.container = container;
        if (this.container != null) {
            this.context = container.getContext();
        }
        this.subscribeRoomEvents();
        this.luckPositions.clear();
        this.luckMicInfos.clear();
    }

    /**
     * 监听房间事件
     */
    private void subscribeRoomEvents() {
        this.eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(roomEvent -> {
                    this.onRoomEvent(roomEvent);
                }, throwable -> {
                    // An errored stream delivers nothing more, so the handler subscribes again to
                    // keep receiving draws.
                    this.onEventError(throwable);
                });
    }

    private void onEventError(Throwable throwable) throws Exception {
        // 重新订阅房间事件
        this.subscribeRoomEvents();
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // Null events and event code 0 are ignored; only code 70 is acted on.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 70:
                LuckMicInfo luckMicInfo = roomEvent.getLuckMicInfo();
                addLuckMicInfo(luckMicInfo);
                break;
            default:break;
        }
    }


    /**
     * Rebuilds one overlay per attached child; initLuckViews must run after the seats are laid
     * out. clearViews also empties both queues, so calling this drops pending draws. Each overlay
     * is centred on its child relative to the container: a child at window x 300 and 160 wide, in
     * a container at x 100 with a 120 px image, gets leftMargin 300 - 100 + 80 - 60 = 220. The top
     * margin is worked out the same way.
     */
    public void initLuckViews() {
        clearViews();
        luckImageViews.clear();
        // getChildCount counts only the children currently attached, so a seat without an attached
        // view gets no overlay.
        int actualSize = recyclerView.getChildCount();
        for (int i = 0; i < actualSize; i++) {
            View itemView = recyclerView.getChildAt(i);
            final int viewKey = toViewKey(i);
            int[] location = new int[2];
            // The normal seat wear width scaled by 1.24, the same size for every seat.
            int luckImageSize = this.getMicImageSize(false, -1);
            if (luckImageViews.get(viewKey) == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(luckImageSize, luckImageSize);
                itemView.getLocationInWindow(location);
                int[] container = new int[2];
                this.container.getLocationInWindow(container);
                int marginLeft = location[0] - container[0] +  itemView.getWidth() / 2 - luckImageSize / 2;
                int marginTop = location[1] - container[1] + itemView.getHeight() / 2 - luckImageSize / 2;
                layoutParams.leftMargin = marginLeft;
                layoutParams.topMargin = marginTop;

                ImageView luckImageView = new ImageView(context);
                luckImageView.setLayoutParams(layoutParams);
                this.luckImageViews.put(viewKey, luckImageView);
                if (this.container != null) {
                    this.container.addView(luckImageView);
                }
            }
        }
    }

    /**
     * Removes an overlay only if it still sits in this container, then resets both queues; the
     * caller clears the SparseArray itself.
     */
    private void clearViews() {
        if (this.container == null) {
            return;
        }
        for (int i = 0; i < this.luckImageViews.size(); i++) {
            int key = this.luckImageViews.keyAt(i);
            ImageView imageView = this.luckImageViews.get(key);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
                if (this.container == imageView.getParent()) {
                    this.container.removeView(imageView);
                }
            }
        }
        if (this.luckPositions != null) {
            this.luckPositions.clear();
        }
        if (this.luckMicInfos != null) {
            this.luckMicInfos.clear();
        }
    }

    /**
     * Built from the head draw's member list and sorted ascending, which buildWeightedList needs
     * in order to stop at the first seat above the winner. The list is empty when no draw is
     * queued. playRound calls this on an io thread.
     */
    public List<Integer> getMicMemberIds() {
        this.micMemberIds.clear();
        if (this.luckMicInfos != null && luckMicInfos.size() > 0) {
            this.micMemberIds.addAll(luckMicInfos.get(0).getMicMemberInfos());
        }
        Collections.sort(this.micMemberIds);
        return this.micMemberIds;
    }

    /**
     * Null infos and draws beyond 20 queued are dropped. A negative winning position is clamped to
     * 0, so -1 becomes seat 0. playNext starts the draw at once unless a round is already
     * animating.
     */
    public void addLuckMicInfo(LuckMicInfo luckMicInfo) {
        if (luckMicInfo != null) {
            if (this.luckPositions.size() < 20) { //最多中奖队列数
                this.luckPositions.add(Math.max(luckMicInfo.getLuckPosition(), 0));
                this.luckMicInfos.add(luckMicInfo);
                this.playNext();
            }
        }
    }

    /**
     * Only peeks at the head; endRound removes it once the round is over.
     */
    public void playNext() {
        if (this.luckPositions != null && this.luckPositions.size() > 0) {
            this.playRound(this.luckPositions.get(0));
        }
    }

    /**
     * Hides all overlays and announces the start. It then builds the seat list on an io thread and
     * plays it back on the main thread, one seat per DURATION.
     */
    private void playRound(final int position) {
        if (this.luckImageViews == null) {
            return;
        }
        //避免多次请求
        if (this.animating) return;
        this.animating = true;
        this.luckyMicOverTimes = 0;
        if (this.compositeDisposable != null) {
            // Earlier round subscriptions are cleared before a new one starts; the container stays
            // usable, since one disposed would dispose this round's subscription as it is added.
            this.compositeDisposable.clear();
        }
        // Keys equal indices here, so get(i) reaches every overlay.
        for (int i = 0; i < this.luckImageViews.size(); i++) {
            if (this.luckImageViews.get(i) != null) {
                this.luckImageViews.get(i).setVisibility(View.INVISIBLE);
            }
        }

        //开始抽奖时，发送消息通知
        this.sendStartDrawMsg();

        // Built inside create so that getMicMemberIds runs on the io scheduler chosen below, not
        // on the caller's thread.
        Observable.create((ObservableOnSubscribe<List<Integer>>) emitter -> {
            emitter.onNext(getMicMemberIds());
            emitter.onComplete();
        }).map(new Function<List<Integer>, List<Integer>>() {
            @Override
            public List<Integer> apply(List<Integer> micMemberIds) throws Exception {
                return buildWeightedList(micMemberIds, position);
            }
        }).flatMap(new Function<List<Integer>, ObservableSource<Integer>>() {  //每隔400ms发送一个数据
            @Override
            public ObservableSource<Integer> apply(List<Integer> items) throws Exception {
                // zip pairs each seat with an interval tick and discards the tick value. The first
                // step therefore comes 400 ms after the start, and a 17-entry list takes about 6.8
                // s.
                return Observable.zip(
                        Observable.fromIterable(items),
                        Observable.interval(DURATION, TimeUnit.MILLISECONDS), (pos, notUsed) -> pos);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onNext(Integer current_position) {
                        onPositionReceived(current_position);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The winning seat was not reached TOTAL_NUM times; end the round here.
                        if (animating) {
                            endRound();
                        }
                    }

                    public void onPositionReceived(Integer current_position) {
                        if (current_position == null) {
                            return;
                        }
                        // Counts every landing on the winning seat, including passes during the
                        // first two full loops.
                        if (current_position == position) {
                            luckyMicOverTimes++;
                        }
                        // An equality test, so the winner message is sent once, on the third
                        // landing.
                        if (luckyMicOverTimes == SCROLL_TIMES) {
                            sendLuckPositionMsg(position);
                        }


                        // Only the current seat's overlay stays visible, and its drawable is set
                        // the first time that seat is reached.
                        for (int i = 0; i < luckImageViews.size(); i++) {
                            if (luckImageViews.get(i) != null && current_position != i) {
                                if (luckImageViews.get(i).getVisibility() != View.INVISIBLE) {
                                    luckImageViews.get(i).setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        if (luckImageViews.get(current_position) != null) {
                            if (luckImageViews.get(current_position).getVisibility() != View.VISIBLE) {
                                luckImageViews.get(current_position).setVisibility(View.VISIBLE);
                            }
                            if (luckImageViews.get(current_position).getDrawable() == null) {
                                //设置luckyMic图片
                                luckImageViews.get(current_position).setImageResource(R.drawable.bg_luckymic);
                            }

                        }
                        Logger.t("onNex")
                                .d("current_position=" + current_position + ";luckyMicOverTimes=" + luckyMicOverTimes + ";time="+System.currentTimeMillis());

                        // On the seventh landing the round ends here. If another draw is queued,
                        // its playRound clears the composite and so disposes this subscription.
                        if (luckyMicOverTimes == TOTAL_NUM) {
                            endRound();
                        }
                    }

                    // Hides all overlays, removes the head of both queues, resets the flags and
                    // chains into playNext, so queued draws play back to back.
                    private void endRound() {
                        for (int i = 0; i < luckImageViews.size(); i++) {
                            if (luckImageViews.get(i) != null) {
                                luckImageViews.get(i).setVisibility(View.GONE);
                            }
                        }

                        if (luckPositions != null && luckPositions.size() > 0) {
                            luckPositions.remove(0);
                        }

                        if (luckMicInfos != null && luckMicInfos.size() > 0) {
                            luckMicInfos.remove(0);
                        }
                        animating = false;

                        luckyMicOverTimes = 0;

                        playNext();
                    }
                });
    }

    /**
     * Skipped when there is no current room or no room helper. The message carries the helper's
     * nickname, a fixed text and the winning seat.
     */
    public void sendLuckPositionMsg(int luckPosition) {
        //开始发送luckPosition消息
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getRoomHelper() == null) {
            return;
        }
        RoomHelperAttachment attachment = new RoomHelperAttachment(1002);
        attachment.setHelperName(roomInfo.getRoomHelper().getHelperNick());
        attachment.setHelperContent("当前幸运麦位是");
        attachment.setLuckyMicPosition(luckPosition);
        IMNetEaseManager.get().sendRoomHelperMsg(attachment, false);
    }

    /**
     * Uses the same guard and message type as sendLuckPositionMsg and is sent before the highlight
     * starts moving.
     */
    public void sendStartDrawMsg() {
        //通知客户端开始播放抽奖动画
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getRoomHelper() == null) {
            return;
        }
        RoomHelperAttachment attachment = new RoomHelperAttachment(1002);
        attachment.setLuckyMicPosition(-1);//-1表示开始播放动画
        attachment.setHelperName(roomInfo.getRoomHelper().getHelperNick());
        attachment.setHelperContent("开始抽选幸运麦位");
        IMNetEaseManager.get().sendRoomHelperMsg(attachment, false);
    }

    private int toViewKey(int index) {
        return index;
    }

    /**
     * Makes two full passes over the members, then adds members below the winner once and the
     * winner five times, stopping at the first member above it. For members [0,1,2,3,4] and winner
     * 2, the result is 0,1,2,3,4,0,1,2,3,4,0,1,2,2,2,2,2: seventeen entries, seat 2 seven times.
     * If the winner is not a member, for example [0,1,3] with winner 2, the result is
     * 0,1,3,0,1,3,0,1, the winner never lights, and the round ends in onComplete.
     */
    public List<Integer> buildWeightedList(List<Integer> originalList, int luckPosition)
            throws IOException, ClassNotFoundException {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.addAll(ListUtil.deepCopy(originalList));
        }
        for (int i = 0; i < originalList.size(); i++) {
            if (originalList.get(i) < luckPosition) {
                list.add(originalList.get(i));
            } else if (originalList.get(i) == luckPosition) {  //最终的幸运位多加一点
                list.add(originalList.get(i));
                list.add(originalList.get(i));
                list.add(originalList.get(i));
                list.add(originalList.get(i));
                list.add(originalList.get(i));
            } else {
                // With ascending input, every later member is also above the winner, so returning
                // here loses nothing.
                return list;
            }
        }
        return list;
    }


    /**
     * With isBindDate false, the avatarWearBg argument is ignored. Each branch scales a dimension
     * resource by 1.24 and truncates the result to int.
     */
    private int getMicImageSize(boolean isBindDate, int avatarWearBg) {
        int avatarWearWidth;
        if (isBindDate) {
            if (avatarWearBg == 1) {
                avatarWearWidth = (int) (context.getResources().getDimension(R.dimen.dp_binddate_mic_radius) * 1.24F);
            } else if (avatarWearBg == 2) {
                avatarWearWidth = (int) (context.getResources().getDimension(R.dimen.dp_binddate_lr_mic_header_wear_w) * 1.24F);
            } else if (avatarWearBg == 3) {
                avatarWearWidth = (int) (context.getResources().getDimension(R.dimen.dp_binddate_mic_header_wear_w) * 1.24F);
            } else {
                avatarWearWidth = (int) (context.getResources().getDimension(R.dimen.dp_room_normal_mic_header_wear_w) * 1.24F);
            }
        } else {
            avatarWearWidth = (int) (context.getResources().getDimension(R.dimen.dp_room_normal_mic_header_wear_w) * 1.24F);
        }
        return avatarWearWidth;
    }

    /**
     * Disposing the composite is final: a round started afterwards is disposed as soon as it
     * subscribes. Overlays are hidden but not removed from the container.
     */
    public void release() {
        if (this.eventDisposable != null && !this.eventDisposable.isDisposed()) {
            this.eventDisposable.dispose();
        }
        if (this.compositeDisposable != null) {
            this.compositeDisposable.dispose();
        }
        if (this.luckPositions != null) {
            this.luckPositions.clear();
        }
        if (luckMicInfos != null) {
            luckMicInfos.clear();
        }
        for (int i = 0; i < this.luckImageViews.size(); i++) {
            if (this.luckImageViews.get(i) != null) {
                this.luckImageViews.get(i).setVisibility(View.GONE);
            }
        }
    }
}
