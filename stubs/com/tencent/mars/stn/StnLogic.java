/*
 * Stand-in for Tencent Mars STN (com.tencent.mars.stn.StnLogic): the long link and its tasks.
 * There is no network here: the "link" is a session on the in-process chat-room stand-in
 * (chatroomstub.ChatRoomServer). Tasks run one at a time on one worker thread, through the same
 * callbacks as with the real link: req2Buf, the server's answer to buf2Resp, then onTaskEnd.
 * Pushes from the server reach onPush on that thread, after the task that caused them.
 */
package com.tencent.mars.stn;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import chatroomstub.ChatRoomServer;

public class StnLogic {

    // what buf2Resp answers
    public static final int RESP_FAIL_HANDLE_NORMAL = 0;
    public static final int RESP_FAIL_HANDLE_DEFAULT = -1;
    public static final int RESP_FAIL_HANDLE_TASK_END = -14;
    // what getLongLinkIdentifyCheckBuffer answers
    public static final int ECHECK_NOW = 1;
    public static final int ECHECK_NEVER = 2;
    // what onTaskEnd answers
    public static final int TASK_END_SUCCESS = 0;
    // error types given to onTaskEnd
    public static final int ERR_TYPE_OK = 0;
    public static final int ERR_TYPE_LOCAL = 9;
    public static final int ERR_TYPE_SERVER = 10;
    // long link states given to reportConnectInfo (as the SDK's ConnectStatus reads them)
    public static final int NETWORK_UNAVAILABLE = 0;
    public static final int SERVER_FAILED = 2;
    public static final int CONNECTTING = 3;
    public static final int CONNECTED = 4;

    private static volatile ICallBack callBack;
    private static volatile ChatRoomServer.Link link;
    private static final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mars-stn");
        t.setDaemon(true);
        return t;
    });

    public static void setCallBack(ICallBack callBack) {
        StnLogic.callBack = callBack;
    }

    /** Connects and identifies (cmd getAuthCmdID) unless a link is already up. */
    public static void makesureLongLinkConnected() {
        worker.execute(StnLogic::connect);
    }

    public static boolean startTask(Task task) {
        if (callBack == null) {
            return false;
        }
        tasks.put(task.taskID, task);
        worker.execute(() -> run(task));
        return true;
    }

    public static void stopTask(int taskID) {
        tasks.remove(taskID);
    }

    public static void clearTask() {
        tasks.clear();
    }

    /** Tasks are not held once sent, so there is nothing to send again. */
    public static void redoTask() {
    }

    /** Drops the link (Mars.onDestroy). */
    public static void disconnect() {
        worker.execute(() -> {
            ChatRoomServer.Link l = link;
            link = null;
            if (l != null) {
                l.close();
            }
        });
    }

    private static void connect() {
        ICallBack cb = callBack;
        if (cb == null || (link != null && cb.makesureAuthed())) {
            return;
        }
        if (link != null) {
            link.close();
        }
        cb.reportConnectInfo(CONNECTTING, CONNECTTING);
        ChatRoomServer.Link[] self = new ChatRoomServer.Link[1];
        ChatRoomServer.Link l = ChatRoomServer.get().connect((cmdId, body) -> worker.execute(() -> {
            ICallBack c = callBack;
            // pushes of a link already dropped are lost with it
            if (c != null && link == self[0]) {
                c.onPush(cmdId, body);
            }
        }));
        self[0] = l;
        link = l;
        cb.reportConnectInfo(CONNECTED, CONNECTED);
        ByteArrayOutputStream identify = new ByteArrayOutputStream();
        ByteArrayOutputStream hash = new ByteArrayOutputStream();
        int[] cmdId = new int[1];
        if (cb.getLongLinkIdentifyCheckBuffer(identify, hash, cmdId) != ECHECK_NOW) {
            return;
        }
        byte[] resp = l.identify(identify.toByteArray());
        if (resp == null) {
            // the server dropped a handshake it could not read
            link = null;
            l.close();
            cb.reportConnectInfo(SERVER_FAILED, SERVER_FAILED);
            return;
        }
        if (!cb.onLongLinkIdentifyResp(resp, hash.toByteArray())) {
            link = null;
            l.close();
        }
    }

    private static void run(Task task) {
        ICallBack cb = callBack;
        if (tasks.remove(task.taskID) == null || cb == null) {
            return;
        }
        ChatRoomServer.Link l = link;
        if (l == null || !cb.makesureAuthed()) {
            cb.onTaskEnd(task.taskID, task.userContext, ERR_TYPE_LOCAL, -1);
            return;
        }
        ByteArrayOutputStream req = new ByteArrayOutputStream();
        int[] errCode = new int[1];
        if (!cb.req2Buf(task.taskID, task.userContext, req, errCode, task.channelSelect)) {
            cb.onTaskEnd(task.taskID, task.userContext, ERR_TYPE_LOCAL, errCode[0]);
            return;
        }
        byte[] resp = l.handle(task.cmdID, req.toByteArray());
        if (task.sendOnly) {
            cb.trafficData(req.size(), 0);
            cb.onTaskEnd(task.taskID, task.userContext, ERR_TYPE_OK, 0);
            return;
        }
        if (resp == null) {
            resp = new byte[0];
        }
        cb.trafficData(req.size(), resp.length);
        int handled = cb.buf2Resp(task.taskID, task.userContext, resp, errCode, task.channelSelect);
        if (handled == RESP_FAIL_HANDLE_NORMAL) {
            cb.onTaskEnd(task.taskID, task.userContext, ERR_TYPE_OK, 0);
        } else {
            cb.onTaskEnd(task.taskID, task.userContext, ERR_TYPE_SERVER, handled);
        }
    }

    public static class Task {
        private static final AtomicInteger ids = new AtomicInteger();

        public int taskID = ids.incrementAndGet();
        public int cmdID;
        public String cgi;
        public ArrayList<String> shortLinkHostList;
        public int channelSelect;
        public boolean sendOnly;
        public int retryCount = -1;
        public int totalTimeout;
        public boolean limitFlow = true;
        public boolean limitFrequency;
        public int priority;
        public Object userContext;

        public Task(int channelSelect, int cmdID, String cgi, ArrayList<String> shortLinkHostList) {
            this.channelSelect = channelSelect;
            this.cmdID = cmdID;
            this.cgi = cgi;
            this.shortLinkHostList = shortLinkHostList;
        }
    }

    public interface ICallBack {
        boolean makesureAuthed();

        String[] onNewDns(String host);

        void onPush(int cmdId, byte[] data);

        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect);

        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        void trafficData(int send, int recv);

        void reportConnectInfo(int status, int longlinkstatus);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID);

        boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer);

        void requestDoSync();

        String[] requestNetCheckShortLinkHosts();

        void reportTaskProfile(String taskString);

        String getAuthToken();

        String getMaskKey();

        int getAuthCmdID();
    }
}
