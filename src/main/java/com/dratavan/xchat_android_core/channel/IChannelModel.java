package com.dratavan.xchat_android_core.channel;

import com.dratavan.xchat_android_core.base.IModel;

/**
 * Channel statistics: ChannelModel reports new users of the channels that count them.
 */
public interface IChannelModel extends IModel {
}
