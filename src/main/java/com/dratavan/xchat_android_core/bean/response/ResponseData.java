package com.dratavan.xchat_android_core.bean.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * The body of a failed HTTP answer.
 */
public class ResponseData {

    public final byte[] data;

    public ResponseData(byte[] data) {
        this.data = data;
    }

    /**
     * The "message" of a JSON body like ServiceResult's, else the body as text.
     */
    public String getErrorStr() {
        String text = new String(data, Charset.forName("UTF-8"));
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("message") && !object.get("message").isJsonNull()) {
                    return object.get("message").getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: the text itself is the error
        }
        return text;
    }
}
