/*
 * Flat, serializable snapshot of a world dynamic carried inside an IM message. Both beanToMsg
 * overloads copy fields from a WorldDynamicBean through the private toMsg builder, and they differ
 * only in where worldId comes from.
 */
package com.dratavan.xchat_android_core.community.im;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import java.io.Serializable;

import lombok.Data;

@Data
public class DynamicImMsg implements Serializable {

    /**
     * 动态ID
     */
    private long dynamicId;
    /**
     * 发布者昵称
     */
    private String nick;
    /**
     * 封面
     */
    private String imageUrl;
    /**
     * 发布者uid
     */
    private long publishUid;
    /**
     * 圈子id
     */
    private long worldId;
    /**
     * 动态文字
     */
    private String content;


    /**
     * Takes worldId from the caller rather than from the bean; a null bean yields null.
     */
    public static DynamicImMsg beanToMsg(WorldDynamicBean bean, long worldId) {
        if (bean == null) {
            return null;
        }
        return toMsg(bean.getDynamicId(), bean.getNick(), bean.getUid(), bean.getShareCover(), worldId, bean.getContent());
    }

    public static DynamicImMsg beanToMsg(WorldDynamicBean bean) {
        if (bean == null) {
            return null;
        }
        return toMsg(bean.getDynamicId(), bean.getNick(), bean.getUid(), bean.getShareCover(), bean.getWorldId(), bean.getContent());
    }

    private static DynamicImMsg toMsg(long dynamicId, String nick, long publishUid, String imageUrl, long worldId, String content) {
        DynamicImMsg dynamicImMsg = new DynamicImMsg();
        dynamicImMsg.setDynamicId(dynamicId);
        dynamicImMsg.setNick(nick);
        dynamicImMsg.setPublishUid(publishUid);
        dynamicImMsg.setImageUrl(imageUrl);
        dynamicImMsg.setWorldId(worldId);
        dynamicImMsg.setContent(content);
        return dynamicImMsg;
    }
}
