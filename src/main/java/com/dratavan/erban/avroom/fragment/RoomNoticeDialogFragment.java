/*
 * Shows a full-screen dialog with a title and a scrollable description, both taken from its
 * arguments, and substitutes built-in text when either is missing or empty. newInstance packs the
 * two strings into the argument bundle. onCreateView reads them back and wires the close label to
 * dismiss. onActivityCreated then stretches the dialog's window, which exists only by that point.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratavan.erban.R;

public class RoomNoticeDialogFragment extends DialogFragment {

    /**
     * The strings go into the argument Bundle so the framework can restore them if it recreates
     * the fragment; the keys "title" and "desc" must match the ones read in onCreateView.
     */
    public static DialogFragment newInstance(String title, String desc) {
        DialogFragment dialog = new RoomNoticeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called here and not
        // in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_room_title, container);
        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView mTvDesc = (TextView) view.findViewById(R.id.tv_dialog_desc);
        // Without a scrolling movement method, a description longer than the view would be cut off
        // instead of scrolling.
        mTvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        String title = null;
        String desc = null;
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title", "");
            desc = args.getString("desc", "");
        }
        // A missing bundle leaves null, and an empty argument gives "", and both fall back to the
        // default; for example newInstance(null, "x") shows the default title with "x" as the
        // text.
        if (TextUtils.isEmpty(title)) {
            title = "房间公告";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "这个房主很懒哟...";
        }
        mTvTitle.setText(title);
        mTvDesc.setText(desc);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> close(v));
        return view;
    }

    private void close(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() returns the dialog only after it has been built, so the window is set up
        // here; the translucent status flag and MATCH_PARENT size make it cover the whole screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
