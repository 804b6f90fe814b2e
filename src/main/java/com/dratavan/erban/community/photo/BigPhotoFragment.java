/*
 * Shows one image or video frame in a pager page that the user can zoom, and reports taps back to
 * the host activity. newInstance stores a serializable PagerOption in the arguments. onViewCreated
 * reads it back, sizes the load to the screen or to the option's layout height, and loads it with
 * Glide into an ImageViewTouch. Single taps and long presses carry the option's position to the
 * activity, which onAttach requires to implement PhotoOptionListener. resetImage lets the caller
 * restore the default zoom.
 */
package com.dratavan.erban.community.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_library.utils.LogUtils;
import com.zhihu.matisse.internal.entity.CustomItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class BigPhotoFragment extends Fragment {

    private PagerOption pagerOption;
    private PhotoOptionListener listener;

    public static BigPhotoFragment newInstance(PagerOption pagerOption) {
        BigPhotoFragment fragment = new BigPhotoFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onViewCreated.
        args.putSerializable("args_option", pagerOption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_photo_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument, activity or option leaves the page with no image and no tap
        // listeners, so pagerOption is never read by the notify methods.
        if (getArguments() == null) {
            return;
        }
        if (getActivity()== null){
            return;
        }
        pagerOption = (PagerOption) getArguments().getSerializable("args_option");
        if (pagerOption == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        ImageViewTouch imageView = ((ImageViewTouch) view.findViewById(R.id.image_view));
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        //添加点击事件
        imageView.setSingleTapListener(() -> notifyClick());
        // Returning false from notifyLongClick leaves the long press unconsumed.
        imageView.setOnLongClickListener(v -> notifyLongClick(v));

        int screenWidth = DensityUtil.getScreenWidth(activity);
        int screenHeight = DensityUtil.getScreenHeight(activity);
        LogUtils.debugLog("屏幕高度:" + screenHeight);
        int argsHeight = pagerOption.getLayoutHeight();
        LogUtils.debugLog("argsHeight=" + argsHeight);
        // A positive layout height replaces the screen height as the load bound; e.g. a 1080x1920
        // screen with layout height 600 loads at most 1080x600.
        if (argsHeight > 0) {
            screenHeight = argsHeight;
        }
        CustomItem customItem = pagerOption.getCustomItem();
        LogUtils.debugLog("path:" + customItem.getPath());
        String imageUrl;
        // Only remote still images get a thumbnail URL sized to the screen width; local files and
        // videos load from their raw path.
        if (customItem.isNetImage() && customItem.isImage()) {
            //网络图片，使用裁剪压缩
            imageUrl = ImageLoader.buildThumbnailUrl(customItem.getPath(), screenWidth);
        } else {
            //本地图片或者视频
            imageUrl = customItem.getPath();
        }

        GlideApp.with(imageView.getContext())
                .load(imageUrl)
                .error(R.drawable.default_cover)
                .placeholder(R.drawable.default_cover)
                .apply(new RequestOptions().override(screenWidth, screenHeight).fitCenter())
                .into(imageView);
    }


    private void notifyClick() {
        if (listener != null) {
            listener.onClick(pagerOption.getPosition());
        }
    }

    private boolean notifyLongClick(View view) {
        if (listener != null) {
            listener.onLongClick(pagerOption.getPosition());
        }
        return false;
    }

    /**
     * Does nothing before the view exists or after it is destroyed.
     */
    public void resetImage() {
        if (getView() != null) {
            ((ImageViewTouch) getView().findViewById(R.id.image_view)).resetDisplay();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement PhotoOptionListener fails with a RuntimeException as
        // soon as the fragment attaches.
        if (context instanceof PhotoOptionListener) {
            listener = (PhotoOptionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentOptionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment stops calling into the old activity; both notify methods
        // check for null first.
        listener = null;
    }
}
