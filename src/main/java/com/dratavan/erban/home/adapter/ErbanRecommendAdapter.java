/*
 * Multi-type adapter for the home room list. getItemType selects the layout: 1 is a normal room
 * row, 3 a RoomItemView and 2 an empty placeholder. Type 1 rows open AVRoomActivity by uid when
 * tapped, and show the online count, title, a lock overlay for password rooms, a corner label and
 * the cover. Type 3 delegates everything to RoomItemView, and type 2 binds nothing.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.List;

public class ErbanRecommendAdapter extends BaseMultiItemQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * The corner radius, 9 dp in pixels, applied to the default cover.
     */
    private int avatarRadius;
    private int itemHeight;
    /**
     * The fixed height that badge labels are scaled to. Their width follows the image's aspect
     * ratio.
     */
    private int coverHeight;
    private Context context;

    public ErbanRecommendAdapter(Context context, List<HomeRoom> data) {
        super(data);
        // 1:普通房间，3:推荐房间，2:空数据
        addItemType(1, R.layout.item_erban_recommend);
        addItemType(3, R.layout.item_room_recommended);
        addItemType(2, R.layout.item_erban_grid_empty);
        this.context = context;
        avatarRadius = DensityUtil.dp2px(context, 9);
        itemHeight = (int) context.getResources().getDimension(R.dimen.tag_height);
        coverHeight = (int) context.getResources().getDimension(R.dimen.tag_height);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HomeRoom homeRoom) {
        // Types 3 and 2 return early. Only other types, type 1 in practice, get the click listener
        // and full binding below.
        if (homeRoom.getItemType() == 3) {
            bindRoomView(helper, homeRoom);
            return;
        }
        if (homeRoom.getItemType() == 2) {
            bindEmpty(helper, homeRoom);
            return;
        }
        // The listener is replaced on every bind and captures the current homeRoom, so a recycled
        // row opens the room it now shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVRoomActivity.start(context, homeRoom.getUid());
            }
        });
        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        livingIconView.setColor(Color.WHITE);
        livingIconView.playFrames();

        helper.setText(R.id.tv_online_number, context.getString(R.string.online_number_text,
                homeRoom.getOnlineNum()))
                .setText(R.id.tv_title, homeRoom.getTitle());

        // The lock overlay appears only when the room has a nonempty password.
        helper.getView(R.id.lock_bg).setVisibility(!TextUtils.isEmpty(homeRoom.getRoomPwd()) ? View.VISIBLE : View.GONE);

        ImageView ivTabLabel = helper.getView(R.id.iv_tab_label);

        // Label priority: a positive isRecom shows the king icon, otherwise a nonempty badge URL
        // is loaded, and otherwise the label is INVISIBLE so it still keeps its layout space.
        if (homeRoom.getIsRecom() > 0) {
            // 是王牌推荐
            ivTabLabel.setVisibility(View.VISIBLE);
            GlideApp.with(context)
                    .load(context.getResources().getDrawable(R.drawable.ic_king_recommend))
                    .fitCenter()
                    .into(ivTabLabel);
        } else if (!TextUtils.isEmpty(homeRoom.badge)) {
            // badge不为空
            ivTabLabel.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(homeRoom.badge).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's normal target behaviour.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // ratio is height over width. The width becomes coverHeight divided by ratio:
                    // a 120×40 badge (ratio 0.333) with coverHeight 24 gets width round(24 /
                    // 0.333) = 72 and height 24. Returning true tells Glide the resource is
                    // handled, which is why the drawable is set here.
                    float ratio = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth() * 1.0f;
                    int w = Math.round(coverHeight / ratio);
                    int h = coverHeight;
                    ViewGroup.LayoutParams params = ivTabLabel.getLayoutParams();
                    params.width = w;
                    params.height = h;
                    ivTabLabel.setLayoutParams(params);
                    ivTabLabel.setImageDrawable(resource);
                    return true;
                }
            }).into(ivTabLabel);
        } else {
            // 其他情况INVISIBLE
            ivTabLabel.setVisibility(View.INVISIBLE);
        }
        // 房间封面
        ImageView coverView = helper.getView(R.id.iv_cover);
        // A room avatar loads through loadAvatar250 with default_cover as fallback. Without one,
        // default_cover itself is center-cropped with avatarRadius corners.
        if (!TextUtils.isEmpty(homeRoom.getAvatar())) {
            ImageLoader.loadAvatar250(homeRoom.getAvatar(), coverView, R.drawable.default_cover);
        } else {
            GlideApp.with(context).load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .transforms(new CenterCrop(), new RoundedCorners(avatarRadius))
                    .into(coverView);
        }

    }

    /**
     * All binding for this type is done by RoomItemView.setRoom.
     */
    private void bindRoomView(BaseViewHolder helper, HomeRoom homeRoom) {
        RoomItemView roomItemView = helper.getView(R.id.riv_room_view);
        roomItemView.setRoom(homeRoom);
    }

    private void bindEmpty(BaseViewHolder helper, HomeRoom homeRoom) {

    }

}
