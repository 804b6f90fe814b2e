/*
 * Shows the honour box's rules image in a window sized by the caller. It works like the normal box
 * help screen but uses its own layout and image view. init applies the size extras, then fetches
 * the config from TreasureBoxModelImpl and loads its rule URL into the content image. A failed
 * fetch is toasted. The activity closes on chat-room events with code 2 or on the close button,
 * and both streams are bound to its lifecycle.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.IconContentBinding;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.treasure_box.bean.ConfigImgUrl;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

@ContentLayout(layoutId = R.layout.activity_honour_box_help)
public class HonourBoxHelpActivity extends BaseBindingActivity<IconContentBinding> {

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, HonourBoxHelpActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        // Width defaults to MATCH_PARENT and height to WRAP_CONTENT when start was not used.
        layoutParams.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        mBinding.getRoot().setLayoutParams(layoutParams);
        mBinding.setClickListener(this);
        // This is the same config request the normal help screen makes; only the target view
        // differs.
        TreasureBoxModelImpl.getInstance().fetchConfigImgUrl().compose(bindToLifecycle())
                .doOnError(this::showError)
                .subscribe(this::showRule);
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) HonourBoxHelpActivity::isTargetEvent)
                .subscribe((Consumer<RoomEvent>) this::finishOnEvent);
    }

    private void showError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private void showRule(ConfigImgUrl configImgUrl) throws Exception {
        // The image is loaded into ivContent, the view this layout's binding provides, rather than
        // an icon view.
        ImageLoader.loadOriginal(this, configImgUrl.getRuleUrl(), mBinding.ivContent);
    }

    private static boolean isTargetEvent(RoomEvent event) throws Exception {
        // Only code 2 closes the screen; every other event code is ignored.
        return event.getEvent() == 2;
    }

    private void finishOnEvent(RoomEvent roomEvent) throws Exception {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }
}
