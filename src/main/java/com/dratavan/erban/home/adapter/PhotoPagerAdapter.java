/*
 * Builds pager pages of user photos. Tapping a page records a statistics event that depends on
 * whether the photos are the viewer's own, opens ShowPhotoActivity with copies of the non-null
 * photos, and then notifies an optional listener. The list may hold null entries. Those pages show
 * the bare layout without a click listener, and the preview skips them while keeping the tapped
 * photo at the right index.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.ShowPhotoActivity;
import com.dratavan.erban.ui.widget.rollviewpager.adapter.ViewCachePagerAdapter;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends ViewCachePagerAdapter {
    private Context context;
    private List<UserPhoto> photos;
    private LayoutInflater inflater;
    private OnPhotoClickListener listener;

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    /**
     * Defaults to true; setMine(false) switches the click statistic to the homepage event.
     */
    private boolean mine = true;

    public PhotoPagerAdapter(List<UserPhoto> photos, Context context) {
        this.context = context;
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View createView(ViewGroup container, int position) {
        UserPhoto photo = photos.get(position);
        ImageView cover = (ImageView) inflater.inflate(R.layout.photo_page_item, container, false);
        if (photo == null) {
            return cover;
        }
        try {
            // Any failure while loading is printed and the page is still returned, so one bad
            // photo does not stop the pager.
            ImageLoader.loadBannerBitmap(context, photo.getPhotoUrl(), cover);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        cover.setOnClickListener(view -> {
            onPhotoClick(position, photo, view);
        });
        return cover;
    }

    private void onPhotoClick(int position, UserPhoto photo, View view) {
        if (mine) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_BACKGROUND, "我的_点击背景图片");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_BACKGROUND, "个人主页_背景图片");
        }
        startPhotoPreview(position);
        // Runs after the preview activity has been started.
        if (listener != null) listener.onPhotoSelected(position, photo);
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }


    private void startPhotoPreview(int position) {
        ArrayList<UserPhoto> photoList = new ArrayList<>();
        // Each null entry before the tapped one lowers the index by one. With [null, P1, null, P2]
        // and position 3, the index ends at 1, which is P2 in the copied list [P1, P2].
        int index = position;
        for (int i = 0; i < photos.size(); i++) {
            UserPhoto photo = photos.get(i);
            if (photo == null) {
                if (i < position) index--;
                continue;
            }
            // The copies carry only the id and URL into the intent extra.
            UserPhoto temp = new UserPhoto();
            temp.setPid(photo.getPid());
            temp.setPhotoUrl(photo.getPhotoUrl());
            photoList.add(temp);
        }
        Intent intent = new Intent(context, ShowPhotoActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("photoList", photoList);
        context.startActivity(intent);
    }

    public interface OnPhotoClickListener {
        void onPhotoSelected(int position, UserPhoto photo);
    }
}
