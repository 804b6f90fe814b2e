/*
 * Shows the messages of a system account chat in a single row layout, switching parts of that
 * layout on or off for each kind of message. bindMessage first hides every optional view and
 * clears the row's click listener, because rows are reused. It then dispatches on message type:
 * text and image have their own binders, and everything else goes to bindCustomMessage. That
 * method picks a binder from the attachment's header value (getFirst) and, for most headers, its
 * class. Each binder fills the title, notice, image or red-packet views and may set a row click
 * that opens a picture viewer, a web page, a routed screen, a room or the decoration store, or
 * that posts a pairing event.
 */
package com.dratavan.erban.ui.im.recent.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.redpacket.manager.RedPacketManager;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.pairing.EditPairingDataActivity;
import com.dratavan.erban.pairing.PairingFinishEvent;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.attachment.DynamicSysAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NewRedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.PairingCardMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgVoiceAttachment;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SystemAccountAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {
    /**
     * Used to load images, read strings and start screens; a pairing "pass" click also finishes it
     * when it is an Activity.
     */
    private Context context;

    public SystemAccountAdapter(Context context, List<IMMessage> models) {
        super(R.layout.item_system_account, models);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, IMMessage item) {
        if (item == null) {
            return;
        }
        // Must run before any binder, since a reused row would otherwise keep the previous
        // message's visible views and click action.
        resetViews(item, helper);
        if (item.getMsgType() == MsgTypeEnum.text) {
            bindTextMessage(item, helper);
        } else if (item.getMsgType() == MsgTypeEnum.image) {
            bindImageMessage(item, helper);
        } else {
            bindCustomMessage(item, helper);
        }
    }

    private void resetViews(IMMessage item, BaseViewHolder holder) {
        //time
        String time = TimeUtil.getTimeShowString(item.getTime(), false);
        // When the time string is null, the date view is left untouched and keeps its current
        // text.
        if (time != null) {
            holder.setText(R.id.tv_date_time, time);
        }
        // setGone(id, false) sets the view to GONE; the binders call setGone(id, true) to show
        // only what their message needs.
        holder.setGone(R.id.tv_title, false);
        holder.setGone(R.id.img_big, false);
        holder.setGone(R.id.tv_message, false);
        holder.setGone(R.id.ll_content, false);
        holder.setGone(R.id.view_line_padding, false);

        // red packet
        holder.setGone(R.id.tv_name, false);
        holder.setGone(R.id.rl_red_packet, false);
        holder.setGone(R.id.tv_red_msg, false);
        holder.setGone(R.id.tv_red_packet_tips, false);

        // notice
        holder.setGone(R.id.tv_notify_title, false);
        holder.setGone(R.id.view_line, false);
        holder.setGone(R.id.tv_notify_msg, false);

        // reset click event;
        holder.itemView.setOnClickListener(null);
    }

    /**
     * Text content, when present, fills the title. The picture source is the first non-empty one
     * of local path, thumbnail path and remote url. For example, an empty path, a thumbnail
     * "t.jpg" and a url "u.jpg" load "t.jpg". The image is drawn with corners of 7dp converted to
     * pixels.
     */
    private void bindImageMessage(IMMessage item, BaseViewHolder holder) {
        if (item.getContent() != null) {
            holder.setText(R.id.tv_title, ScreenUtils.formatText(item.getContent()));
            holder.setGone(R.id.tv_title, true);
            holder.setGone(R.id.view_line_padding, true);
        }
        ImageView imageView = holder.getView(R.id.img_big);
        if (item.getAttachment() != null && item.getAttachment() instanceof ImageAttachment) {
            ImageAttachment imageAttachment = (ImageAttachment) item.getAttachment();
            String path = imageAttachment.getPath();
            String thumbPath = imageAttachment.getThumbPath();
            String url = imageAttachment.getUrl();
            if (!TextUtils.isEmpty(path)) {
                // img_big was set to GONE in resetViews, so it has to be made visible here before
                // it can show the picture.
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedImage(context, path, imageView, R.drawable.icon_system_default_big_bg, UIUtil.dip2px(context, 7));
            } else if (!TextUtils.isEmpty(thumbPath)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedImage(context, thumbPath, imageView, R.drawable.icon_system_default_big_bg, UIUtil.dip2px(context, 7));
            } else if (!TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedImage(context, url, imageView, R.drawable.icon_system_default_big_bg, UIUtil.dip2px(context, 7));
            }
            // The click is set for every image attachment, even when none of the three sources was
            // set and img_big stayed hidden.
            holder.itemView.setOnClickListener(v -> openPicture(item, v));
        }
    }

    private void openPicture(IMMessage item, View v) {
        WatchMessagePictureActivity.start(context, item);
    }

    private void bindTextMessage(IMMessage item, BaseViewHolder holder) {
        if (item.getContent() != null) {
            holder.setText(R.id.tv_title, ScreenUtils.formatText(item.getContent()));
            holder.setGone(R.id.tv_title, true);
            holder.setGone(R.id.view_line_padding, true);
        }
    }

    /**
     * Only a CustomAttachment is bound; any other attachment, or none, leaves just the date. Most
     * branches pair the header value with a class check before the binder casts. The common system
     * header and 511 are matched by header alone, and so is the open-room header.
     */
    private void bindCustomMessage(IMMessage item, BaseViewHolder helper) {
        if (item.getAttachment() != null && item.getAttachment() instanceof CustomAttachment) {
            CustomAttachment customAttachment = (CustomAttachment) item.getAttachment();
            if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_NOTICE && item.getAttachment() instanceof NoticeAttachment) {
                bindNoticeAttachment(helper, item);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_PAIRING_MSG && item.getAttachment() instanceof PairingCardMsgAttachment) {
                bindPairingCard(helper, item);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ASSISTANT_MSG && item.getAttachment() instanceof AssistantAttachment) {
                bindAssistantAttachment(helper, item);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG || customAttachment.getFirst() == 511) {
                bindSysMsgAttachment(helper, customAttachment);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MESS_HEAD_CAR && item.getAttachment() instanceof CarAttachment) {
                bindCarAttachment(helper, item);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_RED_PACKET && item.getAttachment() instanceof NewRedPacketAttachment) {
                bindRedPacket(helper, customAttachment);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MESS_HEAD_NOBLE && item.getAttachment() instanceof NobleAttachment) {
                bindNobleAttachment(helper, item);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI) {
                bindOpenRoomNoti(helper, customAttachment, item);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC && item.getAttachment() instanceof DynamicSysAttachment) {
                bindDynamicSys(helper, customAttachment);
            } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_VOICE_BOTTLE_HEAD && customAttachment instanceof SysMsgVoiceAttachment) {
                bindVoiceAttachment(helper, customAttachment);
            } else {
                // Unknown headers, or a known header whose class does not match, fall back to a
                // fixed placeholder title.
                helper.setGone(R.id.tv_title, true);
                helper.setGone(R.id.view_line_padding, true);
                helper.setText(R.id.tv_title, "[自定义消息]");
            }

        }
    }

    /**
     * The layout field holds JSON that is parsed into ErbanSysMsgLayout, and only its title
     * content is shown. A parse failure is printed and leaves the title hidden. The router check
     * still runs afterwards, so such a row can remain clickable.
     */
    private void bindSysMsgAttachment(BaseViewHolder helper, CustomAttachment customAttachment) {
        SysMsgAttachment sysMsgAttachment = (SysMsgAttachment) customAttachment;
        if (sysMsgAttachment == null || sysMsgAttachment.getErbanSysMsgInfo() == null || sysMsgAttachment.getErbanSysMsgInfo().getLayout() == null) {
            return;
        }
        try {
            ErbanSysMsgLayout layout = JSON.parseObject(sysMsgAttachment.getErbanSysMsgInfo().getLayout(), ErbanSysMsgLayout.class);
            ErbanSysMsgComponent component = layout.getTitle();
            if (component != null && component.getContent() != null) {
                helper.setText(R.id.tv_title, ScreenUtils.formatText(component.getContent()));
                helper.setGone(R.id.tv_title, true);
                helper.setGone(R.id.view_line_padding, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A router type of 0 or below leaves the row without a click action.
        if (sysMsgAttachment.getErbanSysMsgInfo().getRouterType() > 0) {
            helper.itemView.setOnClickListener(v -> routeSysMsg(sysMsgAttachment, v));
        }
    }

    private void routeSysMsg(SysMsgAttachment sysMsgAttachment, View v) {
        ChatRouter.route(context, sysMsgAttachment.getErbanSysMsgInfo().getRouterType(), String.valueOf(sysMsgAttachment.getErbanSysMsgInfo().getRouterValue()));
    }

    /**
     * Notices use their own title view, with view_line as a divider under it. An empty title hides
     * both, while the description and picture still show on their own. A row becomes clickable
     * only when a web url is present.
     */
    private void bindNoticeAttachment(BaseViewHolder helper, IMMessage item) {
        NoticeAttachment noticeAttachment = (NoticeAttachment) item.getAttachment();
        if (noticeAttachment != null) {
            if (!StringUtil.isEmpty(noticeAttachment.getTitle())) {
                helper.setGone(R.id.tv_notify_title, true);
                helper.setGone(R.id.view_line, true);
                helper.setText(R.id.tv_notify_title, ScreenUtils.formatText(noticeAttachment.getTitle()));
            }
            if (!StringUtil.isEmpty(noticeAttachment.getDesc())) {
                helper.setText(R.id.tv_notify_msg, ScreenUtils.formatText(noticeAttachment.getDesc()));
                helper.setGone(R.id.tv_notify_msg, true);
            }
            if (!StringUtil.isEmpty(noticeAttachment.getPicUrl())) {
                ImageView img_big = helper.getView(R.id.img_big);
                ImageLoader.loadRoundedImage(context, noticeAttachment.getPicUrl(), img_big, R.drawable.icon_system_default_big_bg, UIUtil.dip2px(context, 7));
                // Set visible after loading starts because resetViews left img_big GONE.
                img_big.setVisibility(View.VISIBLE);
            }
            if (!StringUtil.isEmpty(noticeAttachment.getWebUrl())) {
                helper.itemView.setOnClickListener(v -> openNoticeWebUrl(noticeAttachment, v));
            }
        }
    }

    private void openNoticeWebUrl(NoticeAttachment noticeAttachment, View v) {
        CommonWebViewActivity.start(context, noticeAttachment.getWebUrl());
    }

    /**
     * The message text fills the title. A non-empty routerValue makes the row route using
     * routerType and routerValue together.
     */
    private void bindAssistantAttachment(BaseViewHolder helper, IMMessage item) {
        AssistantAttachment assistantAttachment = (AssistantAttachment) item.getAttachment();
        if (assistantAttachment != null) {
            if (!StringUtil.isEmpty(assistantAttachment.msg)) {
                helper.setGone(R.id.tv_title, true);
                helper.setGone(R.id.view_line_padding, true);
                helper.setText(R.id.tv_title, ScreenUtils.formatText(assistantAttachment.msg));
            }
            if (!StringUtil.isEmpty(assistantAttachment.routerValue)) {
                helper.itemView.setOnClickListener(v -> routeAssistant(assistantAttachment, v));
            }
        }
    }

    private void routeAssistant(AssistantAttachment assistantAttachment, View v) {
        ChatRouter.route(context, assistantAttachment.routerType, assistantAttachment.routerValue);
    }

    /**
     * The click is attached even when msg is empty, so a pairing card with no text is still
     * tappable.
     */
    private void bindPairingCard(BaseViewHolder helper, IMMessage item) {
        PairingCardMsgAttachment pairingCardMsgAttachment = (PairingCardMsgAttachment) item.getAttachment();
        if (pairingCardMsgAttachment != null) {
            if (!StringUtil.isEmpty(pairingCardMsgAttachment.msg)) {
                helper.setGone(R.id.tv_title, true);
                helper.setGone(R.id.view_line_padding, true);
                helper.setText(R.id.tv_title, ScreenUtils.formatText(pairingCardMsgAttachment.msg));
            }
            helper.itemView.setOnClickListener(v -> handlePairingClick(pairingCardMsgAttachment, v));
        }
    }

    /**
     * The second header value decides the outcome. "No pass" opens the pairing-data editor. "Pass"
     * posts PairingFinishEvent on the default EventBus and closes the host screen when the context
     * is an Activity. Any other value does nothing.
     */
    private void handlePairingClick(PairingCardMsgAttachment attachment, View v) {
        if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_PAIRING_NOPASS_MSG) {
            EditPairingDataActivity.star(context);
        } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_PAIRING_PASS_MSG) {
            EventBus.getDefault().post(new PairingFinishEvent());
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Text and click are both tied to a non-null msg; without it the row shows only the date and
     * has no click.
     */
    private void bindCarAttachment(BaseViewHolder helper, IMMessage item) {
        CarAttachment assistantAttachment = (CarAttachment) item.getAttachment();
        if (assistantAttachment != null && assistantAttachment.msg != null) {
            helper.setGone(R.id.tv_title, true);
            helper.setGone(R.id.view_line_padding, true);
            helper.setText(R.id.tv_title, ScreenUtils.formatText(assistantAttachment.msg));
            helper.itemView.setOnClickListener(v -> openDecorationStore(v));
        }
    }

    private void openDecorationStore(View v) {
        DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid(), 1);
    }

    /**
     * Alpha is reset to 1 first because a reused row may still hold the 0.5 set for an expired
     * packet. The container is shown for any red packet attachment, but only the full-service
     * second value gets new texts and a click.
     */
    private void bindRedPacket(BaseViewHolder helper, CustomAttachment customAttachment) {
        NewRedPacketAttachment redPacketAttachment = (NewRedPacketAttachment) customAttachment;
        helper.setAlpha(R.id.rl_red_packet, 1.0f);
        helper.setGone(R.id.rl_red_packet, true);
        TextView tvTips = helper.getView(R.id.tv_red_packet_tips);
        TextView tvMsg = helper.getView(R.id.tv_red_msg);
        TextView tvName = helper.getView(R.id.tv_name);
        if (redPacketAttachment.getRedPacket() != null) {
            tvMsg.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            if (redPacketAttachment.getSecond() == CustomAttachment.CUSTOM_FULL_RED_PACKET) {
                // ScreenUtils.isWithinValidTime judges the packet's creation time. A valid packet
                // shows the sender's nick, the "sent" tip and a message followed by a 3dp space
                // and an arrow image. An expired one shows the expired texts at half opacity.
                if (ScreenUtils.isWithinValidTime(redPacketAttachment.getRedPacket().getCreateTime())) {
                    tvName.setVisibility(View.VISIBLE);
                    // A null nick is shown as an empty string.
                    tvName.setText(redPacketAttachment.getRedPacket().getNick() != null ? redPacketAttachment.getRedPacket().getNick() : "");
                    tvTips.setText(context.getString(R.string.sent_full_service_red_packet));
                    SpanUtils.with(tvMsg)
                            .append(context.getString(R.string.click_red_package_to_room))
                            .appendSpace(DensityUtils.dip2px(context, 3.0f))
                            .appendImage(R.drawable.icon_small_right_white, 2)
                            .create();
                    helper.setAlpha(R.id.rl_red_packet, 1.0f);
                } else {
                    tvTips.setText(context.getString(R.string.red_package_exceed));
                    SpanUtils.with(tvMsg)
                            .append(context.getString(R.string.red_package_expire_tips))
                            .create();
                    helper.setAlpha(R.id.rl_red_packet, 0.5f);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validity is checked again at tap time, so a packet that expired after
                        // binding does not open the room.
                        if (ScreenUtils.isWithinValidTime(redPacketAttachment.getRedPacket().getCreateTime())
                                && redPacketAttachment.getRedPacket() != null) {
                            // The red packet is moved to the front in RedPacketManager with this
                            // message's second value copied onto it, and then its room is started.
                            RedPacketManager.getInstance().moveToFront(redPacketAttachment.getRedPacket().setSecond(redPacketAttachment.getSecond()));
                            AVRoomActivity.start(context, redPacketAttachment.getRedPacket().getRoomId(), false,true);
                            // Rebinding this row re-runs convert, so the time check and the alpha
                            // for the red packet are applied again.
                            notifyItemChanged(helper.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike the car binder, the click is set even when msg is null. It opens the noble page when
     * the cached login user has noble info, and the noble intro page otherwise, including when no
     * user is cached.
     */
    private void bindNobleAttachment(BaseViewHolder helper, IMMessage item) {
        NobleAttachment nobleAttachment = (NobleAttachment) item.getAttachment();
        if (nobleAttachment != null && nobleAttachment.msg != null) {
            helper.setGone(R.id.tv_title, true);
            helper.setGone(R.id.view_line_padding, true);
            helper.setText(R.id.tv_title, ScreenUtils.formatText(nobleAttachment.msg));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null && userInfo.getNobleInfo() != null) {
                    CommonWebViewActivity.start(context, UriProvider.getNoble());
                } else {
                    CommonWebViewActivity.start(context, UriProvider.getNobleIntro());
                }
            }
        });
    }

    private void bindOpenRoomNoti(BaseViewHolder helper, CustomAttachment customAttachment, IMMessage imMessage) {
        OpenRoomNotiAttachment openRoomNotiAttachment = (OpenRoomNotiAttachment) customAttachment;
        // The title comes from the message's push content, not from the attachment; a null push
        // content shows an empty title.
        helper.setText(R.id.tv_title, imMessage.getPushContent() != null ? ScreenUtils.formatText(imMessage.getPushContent()) : "");
        helper.setGone(R.id.tv_title, true);
        helper.setGone(R.id.view_line_padding, true);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a uid above 0 opens a room; otherwise the tap does nothing.
                if (openRoomNotiAttachment.getUid() > 0) {
                    AVRoomActivity.start(context, openRoomNotiAttachment.getUid());
                }
            }
        });
    }

    /**
     * Parses the same JSON layout as bindSysMsgAttachment. Here the click is always attached, and
     * the router type is checked only when the row is tapped, so a type of 0 or below makes the
     * tap do nothing.
     */
    private void bindDynamicSys(BaseViewHolder helper, CustomAttachment customAttachment) {
        DynamicSysAttachment dynamicAttachment = (DynamicSysAttachment) customAttachment;
        if (dynamicAttachment == null || dynamicAttachment.getErbanSysMsgInfo() == null || dynamicAttachment.getErbanSysMsgInfo().getLayout() == null) {
            return;
        }
        try {
            ErbanSysMsgLayout layout = JSON.parseObject(dynamicAttachment.getErbanSysMsgInfo().getLayout(), ErbanSysMsgLayout.class);
            ErbanSysMsgComponent component = layout.getTitle();
            if (component != null && component.getContent() != null) {
                helper.setText(R.id.tv_title, ScreenUtils.formatText(component.getContent()));
                helper.setGone(R.id.tv_title, true);
                helper.setGone(R.id.view_line_padding, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicAttachment.getErbanSysMsgInfo().getRouterType() > 0) {
                    ChatRouter.route(context, dynamicAttachment.getErbanSysMsgInfo().getRouterType(), String.valueOf(dynamicAttachment.getErbanSysMsgInfo().getRouterValue()));
                }
            }
        });

    }

    private void bindVoiceAttachment(BaseViewHolder helper, CustomAttachment customAttachment) {
        SysMsgVoiceAttachment sysMsgVoiceAttachment = (SysMsgVoiceAttachment) customAttachment;
        // The title and padding are made visible before the reason is checked, and no click action
        // is set for voice messages.
        helper.setGone(R.id.tv_title, true);
        helper.setGone(R.id.view_line_padding, true);
        // Text is set only when the voice info has a non-empty reason.
        if (sysMsgVoiceAttachment != null && sysMsgVoiceAttachment.getVoiceInfo() != null && !TextUtils.isEmpty(sysMsgVoiceAttachment.getVoiceInfo().getReason())) {
            helper.setText(R.id.tv_title, ScreenUtils.formatText(sysMsgVoiceAttachment.getVoiceInfo().getReason()));
        }
    }
}
