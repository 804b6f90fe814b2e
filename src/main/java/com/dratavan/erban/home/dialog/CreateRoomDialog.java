/*
 * Lets the user pick a kind of room. cpText and normalText each dismiss the dialog and then call
 * onCpRoom or onNormalRoom. explainText opens a RoomShowsDialog on top and leaves this dialog
 * open, so a choice can still be made after reading it.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ExplainBaseBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.dialog_create_room)
public class CreateRoomDialog extends BaseBindingDialog<ExplainBaseBinding> {
    /**
     * Optional; when null, the two room choices only dismiss the dialog.
     */
    private CreateRoomListener listener;

    public CreateRoomDialog(Context context, CreateRoomListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initView() {

        binding.cpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
                if (listener != null) {
                    listener.onCpRoom();
                }
            }
        });
        binding.normalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
                if (listener != null) {
                    listener.onNormalRoom();
                }
            }
        });
        // No dismiss here: the explanation stacks over this dialog, and closing it returns the
        // user to the choices.
        binding.explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomShowsDialog dialog = new RoomShowsDialog(getContext());
                dialog.showDialog();
            }
        });
    }

    public interface CreateRoomListener {
        void onCpRoom();

        void onNormalRoom();
    }
}
