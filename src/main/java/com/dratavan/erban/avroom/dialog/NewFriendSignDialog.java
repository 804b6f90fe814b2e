/*
 * A centred dialog fragment that greets the current user by name and shows a grid of award items
 * passed in at creation. newInstance stores the list in the arguments bundle and keeps the dismiss
 * listener only in a field. onCreateView reads the list back, and onViewCreated binds the views
 * and builds the grid. Any dismissal, including a tap on the confirm image, calls the listener if
 * one is set and always posts a YouthDialogEvent on the default EventBus.
 */
package com.dratavan.erban.avroom.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.dratavan.erban.R;
import com.dratavan.erban.radish.signin.adpter.SignInviteAdapter;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.YouthDialogEvent;
import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;

import java.io.Serializable;
import java.util.List;

public class NewFriendSignDialog extends DialogFragment {
    private TextView nameText;
    private RecyclerView awardRecycler;
    private ImageView confirmImage;
    private SignInviteAdapter awardAdapter;
    private List<ActivityPackAwardItemListInfo> awardItems;
    private @Nullable NewFriendSignDialog.DismissListener callback;

    public static NewFriendSignDialog newInstance(@Nullable NewFriendSignDialog.DismissListener callback, List<ActivityPackAwardItemListInfo> list) {
        Bundle data = new Bundle();
        NewFriendSignDialog dialog = new NewFriendSignDialog();
        // The list must be a Serializable implementation, or this cast throws a
        // ClassCastException.
        data.putSerializable("key_dialog_info", (Serializable) list);
        dialog.setArguments(data);
        if (callback != null) {
            dialog.setCallback(callback);
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The dialog is 75% of the screen width, for example 810 px on a 1080 px screen, and
            // as tall as its content.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_new_friend, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // The transparent window background leaves only the inflated layout visible.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (getArguments() != null) {
            awardItems = (List<ActivityPackAwardItemListInfo>) getArguments().getSerializable("key_dialog_info");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmImage = view.findViewById(R.id.img_confirm);
        nameText = view.findViewById(R.id.tv_name);
        awardRecycler = view.findViewById(R.id.ry_view);

        confirmImage.setOnClickListener(viewInternal -> onConfirmClick(viewInternal));

        setupView();
    }

    private void onConfirmClick(View view){
        this.dismiss();
    }

    public void setCallback(NewFriendSignDialog.DismissListener dialog) {
        this.callback = dialog;
    }

    private void setupView(){
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(String.valueOf(AuthModel.get().getCurrentUid()));
        if (userInfo != null && userInfo.getName() != null) {
            String nick = userInfo.getName();
            // Names longer than 7 characters are cut short, so "ABCDEFGHIJ" becomes "ABCDEFG...".
            if (userInfo.getName().length() > 7) {
                nick = userInfo.getName().substring(0, 7) + "...";
            }
            String text = getString(R.string.new_friend_join, nick);
            SpannableString spannable = new SpannableString(text);
            // The colour span covers the first place the shortened name appears in the formatted
            // greeting.
            int index = text.indexOf(nick);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_E63C2D)), index, index + nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText.setText(spannable);
        }
        // With 1 to 3 items the grid has one column per item, so 2 items give 2 columns. A null
        // list, an empty list or more than 3 items gives 3 columns, so 5 items wrap onto two rows.
        if (awardItems != null && awardItems.size() <= 3 && awardItems.size() > 0) {
            awardRecycler.setLayoutManager(new GridLayoutManager(getContext(), awardItems.size()));
        } else {
            awardRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        awardAdapter = new SignInviteAdapter(getContext(), awardItems, null);
        awardRecycler.setAdapter(awardAdapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told first; the event is posted on every dismiss, whether or not a
        // listener is set.
        if (callback != null) {
            callback.onDismissed();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new YouthDialogEvent());
    }

  public interface DismissListener {

    void onDismissed();
  }
}
