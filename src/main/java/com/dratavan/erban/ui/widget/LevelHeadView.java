/*
 * Composite view showing an avatar, a trophy image for ranks one to three and a paid count, all
 * inflated from layout_level_head into this RelativeLayout. Callers fill each part on its own.
 * Images load asynchronously through GlideApp, with icon_plus_big as the error image.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class LevelHeadView extends RelativeLayout {
    private final Context context;
    private View root;
    private CircleImageView avatarView;
    private ImageView trophyView;
    private TextView payCountView;

    public LevelHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LevelHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the newly added children.
        root = LayoutInflater.from(context).inflate(R.layout.layout_level_head, this, true);
        avatarView = root.findViewById(R.id.civ_head);
        trophyView = root.findViewById(R.id.iv_trophy_level);
        payCountView = root.findViewById(R.id.tv_pay_count);
    }

    public void setCivAvatar(String avatarUrl) {
        GlideApp.with(context)
                .load(avatarUrl)
                .error(R.drawable.icon_plus_big)
                .into(avatarView);
    }

    /**
     * Levels 1, 2 and 3 load the first, second and third icons. Any other value leaves the trophy
     * view unchanged, so it keeps its previous image.
     */
    public void setTrophyLevel(int level) {
        switch (level) {
            case 1:
                GlideApp.with(context)
                        .load(R.drawable.icon_first)
                        .error(R.drawable.icon_plus_big)
                        .into(trophyView);
                break;
            case 2:
                GlideApp.with(context)
                        .load(R.drawable.icon_second)
                        .error(R.drawable.icon_plus_big)
                        .into(trophyView);
                break;
            case 3:
                GlideApp.with(context)
                        .load(R.drawable.icon_third)
                        .error(R.drawable.icon_plus_big)
                        .into(trophyView);
                break;
            default:
        }
    }

    public void setPayCount(int count) {
        // String.valueOf keeps setText from reading the number as a string resource id; for
        // example, 1200 shows as "1200".
        payCountView.setText(String.valueOf(count));
    }
}
