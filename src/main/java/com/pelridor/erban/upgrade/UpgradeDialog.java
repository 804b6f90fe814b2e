/*
 * Shows a fixed-width, non-cancelable dialog with the update description and, for optional
 * updates, a close button. Pressing the update button hides that button, reveals a progress bar
 * and label, and starts UpgradeModel's download. A listener then keeps the bar and a coloured
 * percentage label in step with the download. The caller must call setVersionInfo before the view
 * is created, because the description and close button are only applied in initViews.
 */
package com.pelridor.erban.upgrade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;
import com.dratavan.xchat_android_core.upgrade.model.UpgradeModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.io.File;

/**
 * <p> 升级弹框</p>
 *
 */
public class UpgradeDialog extends DialogFragment implements View.OnClickListener {
    private ImageView closeImage;
    private TextView contentText;
    private TextView updateButton;

    /**
     * Read only when the view is built. Setting it afterwards does not refresh the text or the
     * close button.
     */
    private NewestVersionInfo versionInfo;
    private ProgressBar progressBar;
    private TextView upgradingTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window gets a transparent background so the layout's own shape shows through, and a
        // width of 280dp with wrapped height.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_erban_update, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(DensityUtil.dip2px(getContext(), 280.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back press and outside taps cannot dismiss the dialog, so the close image is the only
        // way out, and it is hidden for forced updates.
        setCancelable(false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        closeImage = (ImageView) view.findViewById(R.id.close_image);
        updateButton = (TextView) view.findViewById(R.id.iv_update_button);
        closeImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        contentText = (TextView) view.findViewById(R.id.tv_update_dialog_content);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        upgradingTips = (TextView) view.findViewById(R.id.tv_upgrading_tips);

        if (versionInfo != null) {
            showUpdateDesc();
            updateCloseButton();
        }
        // The progress area starts hidden until a download begins.
        showProgress(false);
    }

    private void showUpdateDesc() {
        // 升级描述
        String updateVersionDesc = versionInfo.getUpdateVersionDesc();
        contentText.setText(updateVersionDesc);
    }

    /**
     * 更新右上角关闭按钮
     */
    private void updateCloseButton() {
        int updateStatus = versionInfo.getUpdateStatus();
        // Statuses other than 3 and 4 leave the close image as the layout defines it.
        switch (updateStatus) {
            case 3: // 强制升级
                closeImage.setVisibility(View.GONE);
                break;
            case 4: // 非强制版本
                closeImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showDialog(FragmentManager supportFragmentManager) {
        String tag = "ErbanUpdateDialog";
        show(supportFragmentManager, tag);
    }

    /**
     * Skips adding when a fragment with this tag is already attached, so repeated checks do not
     * stack dialogs. commitAllowingStateLoss avoids an exception if the activity state is already
     * saved.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // 同一标签已存在时不重复添加
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.close_image) {
            // Closing also stops a download that is in progress.
            if (UpgradeModel.get().isDownloading()) {
                UpgradeModel.get().stopDownload();
            }
            dismissAllowingStateLoss();

        } else if (i == R.id.iv_update_button) {
            // The button is hidden so the download cannot be started twice. onError makes it
            // visible again for a retry.
            updateButton.setVisibility(View.GONE);

            showProgress(true);

            startDownload();

        }
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        upgradingTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setVersionInfo(NewestVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    private void startDownload() {
        if (versionInfo == null) {
            return;
        }

        // The listener callbacks touch views, so each one checks its view reference before use.
        UpgradeModel.get().downloadNewVersion(new UpgradeModel.DownLoadListener() {
            @Override
            public void onStart() {
                if (progressBar != null) {
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                }
                if (upgradingTips != null) {
                    String text = String.format(getString(R.string.tips_downloading_percent), "0%");
                    SpannableStringBuilder span = new SpannableStringBuilder(text);
                    // Colours the text from index 5 up to the character before the last. These
                    // offsets depend on the tips_downloading_percent format, so editing that
                    // string shifts the coloured range.
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#FD8399")), 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    upgradingTips.setText(span);
                }
            }

            @Override
            public void onProgress(long progress, long total) {
                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25, so the bar shows 25 out of its
                // maximum of 100.
                int percent = (int) ((float) progress / total * 100);
                if (progressBar != null) {
                    progressBar.setProgress(percent);
                }
                // getString needs the fragment to be attached, so the label is updated only while
                // isAdded() is true.
                if (upgradingTips != null && isAdded()) {
                    String text = String.format(getString(R.string.tips_downloading_percent), percent + "%");
                    SpannableStringBuilder span = new SpannableStringBuilder(text);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#FD8399")), 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    upgradingTips.setText(span);
                }
            }

            @Override
            public void onError(String error) {
                // Shows the error, then restores the update button and hides the progress area so
                // the user can retry.
                ToastUtils.show(error);
                if (updateButton != null) {
                    updateButton.setVisibility(View.VISIBLE);
                    showProgress(false);
                }
            }

            @Override
            public void onComplete(File file) {
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
                if (upgradingTips != null) {
                    String text = String.format(getString(R.string.tips_downloading_percent), "100%");
                    SpannableStringBuilder span = new SpannableStringBuilder(text);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#FD8399")), 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    upgradingTips.setText(span);
                }
            }
        });
    }
}
