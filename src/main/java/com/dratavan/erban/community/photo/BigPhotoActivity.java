/*
 * Full-screen paged viewer for a list of CustomItem images, opened through the start helpers,
 * which put the list, start index and a PagerOption into the intent. onCreate reads those extras
 * and defers building the BigPhotoPagerAdapter until the pager is laid out, so the measured height
 * can reach each page; the title bar shows "n/total". Pages report taps and long presses back
 * through PhotoOptionListener: a tap closes the screen, and a long press may offer saving through
 * DownloadModel. The delete button removes the current item and rebuilds the pager. finish puts
 * the remaining list in the result under KEY_IMG_URL with RESULT_OK.
 */
package com.dratavan.erban.community.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.xchat_android_core.community.download.DownloadModel;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.zhihu.matisse.internal.entity.CustomItem;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigPhotoActivity extends BaseActivity implements PhotoOptionListener {
    private ArrayList<CustomItem> items;
    private PagerOption option;
    /**
     * Index of the page last selected, used to reset the zoom of the page being left; it starts at
     * 0.
     */
    private int currentPosition;

    public static final String KEY_IMG_URL = "key_img_url";
    /**
     * Request code used by startCanDelete, so the edited list from finish comes back to the caller
     * under this code.
     */
    public static final int CODE_DELETE_PHOTO = 20;

    PreviewViewPager pager;
    ImageView ivDelete;
    private BigPhotoPagerAdapter pagerAdapter;

    /**
     * @param activity      入口Activity
     * @param list          参数
     * @param currentIndex  当前位置
     * @param PagerOption   可设置参数（可选）
     * @param needResult    是否需要回调
     * @param requestCode   回调表示，必须
     */
    public static void start(Activity activity, ArrayList<CustomItem> list, int currentIndex
        , PagerOption PagerOption, boolean needResult, int requestCode) {
        Intent intent = new Intent(activity, BigPhotoActivity.class);
        intent.putParcelableArrayListExtra("key_data", list);
        intent.putExtra("key_position", currentIndex);
        intent.putExtra("key_option", PagerOption);
        // Only with needResult true does the caller receive the list that finish puts in the
        // result.
        if (needResult){
            activity.startActivityForResult(intent, requestCode);
        }else {
            activity.startActivity(intent);
        }
    }

    /**
     * @param activity      入口Activity
     * @param list          图片参数
     * @param currentIndex  当前位置
     * @param PagerOption     参数设置，（可选）
     * 这种方式启动不会回调
     */
    public static void start(Activity activity, ArrayList<CustomItem> list, int currentIndex, PagerOption PagerOption) {
        start(activity, list, currentIndex, PagerOption, false, 0);
    }

    /**
     * @param activity      入口Activity
     * @param list          参数
     * @param currentIndex  当前位置
     * @param PagerOption     参数
     */
    public static void startCanDelete(Activity activity, ArrayList<CustomItem> list, int currentIndex, PagerOption PagerOption){
        // Whether the delete button shows is still decided by the option's delete flag; this only
        // asks for the result under CODE_DELETE_PHOTO.
        start(activity, list, currentIndex, PagerOption, true, CODE_DELETE_PHOTO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        ButterKnife.bind(this);
        if (getIntent() == null) {
            return;
        }
        initTitleBar("");
        items = getIntent().getParcelableArrayListExtra("key_data");
        option = (PagerOption) getIntent().getSerializableExtra("key_option");
        // Missing extras fall back to an empty list and a default option, with delete and save
        // both off.
        if (items == null){
            items = new ArrayList<>();
        }
        if (option == null){
            option = new PagerOption();
        }
        // Posted so that initPager runs after layout, when pager.getHeight() holds the real height
        // instead of 0.
        pager.post(this::initPagerFromIntent);
        pager.addOnPageChangeListener(new SimplePageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
                // instantiateItem returns the fragment already held for the page being left, and
                // resetting it means that page is unzoomed when the user swipes back.
                if (currentPosition != -1 && currentPosition != position && pagerAdapter != null){
                    BigPhotoFragment fragment = (BigPhotoFragment) pagerAdapter.instantiateItem(pager, currentPosition);
                    fragment.resetImage();
                }
                currentPosition = position;
            }
        });
        if (!option.isDelete()){
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(this::onDeleteClick);
        }
    }

    private void initPagerFromIntent(){
        int position = getIntent().getIntExtra("key_position", 0);
        initPager(position);
    }

    private void onDeleteClick(View view) {
        // Reads the pager's visible page rather than the field, so the deletion targets what the
        // user sees.
        int currentPosition = pager.getCurrentItem();
        confirmDelete(currentPosition);
    }

    private void updateTitle(int position){
        if (mTitleBar != null){
            // Position 0 of 5 items shows "1/5".
            mTitleBar.setTitle((position +1) + "/" + items.size());
        }
    }

    private void initPager(int position) {
        // The shared option is updated with the measured height, and the adapter copies that
        // height into each page's own option.
        pagerAdapter = new BigPhotoPagerAdapter(getSupportFragmentManager(), option.setLayoutHeight(pager.getHeight()));
        LogUtil.print("开始:", items);
        pagerAdapter.addItems(items);
        pager.setAdapter(pagerAdapter);
        // The title is set for index 0 first; a jump to another index through setCurrentItem fires
        // onPageSelected, which updates it again.
        updateTitle(0);
        int size = pagerAdapter.getCount();
        // An out-of-range position leaves the pager on the first page.
        if (position >= 0 && position < size) {
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onClick(int position) {
        finish();
    }

    @Override
    public void onLongClick(int position) {
        // A long press does nothing unless the option allows saving.
        if (!option.isSave()) return;
        List<DialogButton> buttonList = new ArrayList<>();
        BigPhotoActivity activity = this;
        buttonList.add(new DialogButton("保存到相册", () -> activity.saveImage(position)));
        getDialogManager().showPopupDialog(buttonList, "取消");
    }

    private void saveImage(int position){
        CustomItem customItem = items.get(position);
        if (customItem == null) return;
        String format = customItem.getFormat();
        // The extension is worked out from the format: null becomes "jpg", the value is
        // lower-cased, "jpeg" maps to ".jpg" and anything else gets a dot, so "PNG" gives ".png".
        if (format == null){
            format = "jpg";
        }
        format = format.toLowerCase();
        if (!format.equals("jpeg")) {
            format = "." + format;
        } else {
            format = ".jpg";
        }
        // A millisecond timestamp keeps the names of successive saves distinct.
        String filename = "dynamic_" + System.currentTimeMillis() + format;
        File destDir = DirectoryHelper.get().getAppAlubmDir();
        // With no album directory, a toast explains the problem and nothing is downloaded.
        if (destDir == null) {
            this.toast("保存目录为空，请保证APP权限正常，并重启APP");
            return;
        }
        LogUtil.print("下载路径:");
        LogUtil.print(destDir);
        LogUtil.print(filename);
        // The download runs asynchronously; success triggers a media scan and a toast, and an
        // error shows a failure toast.
        DownloadModel.get().download(customItem.getPath(), destDir.getPath(), filename)
            .doOnSuccess(path -> BigPhotoActivity.this.onSaveSuccess(destDir, filename, path))
            .doOnError(this::onSaveError).subscribe();
    }

    private void onSaveSuccess(File destDir, String filename, String path) throws Exception {

        // The media-scanner broadcast makes the new file appear in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(destDir, filename);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        this.toast("保存成功");
    }

    private void onSaveError(Throwable throwable) throws Exception {
        this.toast("保存失败");
    }

    private void confirmDelete(int position){
        BigPhotoActivity activity = this;
        getDialogManager().showDefaultOkCancel((CharSequence) "确认删除吗？", () -> activity.deletePhoto(position));
    }

    private void deletePhoto(int position){
        // An out-of-range index removes nothing, but the pager is still rebuilt.
        if (position >= 0 && position < items.size()){
            items.remove(position);
        }

        // Deleting the last remaining image closes the screen, and finish returns an empty list.
        if (items.isEmpty()){
            finish();
            return;
        }
        currentPosition--;
        // A new adapter is built and reopened at the same index, so the next image takes its
        // place; if the removed image was last, the index equals the new size and the pager opens
        // at index 0.
        initPager(position);
        toast("已删除");
    }

    @Override
    public void finish() {
        // Runs on every close, whether by tap, back or deleting the final image, so the caller
        // always gets the current list.
        Intent  data = new Intent();
        data.putParcelableArrayListExtra(KEY_IMG_URL, items);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
