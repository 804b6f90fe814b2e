// Stand-in for the NetEase IM UI kit's IEmoticonSelectedListener: an emoji ("/DEL" for delete) or sticker was picked.
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
