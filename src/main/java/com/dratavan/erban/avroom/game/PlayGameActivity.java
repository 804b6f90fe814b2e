/*
 * Hosts an HTML game page in a com.tencent.smtt WebView and bridges it with the app's rooms, voice
 * and messaging. The start overloads put launch extras in the Intent, and init reads them, joins a
 * voice channel when launched for an IM room, loads the page and registers the NIM
 * custom-notification observer. The page reports game start, finish and aborts through
 * GameJsBridge. Those calls decide whether this is a PK match, where results are saved, and
 * whether a result dialog or finish follows. Faces chosen here or received by notification fly out
 * from an avatar as short animations, and onDestroy undoes the channel, observer and WebView
 * setup.
 */
package com.dratavan.erban.avroom.game;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.GameRoomBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.game.GameResultEvent;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.game.GameUidInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.event.EventBus;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.Random;

@ContentLayout(layoutId = R.layout.activity_play_game)
public class PlayGameActivity extends BaseBindingActivity<GameRoomBinding> {

    /**
     * Set only by the roomId overloads; it selects the voice-channel join and leave in
     * joinVoiceChannel and onDestroy, and the result-saving branch in onPKFinish.
     */
    private boolean isIm;
    /**
     * Nonzero only from the aiUid overload; it triggers the AI enter notice, forces result upload
     * in onPKFinish and posts AiPlayEndEvent on destroy.
     */
    private long aiUid;
    /**
     * Used as the voice channel id; in the IM draw case it is compared against the current uid to
     * pick the single reporter.
     */
    private long roomId;
    /**
     * Picks audio role 2 instead of 1 and leaves the own-mic flag unset.
     */
    boolean isWatch;
    private GameViewModel gameViewModel;
    /**
     * Passed along with every saved or sent game result.
     */
    private String uuId;
    /**
     * Kept as a field so onDestroy unregisters the same observer instance it registered.
     */
    private Observer<CustomNotification> customNotificationObserver;
    /**
     * Set by onPKStart only when the current user is one of the two sides; it controls the exit
     * dialog, the result dialog and the notify sent on destroy.
     */
    private boolean isPkMode = false;

    /**
     * Launch against an AI opponent; without roomId or isIm, no voice channel is joined.
     */
    public static void start(Context context, String url, long aiUid) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("aiUid", aiUid);
        context.startActivity(intent);
    }

    /**
     * Launch with only a game id, so both isIm and aiUid stay at their defaults.
     */
    public static void start(Context context, String url, String uuId) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("uuId", uuId);
        context.startActivity(intent);
    }


    /**
     * IM-room launch: the page runs while this device joins the voice channel for roomId.
     */
    public static void start(Context context, String url, long roomId, String uuId) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isIm", true);
        intent.putExtra("uuId", uuId);
        context.startActivity(intent);
    }

    /**
     * Same as the IM launch plus isPub, which showGameResultDialog later passes to the result
     * dialog.
     */
    public static void pubStart(Context context, String url, long roomId, String uuId) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isIm", true);
        intent.putExtra("uuId", uuId);
        intent.putExtra("isPub", true);
        context.startActivity(intent);
    }

    /**
     * IM-room launch where isWatch true joins as audio role 2 without taking the mic.
     */
    public static void start(Context context, String url, long roomId, String uuId, boolean isWatch) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isIm", true);
        intent.putExtra("uuId", uuId);
        intent.putExtra("isWatch", isWatch);
        context.startActivity(intent);
    }

    /**
     * Extras must be read and the view model created before joinVoiceChannel, which reads isIm,
     * roomId and isWatch and sets oneselfOnMic.
     */
    @Override
    protected void init() {
        gameViewModel = new GameViewModel();
        mBinding.setViewModel(gameViewModel);
        aiUid = getIntent().getLongExtra("aiUid", 0);
        isIm = getIntent().getBooleanExtra("isIm", false);
        roomId = getIntent().getLongExtra("roomId", 0);
        isWatch = getIntent().getBooleanExtra("isWatch", false);
        uuId = getIntent().getStringExtra("uuId");
        joinVoiceChannel();
        // Loads the AI user's profile and sends an enter message with its nickname once it
        // arrives.
        if (aiUid != 0) {
            gameViewModel
                    .loadUserInfo(aiUid)
                    .subscribe(PlayGameActivity::sendAiEnterNotice);
        }

        // bindToLifecycle ends this subscription with the activity, so events stop reaching a
        // destroyed screen.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::onRoomEvent);

        // The bridge and WebViewClient are installed before loadUrl so the page can call nativeApp
        // from its first script.
        initWebView();
        String url = getIntent().getStringExtra("url");
        mBinding.webView.loadUrl(url);

        registerCustomNotifications();

        registerNimBroadcastMessage(false);
    }

    private static void sendAiEnterNotice(UserInfo userInfo) throws Exception {
        GameModel.get().sendAiEnterMsg(userInfo.getNick());
    }

    /**
     * Only events with code 9 refresh the own-mic flag from AvRoomDataManager; every other event
     * is ignored.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent.getEvent() == 9) {
            gameViewModel.oneselfOnMic.set(AvRoomDataManager.get().isOneselfOnMic());
        }
    }

    /**
     * Registers with true here; onDestroy passes false with the same reference to remove it.
     */
    private void registerCustomNotifications() {
        customNotificationObserver = this::onCustomNotification;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    /**
     * Content is parsed as JSON, and only a non-empty faceUrl plays, from the opponent's avatar;
     * malformed content is swallowed silently.
     */
    private void onCustomNotification(CustomNotification data) {
        if (data != null) {
            String content = data.getContent();
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                String url = jsonObject.getString("faceUrl");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                playExpressionAnimation(url, false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Skipped unless launched for an IM room and roomNoDestory is false. The current room is
     * exited without waiting for the callback, then the channel is joined; a player gets role 1
     * and the on-mic flag, a watcher role 2.
     */
    private void joinVoiceChannel() {
        if (isIm && !AvRoomDataManager.get().roomNoDestory) {
            AvRoomModel.get()
                    .exitRoom(new Callback<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo data) {
                        }

                        @Override
                        public void onFail(int code, String error) {

                        }
                    });
            AudioEngineManager.get().joinChannel(roomId, AuthModel.get().getCurrentUid());
            if (!isWatch) {
                gameViewModel.oneselfOnMic.set(true);
                AudioEngineManager.get().setRole(1);
            } else {
                AudioEngineManager.get().setRole(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Buttons mostly call named JavaScript functions on the page and mirror the state in
        // view-model flags.
        switch (v.getId()) {
            case R.id.iv_help:
                mBinding.webView.loadUrl("javascript:intro()");
                break;
            case R.id.iv_voice:
                mBinding.webView.loadUrl("javascript:mute()");
                // Toggles the panel flag on each tap, so two taps return it to its starting value.
                gameViewModel.panelShown.set(!gameViewModel.panelShown.get());
                break;
            case R.id.iv_change_watch:
                mBinding.webView.loadUrl("javascript:changeWatch()");
                gameViewModel.panelEnabled.set(!gameViewModel.panelEnabled.get());
                break;
            case R.id.tv_exit:
                onBackPressed();
                break;
            // Each face button sends its index to the other side and plays the matching URL
            // locally from the user's own avatar; only an empty list is guarded.
            case R.id.iv_face1:
                if (ListUtils.isEmpty(gameViewModel.faceUrls)) return;
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_expression, "发表情1");
                gameViewModel.sendFaceNotification(0);
                playExpressionAnimation(gameViewModel.faceUrls.get(0), true);
                break;
            case R.id.iv_face2:
                if (ListUtils.isEmpty(gameViewModel.faceUrls)) return;
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_expression, "发表情2");
                gameViewModel.sendFaceNotification(1);
                playExpressionAnimation(gameViewModel.faceUrls.get(1), true);
                break;
            case R.id.iv_face3:
                if (ListUtils.isEmpty(gameViewModel.faceUrls)) return;
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_expression, "发表情3");
                gameViewModel.sendFaceNotification(2);
                playExpressionAnimation(gameViewModel.faceUrls.get(2), true);
                break;
            default:
                break;
        }
    }

    private void initWebView() {
        mBinding.webView.getSettings().setJavaScriptEnabled(true);//允许使用js

        // Text zoom fixed at 100 keeps the page layout independent of the system font-size
        // setting.
        mBinding.webView.getSettings().setUseWideViewPort(true);
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        // Remote debugging of page content is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mBinding.webView.getSettings().setTextZoom(100);
        GameJsBridge gameJsBridge = new GameJsBridge();
        // The page reaches GameJsBridge under the global name nativeApp.
        mBinding.webView.addJavascriptInterface(gameJsBridge, "nativeApp");
        mBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Logger.e("shouldOverrideUrlLoading--------" + s);
                // startsWith("http") already matches https URLs; these load in this same view. Any
                // other scheme also returns true with nothing loaded, so it is dropped.
                if (s.startsWith("http") || s.startsWith("https")) {
                    webView.loadUrl(s);
                    return true;
                } else {
                    return true;
                }

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Logger.e("onPageFinished--------" + s);
                super.onPageFinished(webView, s);
            }
        });

        // Appending these tokens to the default user agent lets the page recognise it is running
        // inside this app.
        mBinding.webView.getSettings().setUserAgentString(mBinding.webView.getSettings().getUserAgentString() + " tutuAppAndroid erbanAppAndroid");
    }

    /**
     * Loads the face as a bitmap through submit(), places a 44 dp image 18 dp right and 8 dp below
     * the chosen avatar, and animates it out along a random angle.
     */
    private void playExpressionAnimation(String url, boolean self) {
        GlideApp.with(this)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean b) {
                        // submit() calls back on Glide's own thread: the face's view is added on the main thread
                        runOnUiThread(() -> {
                            ImageView iv = new ImageView(PlayGameActivity.this);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            iv.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.dip2px(PlayGameActivity.this, 44), UIUtil.dip2px(PlayGameActivity.this, 44)));
                            iv.setImageBitmap((Bitmap) resource);
                            if (self) {
                                iv.setX(mBinding.avatarView.getX() + UIUtil.dip2px(PlayGameActivity.this, 18));
                                iv.setY(mBinding.avatarView.getY() + UIUtil.dip2px(PlayGameActivity.this, 8));
                            } else {
                                iv.setX(mBinding.avatarOther.getX() + UIUtil.dip2px(PlayGameActivity.this, 18));
                                iv.setY(mBinding.avatarOther.getY() + UIUtil.dip2px(PlayGameActivity.this, 8));
                            }
                            mBinding.panelLayout.addView(iv);
                            // nextDouble gives an angle in [0, 1) radians, so the face always
                            // moves down and sideways; for 0.5, offsetX is 250 × 0.878 ≈ 219 and
                            // offsetY is 250 × 0.479 ≈ 120.
                            double radian = new Random().nextDouble();
                            float offsetX = (float) (250 * Math.cos(radian));
                            float offsetY = (float) (250 * Math.sin(radian));
                            // Own faces target the current x plus offsetX and the opponent's faces
                            // current x minus offsetX, so each flies away from its avatar toward
                            // the opposite side.
                            iv.animate()
                                    .translationX(self ? iv.getX() + offsetX : iv.getX() - offsetX)
                                    .translationY(iv.getY() + offsetY)
                                    .setDuration(1000)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Removing the view when the move ends keeps
                                            // panelLayout from accumulating spent face images.
                                            mBinding.panelLayout.removeView(iv);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();

                            // A second request on the same animator fades the face to transparent,
                            // 300 ms long after a 700 ms delay.
                            iv.animate()
                                    .alpha(0)
                                    .setStartDelay(700)
                                    .setDuration(300)
                                    .start();
                        });
                        // Returning false lets Glide complete the request normally after this
                        // listener.
                        return false;
                    }
                })
                .submit();
    }

    class GameJsBridge {

        /**
         * Last value reported by haveChangeWatch; hidePkButton reads it again after a PK starts.
         */
        private boolean watchEnabled;

        /**
         * The JSON result is parsed, one side is chosen to report it, and the screen then either
         * shows a result dialog or closes; any exception is swallowed and leaves the screen open.
         */
        @JavascriptInterface
        public void onPKFinish(String data) {
            LogUtil.e("onPKFinish"+data);
            try {
                GameResultInfo.ResultBean result = JSON.parseObject(data, GameResultInfo.class).getResult();
                if (result == null) {
                    return;
                }
                if (!isIm) {
                    RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (currentRoomInfo == null) return;
                    // Precedence groups this as (not_draw AND first winner is me) OR aiUid != 0,
                    // so an AI game always uploads, whatever the result.
                    if ("not_draw".equals(result.getResultType()) && result.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid() || aiUid != 0) {
                        gameViewModel.sendGameResult(data, uuId, currentRoomInfo, result);
                    } else if ("draw".equals(result.getResultType()) && result.getUsers().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                        gameViewModel.sendGameResult(data, uuId, currentRoomInfo, result);
                    }

                } else {
                    if ("not_draw".equals(result.getResultType()) && result.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                        GameModel.get().saveGameResult(data, uuId).subscribe();
                        EventBus.getInstance().post(new GameResultEvent(result));
                    } else if ("draw".equals(result.getResultType()) && AuthModel.get().getCurrentUid() == roomId) {
                        GameModel.get().saveGameResult(data, uuId).subscribe();
                        EventBus.getInstance().post(new GameResultEvent(result));
                    }
                }

                // Only a PK match outside a CP room shows the result dialog; every other finish
                // closes the activity.
                if (isPkMode && !AvRoomDataManager.get().isCpRoom()) {
                    mBinding.webView.post(() -> showResultDialog(result));
                } else finish();
            } catch (Exception e) {

            }
        }

        private void showResultDialog(GameResultInfo.ResultBean result) {
            showGameResultDialog(result);
        }

        /**
         * If the current user is on either side, this is a PK match and the opponent's profile is
         * loaded. Otherwise the viewer is a spectator, and the left uid becomes the target user
         * while the right uid is loaded.
         */
        @JavascriptInterface
        public void onPKStart(String data) {
            GameUidInfo gameUidInfo = JSON.parseObject(data, GameUidInfo.class);
            if (gameUidInfo.getUidLeft() == AuthModel.get().getCurrentUid()) {
                isPkMode = true;
                gameViewModel.loadUserInfo(gameUidInfo.getUidRight()).subscribe();
            } else if (gameUidInfo.getUidRight() == AuthModel.get().getCurrentUid()) {
                isPkMode = true;
                gameViewModel.loadUserInfo(gameUidInfo.getUidLeft()).subscribe();
            } else {
                gameViewModel.fetchTargetUser(gameUidInfo.getUidLeft());
                gameViewModel.loadUserInfo(gameUidInfo.getUidRight()).subscribe();
            }
            runOnUiThread(this::hidePkButton);
            LogUtil.e("onPKStart"+data);
        }

        private void hidePkButton() {
            mBinding.webView.loadUrl("javascript:hideButton()");
            // The watch icon stays visible only if watching was enabled and the user is not one of
            // the PK players.
            mBinding.genderIcon.setVisibility(watchEnabled && !isPkMode ? View.VISIBLE : View.GONE);
        }

        /**
         * Outside IM mode the game status is reset to 2 and prepare is cancelled before closing;
         * in IM mode it just closes.
         */
        @JavascriptInterface
        public void onPKExceptionFinish(String data) {
            LogUtil.e("onPKExceptionFinish"+data);
            if (!isIm) {
                GameModel.get().updateGameStatus(AuthModel.get().getCurrentUid(), 2, "", "").subscribe();
                GameModel.get().sendCancelPrepare();
            }
            finish();
        }

        /**
         * Stores the flag for hidePkButton before updating the icon on the main thread.
         */
        @JavascriptInterface
        public void haveChangeWatch(boolean enabled) {
            watchEnabled = enabled;
            runOnUiThread(() -> updateWatchButton(enabled));
        }

        private void updateWatchButton(boolean enabled) {
            mBinding.genderIcon.setVisibility(enabled && !isPkMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // During a PK match leaving needs confirmation, and confirming surrenders; otherwise back
        // simply closes.
        if (isPkMode) {
            new GameExitDialog(this, this::surrender).showDialog();
        } else finish();
    }

    private void surrender() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_giveup_click, "认输退出");
        // Tells the page to surrender, then closes at once, updating the game status first outside
        // IM mode.
        mBinding.webView.loadUrl("javascript:surrender()");
        if (!isIm)
            GameModel.get().updateGameStatus(AuthModel.get().getCurrentUid(), 2, "", "").subscribe();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false with the stored observer undoes the registration made in init.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        // The AI-end event is posted only by the room owner.
        if (aiUid != 0 && AvRoomDataManager.get().isRoomOwner()) {
            EventBus.getInstance().post(new AiPlayEndEvent(aiUid));
        }
        // Mirrors the condition in joinVoiceChannel, so only a channel this screen joined is left
        // here.
        if (isIm && !AvRoomDataManager.get().roomNoDestory) {
            AudioEngineManager.get().leaveChannel();
        }


        if (mBinding.webView != null) {
            // The WebView is detached from its parent and emptied before destroy.
            ViewParent parent = mBinding.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mBinding.webView);
            }

            mBinding.webView.removeAllViews();
            mBinding.webView.destroy();
        }
        ImGameMode.get().resetTime();
        // A PK player tells the recorded target user with notify code 4; the null check covers
        // matches where no target was ever fetched.
        if (isPkMode && gameViewModel.targetUser.get() != null) {
            ImGameMode.get().sendNotify(gameViewModel.targetUser.get().getUid() + "", 4);
        }
    }

    private void showGameResultDialog(GameResultInfo.ResultBean result) {
        GameResultDialog resultDialog = new GameResultDialog(this, result, gameViewModel);
        resultDialog.setPublicChat(getIntent().getBooleanExtra("isPub", false));
        // A replay from the result dialog reloads the page in place through loadWebPage.
        resultDialog.setReloadListener(this::loadWebPage);
        resultDialog.showDialog();
    }

    private void loadWebPage(String url) {
        mBinding.webView.loadUrl(url);
        // Only flips the flag when it is false, so after a reload the panel is always shown.
        if (!gameViewModel.panelShown.get()) {
            gameViewModel.panelShown.set(!gameViewModel.panelShown.get());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returning OK carries a chosen chat session; the room is shared into it, with
        // session type defaulting to 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String sessionId = data.getStringExtra("EXTRA_TARGET_UID");
            String sessionName = data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingRoomMessage(sessionType, sessionId);
        }
    }

}
