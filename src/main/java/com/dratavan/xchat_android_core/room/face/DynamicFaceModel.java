/*
 * Manages room dynamic faces through a lazily built singleton. It loads face definitions from
 * face.json in the app's face directory, and first downloads and unpacks a newer zip when the init
 * info's version is higher than the stored one. faceInfos holds the parsed list and stays null
 * until a read succeeds. A send builds one receive entry per target with random result frames,
 * wraps the entries in a face attachment and sends it to the current chat room. On success the
 * sent message is added locally and passed through the same receive path as incoming messages,
 * which posts a ReceiveFaceEvent.
 */
package com.dratavan.xchat_android_core.room.face;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.initial.FaceComponent;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * 动态表情：表情目录（face/）下的 face.json 描述表情，图片帧在同一目录；
 * 发送时为每个人随机出结果帧，以表情消息发到聊天室，收到的表情消息转成 ReceiveFaceEvent 给麦位播放
 */
public class DynamicFaceModel extends BaseModel implements IDynamicFaceModel {

    /** 一起玩（骰子） */
    private static final int PLAY_TOGETHER_FACE_ID = 17;
    /** 已解压到 face/ 的表情包版本 */
    private static final String KEY_FACE_VERSION = "key_face_version";

    /**
     * One generator is shared by every buildReceiveInfo call to pick result frames.
     */
    private final Random random = new Random();
    /**
     * Volatile because the download callback replaces it on an io thread while callers on other
     * threads read it; null means no face.json has been parsed yet.
     */
    private volatile List<FaceInfo> faceInfos;
    /**
     * Set to true when a send starts and to false when the send fails; in all other cases only
     * setShowingFace clears it.
     */
    private volatile boolean showingFace;

    /**
     * Holder idiom: the instance is created on the first call, and class initialization ensures it
     * is created only once even under concurrent calls.
     */
    public static DynamicFaceModel get() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final DynamicFaceModel INSTANCE = new DynamicFaceModel();
    }

    private DynamicFaceModel() {
    }

    /**
     * Files-dir subfolder that unzip writes into and that face.json is read from; its absolute
     * path also becomes each FaceInfo's folder.
     */
    private File getFaceDir() {
        return new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(), "face");
    }

    /**
     * 初始化信息到达时调用：表情包版本比已解压的新就下载解压，否则读已解压的 face.json
     */
    @Override
    public void init() {
        // getCacheInitInfo may return null here, and in that case init falls through to reading
        // what is already unpacked.
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        FaceComponent faceJson = initInfo == null ? null : initInfo.getFaceJson();
        // Downloads only when a zip URL exists and the server version is strictly greater than the
        // stored one. For example, stored 3 with server 4 downloads, while server 3 reads the
        // local copy. The stored default is 0, so on the first run any positive version downloads.
        if (faceJson != null && !TextUtils.isEmpty(faceJson.getZipUrl())
                && faceJson.getVersion() > (int) SharedPreferenceUtils.get(KEY_FACE_VERSION, 0)) {
            getOnlineFaceZipFile();
        } else {
            getOnlineFaceJsonOrZip();
        }
    }

    @Override
    public List<FaceInfo> getFaceInfos() {
        // what is unpacked in face/ is read when first needed; init, on the init info's arrival, fetches a newer package
        if (faceInfos == null) {
            // Reads the file synchronously on the calling thread. If face.json is absent or cannot
            // be read, faceInfos stays null and null is returned.
            getOnlineFaceJsonOrZip();
        }
        return faceInfos;
    }

    @Override
    public FaceInfo findFaceInfoById(int position) {
        // Linear search by id that returns the first match, or null when nothing is loaded or no
        // id matches.
        if (faceInfos == null) {
            return null;
        }
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.getId() == position) {
                return faceInfo;
            }
        }
        return null;
    }

    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages == null) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            // Skips non-face messages and face messages without receive entries. Each remaining
            // message posts its own event, so a batch of two face messages gives two events.
            if (!(message.getAttachment() instanceof FaceAttachment)) {
                continue;
            }
            FaceAttachment attachment = (FaceAttachment) message.getAttachment();
            List<FaceReceiveInfo> receiveInfos = attachment.getFaceReceiveInfos();
            if (receiveInfos == null || receiveInfos.isEmpty()) {
                continue;
            }
            ReceiveFaceEvent event = new ReceiveFaceEvent();
            event.setFaceReceiveInfos(receiveInfos);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void sendFace(FaceInfo info) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Does nothing without a face or a logged-in user; the single entry targets the sender.
        if (info == null || userInfo == null) {
            return;
        }
        send(Collections.singletonList(buildReceiveInfo(info, userInfo.getUid(), userInfo.getNick())), userInfo);
    }

    @Override
    public void sendAllFace(FaceInfo info) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        SparseArray<RoomQueueInfo> micMap = AvRoomDataManager.get().mMicQueueMemberMap;
        // Needs a face, a logged-in user and the mic map. Seats without a member are skipped, and
        // nothing is sent if no seat is occupied.
        if (info == null || userInfo == null || micMap == null) {
            return;
        }
        // 麦上的每个人都出一个结果
        List<FaceReceiveInfo> receiveInfos = new ArrayList<>();
        // Indexed SparseArray iteration visits every seat entry, and valueAt reads each one
        // without a key lookup.
        for (int i = 0; i < micMap.size(); i++) {
            RoomQueueInfo queueInfo = micMap.valueAt(i);
            if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                receiveInfos.add(buildReceiveInfo(info, queueInfo.mChatRoomMember.getUserId(), queueInfo.mChatRoomMember.getNick()));
            }
        }
        if (!receiveInfos.isEmpty()) {
            send(receiveInfos, userInfo);
        }
    }

    private FaceReceiveInfo buildReceiveInfo(FaceInfo info, long uid, String nick) {
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setUid(uid);
        receiveInfo.setNick(nick);
        receiveInfo.setFaceId(info.getId());
        List<Integer> resultIndexes = new ArrayList<>();
        // The frame range is inclusive: start 1 and end 6 give range 6, so each pick is 1 plus
        // nextInt(6), a value from 1 to 6. If end is below start, range is 0 or less, the loop
        // never runs, and the list stays empty.
        int range = info.getResultIndexEnd() - info.getResultIndexStart() + 1;
        // resultCount picks are drawn independently, so the same frame can repeat; a count of 0
        // gives an empty list.
        for (int i = 0; i < info.getResultCount() && range > 0; i++) {
            resultIndexes.add(info.getResultIndexStart() + random.nextInt(range));
        }
        receiveInfo.setResultIndexes(resultIndexes);
        return receiveInfo;
    }

    private void send(List<FaceReceiveInfo> receiveInfos, UserInfo userInfo) {
        // Without a current room nothing is sent, and showingFace keeps its value.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        FaceAttachment attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_FACE_SEND);
        attachment.setUid(userInfo.getUid());
        attachment.setFaceReceiveInfos(receiveInfos);
        // Noble info is attached only when the sender has it.
        if (userInfo.getNobleInfo() != null) {
            attachment.setNobleUsers(userInfo.getNobleInfo());
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), attachment);
        // Set before the send so the flag is already true while the message is in flight.
        showingFace = true;
        // On error only the flag is reset. On success the message is added to the local list and
        // fed to onReceiveChatRoomMessages, so the sender's own face plays the same way as an
        // incoming one.
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((chatRoomMessage, throwable) -> {
            if (throwable != null) {
                showingFace = false;
                return;
            }
            IMNetEaseManager.get().addMessages(chatRoomMessage);
            onReceiveChatRoomMessages(Collections.singletonList(chatRoomMessage));
        });
    }

    /**
     * 下载初始化信息里 zipUrl 的表情包，解压到 face/ 并记下版本，再读 face.json；失败时读已解压的
     */
    @Override
    public void getOnlineFaceZipFile() {
        // Precondition: the cached init info and its face component must be non-null, because both
        // are dereferenced directly.
        FaceComponent faceJson = InitialModel.get().getCacheInitInfo().getFaceJson();
        // The download runs on an io thread. Success and failure both end by reading face.json, so
        // a failed download still loads the previously unpacked set.
        RxNet.create(Api.class).downloadFile(faceJson.getZipUrl())
                .subscribeOn(Schedulers.io())
                .subscribe(body -> {
                    try {
                        unzip(body.byteStream());
                        // The version is stored only after unzip finishes, so a failed unzip keeps
                        // the old version and the next init tries again.
                        SharedPreferenceUtils.put(KEY_FACE_VERSION, faceJson.getVersion());
                    } catch (IOException ignored) {
                        // 解压失败时读已解压的
                    }
                    getOnlineFaceJsonOrZip();
                }, throwable -> getOnlineFaceJsonOrZip());
    }

    private void unzip(InputStream in) throws IOException {
        File dir = getFaceDir();
        // Creates face/ if it is absent; an existing directory is kept as is.
        dir.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            // Directory entries are skipped, and each file is written under its base name only, so
            // all files land flat in face/. For example, an entry faces/a/1.png becomes
            // face/1.png, and a later file with the same name overwrites an earlier one.
            for (ZipEntry entry; (entry = zis.getNextEntry()) != null; ) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (FileOutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()))) {
                    // Copies in 8 KB chunks until read returns 0 or less, which marks the end of
                    // the current entry.
                    for (int n; (n = zis.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    @Override
    public boolean canUseNobleFaceOrNot(FaceInfo faceInfo) {
        if (faceInfo == null) {
            return false;
        }
        // A nobleId of 0 or less means the face has no noble requirement. Otherwise the user's
        // noble level must reach it; for example, nobleId 3 allows levels 3 and above.
        if (faceInfo.getNobleId() <= 0) {
            return true;
        }
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        return userInfo != null && userInfo.getNobleInfo() != null
                && userInfo.getNobleInfo().getLevel() >= faceInfo.getNobleId();
    }

    @Override
    public void getOnlineFaceJsonOrZip() {
        File json = new File(getFaceDir(), "face.json");
        // Without an unpacked face.json nothing changes, and faceInfos keeps its current value.
        if (!json.isFile()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(json)) {
            // The buffer is sized to the whole file. The loop keeps reading because one read may
            // return fewer bytes than asked, and it stops early at the end of the stream.
            byte[] bytes = new byte[(int) json.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Decodes only the bytes actually read, as UTF-8.
            onReceiveOnlineFaceJson(new String(bytes, 0, read, "UTF-8"));
        } catch (IOException ignored) {
            // 没有可用的表情数据
        }
    }

    @Override
    public FaceInfo getPlayTogetherFace() {
        // Returns null until faces are loaded, or when no face has this id.
        return findFaceInfoById(PLAY_TOGETHER_FACE_ID);
    }

    @Override
    public boolean isShowingFace() {
        return showingFace;
    }

    @Override
    public void setShowingFace(boolean showingFace) {
        this.showingFace = showingFace;
    }

    @Override
    public void onReceiveOnlineFaceJson(String json) {
        // A null parse result leaves faceInfos unchanged. A parse error is not an IOException, so
        // the IOException handler in getOnlineFaceJsonOrZip does not catch it.
        List<FaceInfo> list = JSON.parseArray(json, FaceInfo.class);
        if (list == null) {
            return;
        }
        String folder = getFaceDir().getAbsolutePath();
        for (FaceInfo faceInfo : list) {
            // Each face records the absolute path of face/, so its images can be found in that
            // same directory.
            faceInfo.setFolder(folder);
        }
        // The list is built completely before this single assignment, so readers see either the
        // old list or the complete new one.
        faceInfos = list;
    }

    /**
     * Retrofit call that fetches an absolute URL as a raw body, sending the fixed header with it.
     */
    private interface Api {
        @GET
        @Headers("need_update_url:false")
        Single<ResponseBody> downloadFile(@Url String url);
    }
}
