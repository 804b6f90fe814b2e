/*
 * Receives and sends noble-related user data in a custom message. parseData copies msg, nick, uid,
 * avatar and type when each key is present. It decodes nobleInfo with a Gson instance that accepts
 * booleans and strings for integer fields. It then packs type, avatar, nick, uid and nobleInfo,
 * together with this message's first and second, into a NobleProtocol and posts it through
 * EventHelper. packData sends back only nobleInfo, nick and uid.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleProtocol;
import com.dratavan.xchat_android_library.event.EventHelper;

import java.io.IOException;

/**
 * 类描述：客户端自定义消息
 */
public class NobleAttachment extends CustomAttachment {

    public String msg;
    public String nick;
    public long uid;
    public int type;
    public NobleInfo nobleInfo;
    public String avatar;
    public int mSecond;

    // 兼容布尔值、数字和字符串形式的整型字段
    private static final TypeAdapter<Integer> intAsBooleanAdapter = new TypeAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // Output is always a JSON number or null, never a boolean, so a value read from true
            // is written back as 1.
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            // true maps to 1 and false to 0, and numbers go through nextInt. Strings go through
            // Integer.parseInt, so "3" reads as 3 while "abc" or a number like 3.5 throws
            // NumberFormatException. Arrays and objects reach the default branch and throw
            // IllegalStateException.
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean() ? 1 : 0;
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    return in.nextInt();
                case STRING:
                    return Integer.parseInt(in.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };

    public NobleAttachment(int first, int second) {
        super(first, second);
        // mSecond keeps a public copy of the second value that is passed to the superclass.
        mSecond = second;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            // Logs the raw payload before any field is read.
            Logger.i("收到贵族相关信息:%s", data.toJSONString());
            if (data.containsKey("msg")) {
                this.msg = data.getString("msg");
            }

            if (data.containsKey("nick")) {
                this.nick = data.getString("nick");
            }

            if (data.containsKey("uid")) {
                this.uid = data.getLong("uid");
            }

            if (data.containsKey("avatar")) {
                this.avatar = data.getString("avatar");
            }

            if (data.containsKey("type")) {
                this.type = data.getInteger("type");
            }

            if (data.containsKey("nobleInfo")) {
                JSONObject nobleObject = data.getJSONObject("nobleInfo");
                if (nobleObject != null) {
                    // A new Gson is built on each parse. Registering the adapter for both Integer
                    // and int makes boxed and primitive int fields of NobleInfo use the lenient
                    // reading.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(Integer.class, intAsBooleanAdapter)
                            .registerTypeAdapter(int.class, intAsBooleanAdapter)
                            .create();
                    nobleInfo = gson.fromJson(nobleObject.toJSONString(), NobleInfo.class);
                }
            }
            // The event is posted for every non-null payload, even when only some keys were
            // present, so fields left over from an earlier parse also reach listeners. msg is not
            // included in the event.
            NobleProtocol nobleProtocol = new NobleProtocol();
            nobleProtocol.setFirst(first);
            nobleProtocol.setSecond(second);
            NobleProtocol.DataBean dataBean = new NobleProtocol.DataBean();
            dataBean.setType(type);
            dataBean.setAvatar(avatar);
            dataBean.setNick(nick);
            dataBean.setUid(uid);
            dataBean.setNobleInfo(nobleInfo);
            nobleProtocol.setData(dataBean);
            EventHelper.post(nobleProtocol);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        // nobleInfo is put in as the NobleInfo object itself, not converted to JSON here. msg,
        // avatar and type are not sent.
        object.put("nobleInfo", nobleInfo);
        object.put("nick", nick);
        object.put("uid", uid);
        return object;
    }
}
