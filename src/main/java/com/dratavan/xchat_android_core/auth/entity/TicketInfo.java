/*
 * Serializable Lombok holder of a uid and a list of tickets, each with its token string and an
 * expiresIn value. Nothing here initialises the list, so it stays null until set.
 */
package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 用 access_token 换到的 ticket，请求接口时带上第一个
 */
@Data
public class TicketInfo implements Serializable {
    private long uid;
    private List<Ticket> tickets;

    @Data
    public static class Ticket implements Serializable {
        private String ticket;
        private long expiresIn;
    }
}
