/*
 * Card for one home-screen room. setRoom binds a HomeRoom to the inflated views, and a click opens
 * that room by its uid. The cover, category tag, badge and recommend icon load through Glide. The
 * tag and badge listeners resize their image views to a fixed tag height, with the width following
 * the image's aspect ratio. A null room hides the card but keeps its space. showLiving is read
 * inside setRoom, so it must be set before binding.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class RoomItemView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "RoomItemView";

    /**
     * Kept for Glide requests and for starting AVRoomActivity on click.
     */
    private Context context;
    private LivingIconView livingIcon;
    private ImageView coverImage;
    private ImageView categoryImage;
    private ImageView lockBackground;
    private TextView titleText;
    private ImageView labelImage;
    private ImageView emperorImage;
    private TextView onlineNumberText;
    private LinearLayout nameContainer;

    /**
     * Corner radius in pixels, applied to the default cover.
     */
    private int coverRoundSize;
    /**
     * Both tag heights come from the same tag_height dimension, truncated to int.
     */
    private int categoryHeight;
    private int labelHeight;
    private HomeRoom room;
    private boolean showLiving;

    public RoomItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        inflate(context, R.layout.list_room_item_view, this);

        livingIcon = (LivingIconView) findViewById(R.id.liv_living_icon);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        categoryImage = (ImageView) findViewById(R.id.iv_tab_category);
        lockBackground = (ImageView) findViewById(R.id.lock_bg);
        titleText = (TextView) findViewById(R.id.title);
        labelImage = (ImageView) findViewById(R.id.iv_tab_label);
        emperorImage = (ImageView) findViewById(R.id.iv_emperor_recommend);
        onlineNumberText = (TextView) findViewById(R.id.tv_online_number);
        nameContainer = (LinearLayout) findViewById(R.id.ll_name_container);
        coverRoundSize = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);

        categoryHeight = (int) context.getResources().getDimension(R.dimen.tag_height);
        labelHeight = (int) context.getResources().getDimension(R.dimen.tag_height);

        setOnClickListener(this);

        showLiving = true; // default value
    }

    public void setRoom(HomeRoom room) {
        this.room = room;
        if (room == null) {
            // INVISIBLE rather than GONE keeps the card's space. The early return leaves the other
            // views showing whatever they held before.
            setVisibility(View.INVISIBLE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        if (showLiving) {
            livingIcon.setColor(getResources().getColor(R.color.color_333333));
            livingIcon.playFrames();
        } else {
            livingIcon.setVisibility(View.INVISIBLE);
        }
        livingIcon.setColor(Color.WHITE);
        livingIcon.playFrames();

        onlineNumberText.setText(getResources().getString(R.string.online_number_text, room.getOnlineNum()));

        titleText.setText(room.getTitle());

        // The lock overlay shows only for rooms with a non-empty password.
        lockBackground.setVisibility(TextUtils.isEmpty(room.getRoomPwd()) ? GONE : VISIBLE);

        // An empty tagPict falls back to the default tag image, and the same image covers loading
        // and errors.
        GlideApp.with(context).load(TextUtils.isEmpty(room.tagPict) ? R.mipmap.ic_tag_default : room.tagPict)
                .placeholder(R.mipmap.ic_tag_default).error(R.mipmap.ic_tag_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Height over width of the loaded image; the width is the tag height
                        // divided by it. For example, a 120x40 image with tag height 20 gives
                        // ratio 1/3 and width 60.
                        float drawableAspectRatio = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                        int width = Math.round(categoryHeight / drawableAspectRatio);
                        int height = categoryHeight;
                        ViewGroup.LayoutParams layoutParams = categoryImage.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        categoryImage.setLayoutParams(layoutParams);
                        categoryImage.setImageDrawable(resource);
                        // Returning true tells Glide the listener already set the drawable, so
                        // into() does not set it again.
                        return true;
                    }
                }).into(categoryImage);

        // The badge view is hidden when badge is empty, but the load below still runs.
        labelImage.setVisibility(TextUtils.isEmpty(room.badge) ? GONE : VISIBLE);

        GlideApp.with(context).load(room.badge).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                float drawableAspectRatio = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                int width = Math.round(labelHeight / drawableAspectRatio);
                int height = labelHeight;
                ViewGroup.LayoutParams layoutParams = labelImage.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                labelImage.setLayoutParams(layoutParams);
                labelImage.setImageDrawable(resource);
                return true;
            }
        }).into(labelImage);

        // The recommend icon shows only when getIsRecom is positive.
        emperorImage.setVisibility(room.getIsRecom() > 0 ? VISIBLE : GONE);
        GlideApp.with(context).load(context.getResources().getDrawable(R.drawable.ic_king_recommend)).fitCenter().into(emperorImage);

        // A non-empty avatar goes through ImageLoader with default_cover as its fallback.
        // Otherwise the default cover is drawn centre-cropped with rounded corners.
        if (!TextUtils.isEmpty(room.getAvatar())) {
            ImageLoader.loadImage150(room.getAvatar(), coverImage, R.drawable.default_cover);
        } else {
            GlideApp.with(context).load(R.drawable.default_cover).placeholder(R.drawable.default_cover)
                    .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(coverRoundSize)).into(coverImage);
        }
    }

    @Override
    public void onClick(View v) {
        // room is null after setRoom(null), so a hidden card opens nothing.
        if (room != null) {
            AVRoomActivity.start(context, room.getUid());
        }
    }

    public void setShowLiving(boolean showLiving) {
        // Read only inside setRoom, so a change takes effect at the next bind.
        this.showLiving = showLiving;
    }
}
