/*
 * Keeps a process-wide map from command id to a list of DataListeners and sends each pushed
 * payload to all of them, wrapped in a new DataPacket per listener. The concurrent map and
 * copy-on-write lists let dispatch iterate while listeners are added or replaced.
 */
package com.evveza.im.service;

import com.tencent.mars.xlog.Log;
import com.evveza.im.packet.DataListener;
import com.evveza.im.packet.DataPacket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each pushed packet to the listeners registered for its command id.
 */
public class PacketDispatcher {
    private static final String TAG = "PacketDispatcher";
    private static final PacketDispatcher INSTANCE = new PacketDispatcher();

    private final Map<Integer, List<DataListener>> listeners = new ConcurrentHashMap<>();

    public static PacketDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the listeners of cmdId with this one; null removes them.
     */
    public void setListener(int cmdId, DataListener listener) {
        if (listener == null) {
            listeners.remove(cmdId);
        } else {
            // A fresh list replaces the old one whole, so a dispatch already iterating the old
            // list finishes on it.
            List<DataListener> list = new CopyOnWriteArrayList<>();
            list.add(listener);
            listeners.put(cmdId, list);
        }
    }

    public void addListener(int cmdId, DataListener listener) {
        if (listener == null) {
            return;
        }
        List<DataListener> list = listeners.get(cmdId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(cmdId, list);
        }
        list.add(listener);
    }

    /**
     * @return whether someone listens for cmdId
     */
    public boolean dispatch(int cmdId, byte[] payload) {
        List<DataListener> list = listeners.get(cmdId);
        if (list == null || list.isEmpty()) {
            // This false is what the push filter in RemoteServiceProxy returns for the packet.
            Log.w(TAG, "no listener for push, cmdId=%d", cmdId);
            return false;
        }
        for (DataListener listener : list) {
            // Each listener gets its own DataPacket but shares the same payload array.
            listener.onData(new DataPacket(cmdId, payload));
        }
        return true;
    }
}
