/*
 * Shows a full-screen bottom sheet of three radio choices that edit the filter type held by a
 * GameMatchViewModel. onCreate binds the layout and stretches the window, and then refreshChecked
 * marks the radio for the current value and registers this dialog as the click listener. Each
 * radio click writes its value both to the view model and to DemoCache, so the choice outlives the
 * dialog. Only the cancel view dismisses it.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.RadioGroupBaseBinding;
import com.dratavan.erban.home.game.GameMatchViewModel;
import com.dratavan.xchat_android_core.DemoCache;

public class FiltrateDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * The caller's instance; setFilterType below changes it directly.
     */
    private GameMatchViewModel config;
    private RadioGroupBaseBinding binding;

    public FiltrateDialog(Context context, GameMatchViewModel config) {
        super(context);
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filtrate);
        binding = DataBindingUtil.bind(findViewById(R.id.root));
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Clears the parent's background so only the sheet content shows; if the parent is null or
        // not a ViewGroup, the exception is printed and setup goes on.
        try {
            ViewGroup parent = (ViewGroup) binding.radioContainer.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshChecked();
    }

    /**
     * Values 1, 2 and 3 check firstRadio, secondRadio and thirdRadio; any other value, for example
     * 0, leaves all three unchecked. The click listener is bound here, so clicks reach onClick
     * only after onCreate.
     */
    private void refreshChecked() {
        binding.setClickListener(this);
        if (config.getFilterType() == 3) {
            binding.thirdRadio.setChecked(true);
        } else if (config.getFilterType() == 2) {
            binding.secondRadio.setChecked(true);
        } else if (config.getFilterType() == 1) {
            binding.firstRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // A radio click keeps the sheet open; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.rb_boy:
                config.setFilterType(1);
                DemoCache.saveFilTrateType(1);
                break;
            case R.id.rb_girl:
                config.setFilterType(2);
                DemoCache.saveFilTrateType(2);
                break;
            case R.id.rb_no:
                config.setFilterType(3);
                DemoCache.saveFilTrateType(3);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
