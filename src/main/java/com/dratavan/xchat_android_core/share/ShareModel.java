/*
 * Drives third-party social sharing through ShareSDK Platform objects and reports completed shares
 * to the server. Most methods build a Platform.ShareParams, attach a PlatformActionListener, call
 * share, and wrap the outcome in a lazy RxJava Single. That Single emits a fixed success text, or
 * fails with a Throwable carrying a failure or cancel text. On completion, H5, room and family
 * shares call reportShare, which posts the platform code, page id and URL along with the login
 * ticket; room shares also post a tip message into the current chat room. Instances come from
 * get(), a lazily held singleton.
 */
package com.dratavan.xchat_android_core.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.result.ShareRedPacketResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.share.bean.ShareCommonInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class ShareModel extends BaseModel implements IShareModel {

    /**
     * Returns the single instance held by Helper. The JVM initialises Helper only on the first
     * call, so creation is lazy, happens once, and needs no locking.
     */
    public static ShareModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Retrofit service that reportShare builds on each call through RxNet.create. Every argument
     * is sent as a query parameter on the POST, so a null targetUid is left out of the request.
     */
    interface Api {
        @POST("/usershare/save")
        Single<ShareRedPacketResult> getShareRedPacket(@Query("targetUid") String uid,
                                                       @Query("shareType") String shareType,
                                                       @Query("sharePageId") String sharePageId,
                                                       @Query("shareUrl") String url,
                                                       @Query("ticket") String ticket);
    }

    /**
     * Result texts. success is the value each Single emits; failed and cancel become the messages
     * of the Throwables passed to onError, which shareCommon may show as a toast.
     */
    private interface MSG {
        String success = "分享成功";
        String failed = "分享失败，请重试";
        String cancel = "分享取消";
    }

    /**
     * Holder class that keeps INSTANCE out of ShareModel's own static initialisation, so the
     * instance exists only after get() is first called.
     */
    private static final class Helper {
        public static final ShareModel INSTANCE = new ShareModel();
    }

    /**
     * Private so that get() is the only way to obtain the model.
     */
    private ShareModel() {
    }

    /**
     * 分享h5
     */
    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform) {
        // Delegates with isHttps false, so the image URL is passed through unchanged.
        return shareH5(webViewInfo, platform, false);
    }

    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform, boolean isHttps) {
        // Single.create is lazy: nothing is shared until the Single is subscribed, and each
        // subscription runs a fresh share with its own listener.
        return Single.create((SingleOnSubscribe<String>) e -> {
            // With a null info or a null platform, the emitter is not signalled and no share is
            // started.
            if (null == webViewInfo || null == platform) {
                return;
            }
            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setText(webViewInfo.getDesc());
            shareParams.setTitle(webViewInfo.getTitle());
            // String.replace swaps every occurrence of "http:" in the image URL, so an image URL
            // starting with http: is sent with https: instead.
            if (isHttps) {
                shareParams.setImageUrl(webViewInfo.getImgUrl().replace("http:", "https:"));
            } else {
                shareParams.setImageUrl(webViewInfo.getImgUrl());
            }
            String url = webViewInfo.getShowUrl();
            // Tags the shown URL with the sharer's uid, choosing the separator from the existing
            // query. With uid 42: "page" becomes "page?shareUid=42", "page?" becomes
            // "page?shareUid=42", and "page?a=1" becomes "page?a=1&shareUid=42".
            final String currentUid = "shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
            if (url.contains("?")) {
                if (url.endsWith("?")) {
                    url += currentUid;
                } else {
                    url += "&" + currentUid;
                }
            } else {
                url += "?" + currentUid;
            }
            // The same tagged URL goes into the site, title and content URL fields, so whichever
            // field a platform reads carries it.
            shareParams.setSite(webViewInfo.getDesc());
            shareParams.setSiteUrl(url);
            shareParams.setTitleUrl(url);
            shareParams.setUrl(url);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            // The listener must be set before share() is called, so that the platform's callback
            // reaches this Single's emitter.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The reported URL is built from getLink, not from the shown URL. shareUid is
                    // added only when the link has no '?', so a link that already has a query is
                    // reported as it is.
                    String link = webViewInfo.getLink();
                    if (!link.contains("?")) {
                        link += "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                    }
                    //如果是双十二页面的分享，特殊处理
                    if (UriProvider.getLotteryActivityPage().contains("/activity/double12/index.html")
                            && webViewInfo.getShowUrl() != null
                            && webViewInfo.getShowUrl().contains("/activity/double12/index.html")) {
                        // Page id 888 is reported only when both the lottery activity page URI and
                        // this share's shown URL contain that activity path. Every other H5 share
                        // reports page id 1. Both cases pass a null target uid.
                        reportShare(null, 888, platform, link);
                    } else {
                        //其他地方的分享，走1
                        reportShare(null, 1, platform, link);
                    }
                    // Success is emitted right after the report is started. reportShare does not
                    // block, so the Single never waits for the server.
                    e.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // The SDK's throwable is dropped; subscribers only see the fixed failure text.
                    e.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    // A cancel is signalled as an error too, so callers can tell it apart from a
                    // failure only by its message.
                    e.onError(new Throwable(MSG.cancel));
                }
            });
            // Starts the platform's share flow. The result arrives later through the listener set
            // above.
            platform.share(shareParams);
        });
    }


    /**
     * 分享房间
     */
    @Override
    public Single<String> shareRoom(Platform platform, long roomUid, String title) {
        // Delegates with isHttps false.
        return shareRoom(platform, roomUid, title, false);
    }

    @Override
    public Single<String> shareRoom(Platform platform, long roomUid, String title, boolean isHttps) {
        return Single.create((SingleOnSubscribe<String>) e -> {
            // The room owner's profile is fetched first, because its avatar becomes the share
            // image. A failed lookup, a null user or a null platform ends the Single with the
            // failure text.
            UserModel.get().getUserInfo(roomUid)
                    .subscribe(userInfo -> {
                        if (null == userInfo || null == platform) {
                            e.onError(new Throwable(MSG.failed));
                            return;
                        }
                        Platform.ShareParams shareParams = new Platform.ShareParams();

                        shareParams.setText("我发现了一个既能扩列交友又能陪玩的APP，进房一起玩哟~");
                        shareParams.setTitle("我邀请你一起来UMI连麦啦");
                        if (isHttps) {
                            shareParams.setImageUrl(userInfo.getAvatar().replace("http:", "https:"));
                        } else {
                            shareParams.setImageUrl(userInfo.getAvatar());
                        }
                        // The share URL carries both the sharer's uid and the room owner's uid.
                        // For example, sharer 42 and room 7 give share_room.html?shareUid=42&uid=7
                        // under the IM server URL.
                        String shareUrl = UriProvider.IM_SERVER_URL + "/modules/share/share_room.html?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&uid="
                                + String.valueOf(roomUid);
                        shareParams.setSite("我发现了一个既能扩列交友又能陪玩的APP，进房一起玩哟~");
                        shareParams.setSiteUrl(shareUrl);
                        shareParams.setTitleUrl(shareUrl);
                        shareParams.setUrl(shareUrl);
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // On completion, a share tip is posted into the current room, and
                                // then the share is reported with the room uid as target and page
                                // id 1. Both run asynchronously, and neither delays the success
                                // emission.
                                sendShareRoomTipMsg(roomUid);
                                reportShare(String.valueOf(roomUid), 1, platform, shareUrl);
                                e.onSuccess(MSG.success);
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                e.onError(new Throwable(MSG.failed));
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                e.onError(new Throwable(MSG.cancel));
                            }
                        });
                        platform.share(shareParams);
                    }, throwable -> e.onError(new Throwable(MSG.failed)));
        });
    }


    /**
     * Maps the platform to a numeric share type and posts it with the page id, URL and login
     * ticket. For example, a WechatMoments share from an H5 page sends shareType "2" and
     * sharePageId "1". The request is subscribed with no consumers, so its result is ignored and
     * callers never wait on it.
     */
    final void reportShare(String targetUid, int sharePageId, Platform platform, String url) {
        // 分享平台：微信1，朋友圈2，QQ3，QQ空间4，其他0
        int shareTypeId = 0;
        // Any platform name other than the four compared here keeps type 0.
        if (platform.getName().equals(Wechat.NAME)) {
            shareTypeId = 1;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            shareTypeId = 2;
        } else if (platform.getName().equals(QQ.NAME)) {
            shareTypeId = 3;
        } else if (platform.getName().equals(QZone.NAME)) {
            shareTypeId = 4;
        }
        // The request runs on the IO scheduler, off the caller's thread.
        RxNet.create(Api.class)
                .getShareRedPacket(targetUid,
                        String.valueOf(shareTypeId),
                        sharePageId + "",
                        url,
                        AuthModel.get().getTicket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 分享家族
     */
    @Override
    public Single<String> shareFamily(Platform platform, String familyId, String familyIcon, String title) {
        return Single.create((SingleOnSubscribe<String>) e -> {
            // Family and family-team shares use the same page and the same URL shape. For example,
            // family "abc" shared by uid 42 gives share_family.html?shareUid=42&familyId=abc.
            String url = UriProvider.IM_SERVER_URL + "/modules/share/share_family.html";
            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
            // The family name is placed inside the title. A null name appears as the text "null"
            // through string concatenation.
            shareParams.setTitle("hi,我想邀请您加入我的UMI家族:“" + title + "”");
            shareParams.setImageUrl(familyIcon);
            shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
            final String shareUrl = url + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" + familyId;
            shareParams.setSiteUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
            shareParams.setUrl(shareUrl);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Reported with page id 1 and no target uid, in the same form as a generic H5
                    // share.
                    reportShare(null, 1, platform, shareUrl);
                    e.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    e.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    e.onError(new Throwable(MSG.cancel));
                }
            });
            platform.share(shareParams);
        });
    }

    /**
     * 分享 家族群
     */
    @Override
    public Single<String> shareFamilyTeam(Platform platform, String familyId, String icon, String title) {
        return Single.create((SingleOnSubscribe<String>) e -> {
            // Same landing page and parameters as shareFamily; only the title wording differs.
            String url = UriProvider.IM_SERVER_URL + "/modules/share/share_family.html";
            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
            shareParams.setTitle("hi,我想邀请您加入我的UMI群聊:“" + title + "”");
            shareParams.setImageUrl(icon);
            shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
            final String shareUrl = url + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" + familyId;
            shareParams.setSiteUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
            shareParams.setUrl(shareUrl);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Reported exactly as a family share is, so the request has the same fields
                    // and form.
                    reportShare(null, 1, platform, shareUrl);
                    e.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    e.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    e.onError(new Throwable(MSG.cancel));
                }
            });
            platform.share(shareParams);
        });
    }

    /**
     * 分享普通文本
     */
    @Override
    public Single<String> shareText(Platform platform, String content) {
        // Plain-text share with no page URL. Completion is not reported to the server, and no
        // shareUid is attached.
        return Single.create((SingleOnSubscribe<String>) e -> {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("");
            shareParams.setText(content);
            shareParams.setImageUrl("");
            shareParams.setShareType(Platform.SHARE_TEXT);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    e.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    e.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    e.onError(new Throwable(MSG.cancel));
                }
            });
            platform.share(shareParams);
        });
    }

    /**
     * 发送分享房间tip消息
     */
    final void sendShareRoomTipMsg(long targetUid) {
        // Looks up the target user's nick, then posts a share-room tip into the room held as
        // current. If there is no current room, or the lookup yields null, nothing is sent.
        UserModel.get().getUserInfo(targetUid)
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo targetUserInfo) throws Exception {
                        // The room is read when the lookup returns, not when the share completed.
                        // If the user leaves the room in between, the tip is dropped.
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (null == roomInfo || null == targetUserInfo) {
                            return;
                        }
                        // Sender uid and nick come from the cached login user, while target uid
                        // and nick come from the lookup.
                        UserInfo currentUser = UserModel.get().getCacheLoginUserInfo();
                        RoomTipAttachment attachment =
                                new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP, CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM);
                        attachment.setUid(currentUser.getUid());
                        attachment.setNick(currentUser.getNick());

                        attachment.setTargetUid(targetUid);
                        attachment.setTargetNick(targetUserInfo.getNick());
                        ChatRoomMessage msg =
                                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(),
                                        attachment);
                        // The sent message is handed to addMessagesImmediately when the send
                        // returns it; a null result is skipped.
                        IMNetEaseManager.get().sendChatRoomMessage(msg, true)
                                .subscribe(message -> {
                                    if (null == message) {
                                        return;
                                    }
                                    IMNetEaseManager.get().addMessagesImmediately(message);
                                });
                    }
                });
    }

    /**
     * Fire-and-forget image share: it returns no Single, its listener ignores every outcome, and
     * nothing is reported to the server.
     */
    public void shareImage(Platform platform, String imgUrl) {
        String url = UriProvider.IM_SERVER_URL;
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageUrl(imgUrl);
        shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
        shareParams.setShareType(Platform.SHARE_IMAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        platform.share(shareParams);
    }


    /**
     * Image share wrapped in a Single, like shareText. Unlike shareImage, the caller learns the
     * outcome, but nothing is reported to the server.
     */
    public Single<String> shareImageForSignIn(Platform platform, String imgUrl) {
        return Single.create((SingleOnSubscribe<String>) e -> {

            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setImageUrl(imgUrl);
            shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
            shareParams.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    e.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    e.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    e.onError(new Throwable(MSG.cancel));
                }
            });
            platform.share(shareParams);
        });
    }

    @Override
    public Single<String> shareCommon(Platform platform, ShareCommonInfo info, boolean showToastMsg) {

        // Copies the title, content, image and site URL straight from info. The URL is not tagged
        // with shareUid, and completion is not reported.
        return Single.create((SingleOnSubscribe<String>) e -> {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(info.getTitle());
            shareParams.setText(info.getContent());
            shareParams.setImageUrl(info.getImageUrl());
            String url = info.getSiteUrl();
            shareParams.setSite(info.getTitle());
            shareParams.setSiteUrl(url);
            shareParams.setTitleUrl(url);
            shareParams.setUrl(url);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    e.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    e.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    e.onError(new Throwable(MSG.cancel));
                }
            });
            platform.share(shareParams);
        })
                .doOnSuccess(s -> {
                    if (showToastMsg) {
                        ToastUtils.showShort(s);
                    }
                })
                .doOnError(throwable -> {
                    if (showToastMsg) {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }
}
