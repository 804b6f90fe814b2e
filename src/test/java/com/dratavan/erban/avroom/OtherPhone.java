package com.dratavan.erban.avroom;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apistub.ApiStubServer;

/**
 * Test helper: another user, signed up and logged in on their own phone, which calls the API stand-in
 * straight (not through the app) with its own ticket.
 */
public final class OtherPhone {
    public final long uid;
    public final String ticket;

    private OtherPhone(long uid, String ticket) {
        this.uid = uid;
        this.ticket = ticket;
    }

    /** Signs the phone up with this password (the first time), logs in with it and takes a ticket. */
    public static OtherPhone signUp(String phone, String password) throws Exception {
        post("acc/verification/code", "phone=" + phone + "&type=1");
        post("acc/register", "phone=" + phone + "&smsCode=" + ApiStubServer.smsCode(phone) + "&password=" + password);
        JsonObject token = data(post("oauth/token", "username=" + phone + "&password=" + password + "&grant_type=password"));
        long uid = token.get("uid").getAsLong();
        String ticket = data(post("oauth/ticket", "access_token=" + token.get("access_token").getAsString() + "&issue_type=multi"))
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
        return new OtherPhone(uid, ticket);
    }

    /** A form posted to the API stand-in; its answer. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiStubServer.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The answer's data. */
    public static JsonObject data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }
}
