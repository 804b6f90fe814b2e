/*
 * Displays the dialog_room_shows layout and dismisses itself when closeImage is tapped;
 * CreateRoomDialog opens it from its explain option on top of the room choices.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ImageCloseBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.dialog_room_shows)
public class RoomShowsDialog extends BaseBindingDialog<ImageCloseBinding> {
    public RoomShowsDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {

        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
