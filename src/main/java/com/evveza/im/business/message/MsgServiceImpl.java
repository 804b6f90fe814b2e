/*
 * Connects the app's message API to the protobuf transport. Outgoing messages and history queries
 * become protobuf requests that run as tasks on ServiceManager, and each task's onResult turns a
 * link error, a server error code or the converted results into calls on the caller's CallBack.
 * Incoming pushes for data id 1070 arrive through onData and are queued. A single background
 * thread decodes each one, converts it with convertMessage, passes it to every registered
 * OnMessageHandle and then sends a receive receipt if the message asks for one. The attachment
 * parser is used both for pushes and for history results.
 */
package com.evveza.im.business.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.tencent.mars.xlog.Log;
import com.evveza.im.business.BusinessService;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.auth.constant.ClientType;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.QueryDirection;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.IMMessage;
import com.evveza.im.business.message.entity.MsgAttachmentParser;
import com.evveza.im.business.message.entity.MsgSetting;
import com.evveza.im.business.message.entity.NotificationAttachment;
import com.evveza.im.business.message.entity_imp.IMMsgImp;
import com.evveza.im.business.message.entity_imp.Session;
import com.evveza.im.constants.ErrorCode;
import com.evveza.im.constants.LinkErrors;
import com.evveza.im.net.ProtobufTask;
import com.evveza.im.packet.DataListener;
import com.evveza.im.packet.DataPacket;
import com.evveza.im.service.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import wjhd.baseservice.proto.ErrorCodeOuterClass;
import wjhd.baseservice.proto.message.MessageOuterClass;

public class MsgServiceImpl extends BusinessService implements MsgService, DataListener {
    private static final String TAG = "MsgServiceImp";

    /**
     * Upper limit in bytes on a serialized outgoing message (64 * 1024 = 65536); sendMessage fails
     * larger messages before any request is started.
     */
    private static final long MAX_MESSAGE_SIZE = 64 * 1024;

    /**
     * Hands packets from onData to the receiver thread; take() blocks that thread while the queue
     * is empty, and with the default capacity of Integer.MAX_VALUE, offer() does not block the
     * caller.
     */
    private LinkedBlockingQueue<DataPacket> packetQueue = new LinkedBlockingQueue<>();
    private MsgAttachmentParser attachmentParser;
    /**
     * Receivers of every decoded push; because this is a set, registering the same handle twice
     * keeps a single entry.
     */
    private HashSet<OnMessageHandle> messageHandles = new HashSet<>();

    public MsgServiceImpl() {
        // Routes packets with data id 1070 to onData; finalize clears the same id.
        ServiceManager.getInstance().setDataListener(1070, this);

        // Field initializers, receiveTask included, run before this body, so the thread starts
        // with a ready Runnable.
        if (receiveThread == null) {
            receiveThread = new Thread(receiveTask, "WJSDK_thread_push-receiver");
            receiveThread.start();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        ServiceManager.getInstance().setDataListener(1070, null);
        super.finalize();
    }

    private Thread receiveThread;
    /**
     * Runs forever; a packet that fails to decode or a handler that throws is logged, and the loop
     * moves on to the next packet.
     */
    private final Runnable receiveTask = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    DataPacket packet = packetQueue.take();
                    if (packet == null)
                        continue;

                    // Decodes the raw payload; a malformed payload throws and lands in the generic
                    // catch below.
                    final MessageOuterClass.Message message = MessageOuterClass.Message.newBuilder().mergeFrom(packet.payload).build();
                    IMMsgImp msgImp = convertMessage(message);

                    // Handlers run one after another on this thread, so a slow handler delays
                    // every later packet.
                    for (OnMessageHandle messageHandle : messageHandles) {
                        messageHandle.handle(msgImp);
                    }

                    // The receipt flag is read from the protobuf message, and the receipt is sent
                    // only after all handlers have returned; if a handler throws, that message
                    // gets no receipt.
                    if (message.getSetting().getReceiptForReceive()) {
                        sendReceipt(message.getMessageId());
                    }
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; the thread pauses for 500 ms and then
                    // waits for the next packet.
                    e.printStackTrace();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                    }
                } catch (Exception e) {
                    Log.e(TAG, "receive Message error:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void pullMessageHistoryExType(IMMessage anchor, long toTime, int limit, QueryDirection direction, List<MsgTypeEnum> typeEnums, CallBack<List<IMMessage>, ErrorResult> callback) {
        // Runs the same query with an empty sender list, so only the type filter applies.
        pullMessageHistoryExTypeAndFrom(anchor, toTime, limit, direction, typeEnums, Collections.<Long>emptyList(), callback);
    }

    /**
     * 按消息类型和发送者查询消息历史
     *
     * @param anchor         查询的锚点
     * @param toTime         查询的终点时间
     * @param limit          本次查询的消息条数上限
     * @param direction      查询方向
     * @param typeEnums      消息类型
     * @param fromAccountIds 消息发送者
     * @param callback       完成回调
     */
    @Override
    public void pullMessageHistoryExTypeAndFrom(final IMMessage anchor, final long toTime, final int limit, final QueryDirection direction, final List<MsgTypeEnum> typeEnums, final List<Long> fromAccountIds, final CallBack<List<IMMessage>, ErrorResult> callback) {
        // The query runs as command 2010; the callbacks below build the request, supply the
        // response builder and deliver the outcome.
        ServiceManager.getInstance().startTask(new ProtobufTask<MessageOuterClass.MessageQueryOptionReq, MessageOuterClass.MessageQueryResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return MessageOuterClass.MessageQueryResp.newBuilder();
            }

            @Override
            protected MessageOuterClass.MessageQueryOptionReq buildRequest() {
                MessageOuterClass.MessageQueryOptionReq.Builder builder = MessageOuterClass.MessageQueryOptionReq
                        .newBuilder();
                // The anchor supplies the session and the start time, and toTime the end time;
                // QUERY_OLD sorts descending and any other direction sorts ascending.
                builder.setSession(MessageOuterClass.Session
                        .newBuilder()
                        .setSessionId(anchor.getSessionId())
                        .setSessionType(MessageOuterClass.SessionType.forNumber(anchor.getSessionType().getValue()))
                        .build())
                        .setStartTime(anchor.getTimestamp())
                        .setLimit(limit)
                        .setEndTime(toTime)
                        .setOrder(direction.equals(QueryDirection.QUERY_OLD) ? MessageOuterClass.MessageQueryOrder.MESSAGE_SEARCH_ORDER_DESC : MessageOuterClass.MessageQueryOrder.MESSAGE_SEARCH_ORDER_ASC);

                // Each MsgTypeEnum is mapped by its numeric value onto the protobuf enum; an empty
                // list adds no type entries.
                List<MessageOuterClass.MessageType> types = new ArrayList<>();
                for (MsgTypeEnum msgTypeEnum : typeEnums) {
                    types.add(MessageOuterClass.MessageType.forNumber(msgTypeEnum.getValue()));
                }
                builder.addAllMessageTypes(types);

                builder.addAllFromIds(fromAccountIds);

                return builder.build();
            }

            @Override
            protected void onResult(int errType, int errCode, MessageOuterClass.MessageQueryResp resp) {

                // A non-zero errType means the request failed at the transport level, so the
                // response is not read.
                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }

                // The transport succeeded but the server's ret code is not SUCCESS; that ret is
                // turned into the error.
                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }

                // Results are converted in server order with convertMessage, so custom attachments
                // are parsed with whichever parser is registered at that moment.
                if (callback != null) {
                    List<MessageOuterClass.Message> resultsList = resp.getResultsList();
                    List<IMMessage> messages = new ArrayList<>();

                    for (MessageOuterClass.Message message : resultsList) {
                        messages.add(convertMessage(message));
                    }
                    callback.onSuccess(messages);
                }
            }

        }.setCmdId(2010));
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        // Replaces any earlier parser; with none registered, custom attachments on converted
        // messages stay unset.
        this.attachmentParser = parser;
    }

    @Override
    public void registerMessageHandle(OnMessageHandle messageHandle, boolean enable) {
        // true adds the handle and false removes it; removing a handle that was never added does
        // nothing.
        if (enable)
            messageHandles.add(messageHandle);
        else
            messageHandles.remove(messageHandle);
    }

    @Override
    public void sendMessage(final IMMessage message, final CallBack<Void, ErrorResult> callback) {

        // These checks throw before any task is started, so the callback is never called for these
        // cases.
        if (MsgTypeEnum.notification.equals(message.getMsgType())) {
            throw new IllegalArgumentException("client can not send notification message!");
        }
        if (SessionType.SYSTEM.equals(message.getSessionType())) {
            throw new IllegalArgumentException("client can not send system message!");
        }
        // All four fields are dereferenced below, so a message missing any one of them is refused.
        if (message.getMsgType() == null
                || message.getMsgID() == null
                || message.getMsgSetting() == null
                || message.getSenderClientType() == null) {
            throw new IllegalArgumentException("use MessageBuilder to build new message!");
        }

        final MessageOuterClass.Message.Builder builder = MessageOuterClass.Message.newBuilder();
        /// 设置消息Id messageId
        builder.setMessageId(message.getMsgID());
        /// 设置消息类型 messageType
        builder.setMessageType(MessageOuterClass.MessageType.forNumber(message.getMsgType().getValue()));
        /// 设置会话 session
        builder.setSession(MessageOuterClass.Session.newBuilder().setSessionId(message.getSessionId()).setSessionTypeValue(message.getSessionType().getValue()).build());
        /// 设置消息文本 text
        builder.setText(message.getText() == null ? "" : message.getText());
        /// 设置消息对象 messageObject
        switch (message.getMsgType()) {
            // Only custom messages carry a serialized attachment; other types send only the text,
            // settings and extras.
            case custom:
                if (message.getAttachment() != null)
                    builder.setMessageObject(ByteString.copyFrom(message.getAttachment().toSerialization()));
                break;
            default:
                break;
        }
        /// 设置消息传输配置 setting
        builder.setSetting(MessageOuterClass.MessageSetting
                .newBuilder()
                .setHistoryEnabled(message.getMsgSetting().isEnableHistory())
                .setRouteEnabled(message.getMsgSetting().isEnableRoute())
                .build()
        );
        /// 设置消息远程配置 remoteExt
        if (message.getRemoteExt() != null)
            builder.putAllRemoteExt(message.getRemoteExt());
        /// 设置消息的发送端类型 senderClientType
        builder.setSenderClientTypeValue(message.getSenderClientType().getValue());
        // 设置是否客户端敏感词过滤
        builder.setHitClientAntispam(message.isSensitive());

        // Measures the whole serialized message, including text, attachment and remoteExt; for
        // example, a 70,000-byte attachment alone exceeds the 65536 limit.
        if (builder.build().toByteArray().length > MAX_MESSAGE_SIZE) {
            callback.onFail(new ErrorResult(ErrorCode.MESSAGE_TOO_LARGE));
            return;
        }

        // Chatroom sessions use command 1050; every other session type uses the numeric value of
        // SessionType.UNDEFINED.
        int cmdId = 0;
        if (SessionType.CHATROOM.equals(message.getSessionType())) {
            cmdId = 1050;
        } else {
            cmdId = SessionType.UNDEFINED.getValue();
        }
        ServiceManager.getInstance().startTask(new ProtobufTask<MessageOuterClass.SendMessageReq, MessageOuterClass.SendMessageResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return MessageOuterClass.SendMessageResp.newBuilder();
            }

            @Override
            protected MessageOuterClass.SendMessageReq buildRequest() {
                // The builder captured above is built again here, so the message sent is the one
                // whose size was checked.
                return MessageOuterClass.SendMessageReq.newBuilder().setMessage(builder.build()).build();
            }

            @Override
            protected void onResult(int errType, int errCode, MessageOuterClass.SendMessageResp resp) {

                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                    if (callback != null) {
                        callback.onFail(LinkErrors.linkError(errType, errCode));
                    }
                    return;
                }

                if (!ErrorCodeOuterClass.ErrorCode.SUCCESS.equals(resp.getRet().getErrorCode())) {
                    if (callback != null) {
                        callback.onFail(LinkErrors.fromResponse(resp.getRet()));
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }

            }
        }.setCmdId(cmdId));
    }

    @Override
    public void onData(DataPacket packet) {
        // Only queues the packet; decoding and handler work happen on the receiver thread.
        packetQueue.offer(packet);
    }

    /**
     * Builds the public message form from the protobuf message; both the push path and history
     * results use it.
     */
    private IMMsgImp convertMessage(MessageOuterClass.Message message) {
        IMMsgImp msgImp = new IMMsgImp();
        msgImp.setMsgId(message.getMessageId());
        msgImp.setMsgType(MsgTypeEnum.forNumber(message.getMessageTypeValue()));
        msgImp.setFrom(message.getFrom());
        msgImp.setSession(new Session(message.getSession().getSessionId(), SessionType.forNumber(message.getSession().getSessionTypeValue())));
        msgImp.setText(message.getText());
        // Custom payloads go to the registered parser as raw bytes; notifications get a
        // NotificationAttachment that wraps the protobuf notification.
        switch (msgImp.getMsgType()) {
            case custom:
                if (attachmentParser != null) {
                    msgImp.setAttachment(attachmentParser.parse(message.getMessageObject().toByteArray()));
                }
                break;
            case notification:
                msgImp.setAttachment(new NotificationAttachment(message.getNotification()));
                break;
            default:
                break;
        }
        // Only the history and route flags are copied into MsgSetting.
        MsgSetting setting = new MsgSetting();
        setting.setEnableHistory(message.getSetting().getHistoryEnabled());
        setting.setEnableRoute(message.getSetting().getRouteEnabled());
        msgImp.setMsgSetting(setting);
        msgImp.setRemoteExt(message.getRemoteExtMap());
        msgImp.setTimeStamp(message.getTimestamp());
        msgImp.setClientType(ClientType.forNumber(message.getSenderClientTypeValue()));
        msgImp.setCustomInfo(message.getCustomInfoMap());
        return msgImp;
    }


    /**
     * Acknowledges one pushed message with command 1051, sent as send-only with priority 2; link
     * errors are only logged, and the receipt is not retried.
     */
    private void sendReceipt(final String messageId) {

        ServiceManager.getInstance().startTask(new ProtobufTask<MessageOuterClass.MessageReceiptForReceiveReq, Message>() {

            @Override
            protected void onResult(int errType, int errCode, Message resp) {

                if (errType != 0) {
                    Log.e(TAG, "errType:%d, errCode:%d", errType, errCode);
                }
            }

            @Override
            protected Message.Builder newResponseBuilder() {
                return MessageOuterClass.MessageReceiptForReceiveResp.newBuilder();
            }

            @Override
            protected MessageOuterClass.MessageReceiptForReceiveReq buildRequest() {
                return MessageOuterClass.MessageReceiptForReceiveReq.newBuilder().setMessageId(messageId).build();
            }
        }.setCmdId(1051)
                .setSendOnly(true)
                .setPriority(2));
    }

}
