// Stand-in for the NetEase IM UI kit's AvatarClickListener: a tap on a team message's avatar.
package com.netease.nim.uikit.api.model.team;

public interface AvatarClickListener {
    void avatarClick(String account);
}
