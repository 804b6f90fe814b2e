/*
 * Shows the share dialog for one dynamic and handles both kinds of choice. An external platform
 * logs a statistics event for that platform, shares through ShareModel and reports the share to
 * DynamicModel on success. The in-app choice turns the dynamic into an IM message and opens the
 * friend picker. A dynamic still under review gets a toast and no dialog.
 */
package com.dratavan.erban.community.share;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.UriProvider;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.share.bean.ShareCommonInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class DynamicSharePresenter {
    private Activity activity;

    public DynamicSharePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Uses the world id held by the bean itself.
     */
    public void share(WorldDynamicBean dynamicBean) {
        showShareDialog(dynamicBean, dynamicBean.getWorldId());
    }

    public void showShareDialog(WorldDynamicBean bean, long worldId) {
        if (bean.isChecking()) {
            ToastUtils.showToast("动态审核中");
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void onSharePlatformClick(Platform platform) {
                // The event, label and platform arrays are parallel, indexed alike in the order
                // WeChat, Moments, QQ, QZone, so adding a platform means adding to all three at
                // the same place.
                StatisticsProtocol.Event evevnt[] = {StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_RELAY_WECHAT,
                        StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_RELAY_MOMENTS, StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_RELAY_QQ, StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_RELAY_QZONE};
                String label[] = {"动态详情页_转发_微信" ,"动态详情页_转发_微信朋友圈" , "动态详情页_转发_QQ" , "动态详情页_转发_QQ空间"};
                String pfs[] = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
                // If no name matches, index stays 0 and the share is logged as the first event.
                int index = 0;
                for(int i = 0; i< pfs.length; i++){
                    if(TextUtils.equals(pfs[i] ,platform.getName())){
                        index = i;
                        break;
                    }
                }
                StatisticManager.Instance().onEvent(evevnt[index] , label[index]);
                ShareCommonInfo shareCommonInfo = buildShareInfo(bean, worldId);
                // The share is bound to the activity's lifecycle, and a successful share is
                // reported once with the dynamic's owner uid, world id and dynamic id.
                ShareModel.get().shareCommon(platform, shareCommonInfo, true)
                        .compose(RxHelper.bindContext(activity))
                        .doOnSuccess(content -> reportShare(bean, worldId, content))
                        .subscribe();
            }

            private void reportShare(WorldDynamicBean bean, long worldId, String content) throws Exception {
                DynamicModel.get().reportShare(bean.getUid(), worldId, bean.getDynamicId()).subscribe();
            }

            @Override
            public void onInAppSharingItemClick() {
                // The message is built from the bean and world id and handed to the friend picker
                // to send.
                DynamicImMsg msg = DynamicImMsg.beanToMsg(bean, worldId);
                SelectFriendActivity.startForSharingDynamic(activity , msg);
            }
        });
        shareDialog.show();
    }

    /**
     * Title names the author; empty content falls back to a fixed phrase; the cover thumbnail is
     * sized at 50dp in pixels; the link holds both ids, e.g. dynamic 12 in world 3 ends with
     * "?dynamicId=12&worldId=3".
     */
    private ShareCommonInfo buildShareInfo(WorldDynamicBean bean, long worldId) {
        String title = "来自" + bean.getNick() + "在【UMI】的动态";
        String content = TextUtils.isEmpty(bean.getContent()) ? "快来看看Ta的这个动态[UMI.约得更久一点]" : bean.getContent();

        String imageUrl = ImageLoader.buildThumbnailUrl(bean.getShareCover(), UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 50.0));
        String url = UriProvider.IM_SERVER_URL + "/modules/world/share-page/index.html?dynamicId=" + bean.getDynamicId() + "&worldId=" + worldId;

        return new ShareCommonInfo()
                .setTitle(title).setContent(content).setImageUrl(imageUrl).setSiteUrl(url);
    }
}
