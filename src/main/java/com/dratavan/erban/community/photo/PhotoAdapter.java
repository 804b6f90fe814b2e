/*
 * RecyclerView adapter that shows one zoomable, screen-width image per CustomItem in
 * PreviewPhotoActivity. convert loads a thumbnail URL with Glide and registers the photo and
 * delete views for child clicks, which the host activity handles. It also attaches a long-press
 * menu that downloads the same URL as a bitmap, writes it to the public DCIM folder as a JPEG and
 * asks the media scanner to index it. showDelete decides whether the delete label is made visible.
 */
package com.dratavan.erban.community.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.widget.ZoomImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.file.BitmapFileUtil;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 图片列表 </p>
 *
 */

public class PhotoAdapter extends BaseQuickAdapter<CustomItem, BaseViewHolder> {

    private Context context;

    private boolean showDelete;
    /**
     * Screen width in pixels, used as the width when building the thumbnail URL.
     */
    private int thumbWidth;
    public PhotoAdapter(int layoutResId, List<CustomItem> data, Context context, boolean showDelete) {
        super(layoutResId, data);
        this.context = context;
        this.showDelete = showDelete;
        this.thumbWidth = DensityUtil.getScreenWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomItem item) {
        // Holders are not reused, so a zoomed image view or delete-label state never carries over
        // to another item.
        helper.setIsRecyclable(false);
        // Clicks on these two ids are sent to the listener set through
        // setOnItemChildClickListener.
        helper.addOnClickListener(R.id.iv_photo).addOnClickListener(R.id.tv_delete);
        ZoomImageView ivPhoto = helper.getView(R.id.iv_photo);
        String imgUrl = ImageLoader.buildThumbnailUrl(item.getPath(), false, thumbWidth);
        // The long press saves the same thumbnail URL that is displayed, at screen width.
        ivPhoto.setOnLongClickListener(view -> showSaveMenu(ivPhoto, imgUrl, view));
        GlideApp.with(context).load(imgUrl).dontAnimate().into(ivPhoto);
        // This only makes the label visible; otherwise the layout's own visibility stays in place.
        if (showDelete){
            helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        }
    }

    private boolean showSaveMenu(ZoomImageView view, String url, View subView){
        DialogManager dialogManager = new DialogManager(context);
        DialogButton dialogButton = new DialogButton("保存到手机", () -> saveImageToAlbum(view, url));
        List<DialogButton> list = new ArrayList<>();
        list.add(dialogButton);
        dialogManager.showPopupDialogWithFlag(list, "取消", false);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void saveImageToAlbum(ZoomImageView view, String url){
        downloadAndSave(view, url);
    }

    private void downloadAndSave(ZoomImageView view, String url){
        // Glide decodes the URL into a Bitmap and hands it to onResourceReady, which writes the
        // file.
        GlideApp.with(view).asBitmap().load(url).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object o, Transition transition) {
                saveBitmap((Bitmap) o, transition);
            }

            public void saveBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    // The file is named after the current millisecond timestamp with a ".jpg"
                    // extension, directly under DCIM.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + System.currentTimeMillis() + ".jpg";
                    BitmapFileUtil.saveBitmapToFile(resource, path);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    ToastUtils.show("已保存");
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show("保存图片失败");
                }

            }
        });
    }

}
