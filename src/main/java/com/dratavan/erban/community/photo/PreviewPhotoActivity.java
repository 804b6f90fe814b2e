/*
 * Horizontal, page-snapping photo viewer built on a RecyclerView with PhotoAdapter. start converts
 * plain URL strings into CustomItems and expects no result; startForResult passes items and a
 * delete flag and requests CODE_DELETE_PHOTO. Tapping a photo, pressing back or deleting the last
 * photo returns the current list under KEY_IMG_URL with RESULT_OK and closes the screen.
 */
package com.dratavan.erban.community.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.community.utils.MediaItemConverter;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;

/**
 * <p> 图片预览页面 </p>
 *
 */

public class PreviewPhotoActivity extends BaseActivity {
    /**
     * Same value as BigPhotoActivity's delete request code.
     */
    public static final int CODE_DELETE_PHOTO = 20;
    public static final String KEY_CURRENT_POSITION = "currentPosition";
    public static final String KEY_DELETE = "delete";
    public static final String KEY_IMG_URL = "imgUrlList";

    private ArrayList<CustomItem> photos;

    public static void start(Context context, ArrayList<String> imgUrlList, int currentPosition){
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra(KEY_CURRENT_POSITION, currentPosition);
        // The cast needs the converter to return an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra(KEY_IMG_URL, (ArrayList<CustomItem>) MediaItemConverter.toCustomItems(imgUrlList));
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, ArrayList<CustomItem> imgUrlList, int currentPosition,
          boolean allowDelete){
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra(KEY_CURRENT_POSITION, currentPosition);
        intent.putParcelableArrayListExtra(KEY_IMG_URL, imgUrlList);
        intent.putExtra(KEY_DELETE, allowDelete);
        context.startActivityForResult(intent, CODE_DELETE_PHOTO);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        photos = getIntent().getParcelableArrayListExtra(KEY_IMG_URL);
        int currentPosition = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        boolean allowDelete = getIntent().getBooleanExtra(KEY_DELETE, false);
        RecyclerView rvPhoto = findViewById(R.id.rv_photo);
        // A horizontal layout manager combined with PagerSnapHelper makes each swipe settle on
        // exactly one full image.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        PagerSnapHelper helper = new PagerSnapHelper();

        rvPhoto.setLayoutManager(manager);
        helper.attachToRecyclerView(rvPhoto);
        LogUtil.print(photos);
        // The adapter holds the same photos list, so removals in onChildClick show up after
        // notifyDataSetChanged.
        PhotoAdapter adapter = new PhotoAdapter(R.layout.item_preview_photo, photos, context, allowDelete);
        adapter.setOnItemChildClickListener(this::onChildClick);
        rvPhoto.setAdapter(adapter);
        // Jumps to the start index without animation.
        rvPhoto.scrollToPosition(currentPosition);

    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position){
        if (view.getId() == R.id.iv_photo){
            returnResult();
        } else if (view.getId() == R.id.tv_delete){
            // Removes from the shared list by adapter position; deleting the final photo returns
            // the empty list at once.
            photos.remove(position);
            if (photos.isEmpty()){
                returnResult();
            } else {
                // A full refresh rebinds every visible item, including its click and delete
                // wiring.
                adapter.notifyDataSetChanged();
            }

        }

    }

    private void returnResult(){
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(KEY_IMG_URL, photos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnResult();

    }
}
