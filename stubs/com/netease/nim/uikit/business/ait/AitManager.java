// Stand-in for the NetEase IM UI kit's AitManager: the @-mentions of an input. Typing "@" asks the screen for a member (AitContactActionEvent); chosen members are written into the input and reported (AitContactAddEvent), and a mention that is deleted from the text is reported too (AitContactDeleteEvent).
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AitManager implements TextWatcher {
    private final Context context;
    private final String tid;
    private final boolean robot;
    private AitTextChangeListener listener;
    /** Account to the text written for it ("@name "). */
    private final Map<String, String> mentions = new LinkedHashMap<>();
    private String textBefore = "";

    public AitManager(Context context, String tid, boolean robot) {
        this.context = context;
        this.tid = tid;
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public List<String> getAitTeamMember() {
        return new ArrayList<>(mentions.keySet());
    }

    public void reset() {
        mentions.clear();
        textBefore = "";
    }

    public void insertAitMember(String account, String name) {
        insert(account, name, -1);
    }

    public void insertAitRobot(String account, String name, int start) {
        insert(account, name, start);
    }

    private void insert(String account, String name, int start) {
        String text = "@" + name + " ";
        mentions.put(account, text);
        if (listener != null) {
            listener.onTextAdd(text, start < 0 ? textBefore.length() : start, text.length());
        }
        EventBus.getDefault().post(new AitContactAddEvent(account));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.length() > textBefore.length() && text.endsWith("@") && tid != null) {
            EventBus.getDefault().post(new AitContactActionEvent(text));
        }
        // Deleting part of a mention only drops it from the map and posts the delete event,
        // leaving the rest of its text in the input; the kit's AitManager instead removes the
        // whole mention through onTextDelete.
        for (String account : new ArrayList<>(mentions.keySet())) {
            if (!text.contains(mentions.get(account).trim())) {
                mentions.remove(account);
                EventBus.getDefault().post(new AitContactDeleteEvent(account));
            }
        }
        textBefore = text;
    }
}
