/*
 * Plain holder for a world info, a user and a joined flag, with accessors generated by Lombok's
 * @Data.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

/**
 *  加入小世界成功
 *
 */
@Data
public class JoinMiniWorldAttachment extends CustomAttachment {

    private MiniWorldInWorldInfo miniWorldInfo;
    private UserInfo userInfo;
    private boolean joined;

    public JoinMiniWorldAttachment(){
        this(46, 464);
    }

    /**
     * Lets callers supply a pair other than the (46, 464) that the no-argument constructor passes.
     */
    public JoinMiniWorldAttachment(int first, int second) {
        super(first, second);
    }
}
