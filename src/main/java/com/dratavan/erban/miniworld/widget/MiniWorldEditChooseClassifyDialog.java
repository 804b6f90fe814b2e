/*
 * Shows a bottom sheet listing the edit categories in a three-column grid, loaded from
 * MiniWorldModel once the view exists. Tapping an item passes its MiniWorldEditClassifyInfo to the
 * OnChooseListener and closes the sheet. The Context saved in onAttach builds the adapter. The
 * view binding made in onCreateView fills recyclerViewClassify before onViewCreated runs
 * initViews, and onDestroyView releases that binding.
 */
package com.dratavan.erban.miniworld.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.miniworld.adapter.MiniWorldEditClassifyAdapter;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration3;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class MiniWorldEditChooseClassifyDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and released in onDestroyView, so recyclerViewClassify is only usable
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Left package-visible so the binding class can assign it directly.
     */
    RecyclerView recyclerViewClassify;
    private MiniWorldEditClassifyAdapter classifyAdapter;
    private OnChooseListener listener;
    private Context context;

    /**
     * The Bundle carries nothing; the listener lives only in the field, not in the arguments.
     */
    public static MiniWorldEditChooseClassifyDialog newInstance(OnChooseListener listener) {
        Bundle args = new Bundle();
        MiniWorldEditChooseClassifyDialog fragment = new MiniWorldEditChooseClassifyDialog();
        fragment.setArguments(args);
        fragment.setOnChooseListener(listener);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onCreateDialog builds the dialog with this style.
        setStyle(STYLE_NO_TITLE, R.style.ErbanBottomSheetDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mini_world_edit_choose_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Starts with no data; loadClassifyList fills it when the request returns.
        classifyAdapter = new MiniWorldEditClassifyAdapter(context, null);
        recyclerViewClassify.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerViewClassify.setAdapter(classifyAdapter);
        recyclerViewClassify.addItemDecoration(new SpaceItemDecoration3(ScreenUtil.dip2px(13.0F), ScreenUtil.dip2px(10.0F), false));
        classifyAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        loadClassifyList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The type check rejects a null item or any other item type, but the sheet is dismissed
        // below in every case, so any tap closes it.
        if (adapter.getItem(position) instanceof MiniWorldEditClassifyInfo) {
            MiniWorldEditClassifyInfo info = (MiniWorldEditClassifyInfo) adapter.getItem(position);
            if (info != null && listener != null) {
                listener.onChoose(info);
            }
        }
        dismiss();
    }

    private void loadClassifyList() {
        MiniWorldModel.getInstance().getEditClassifyList().subscribe(new DontWarnObserver<List<MiniWorldEditClassifyInfo>>() {

            @Override
            public void accept(List<MiniWorldEditClassifyInfo> classifyInfos, String message) {
                super.accept(classifyInfos, message);
                // A null message marks success, and the list replaces the adapter's data.
                // Otherwise the list is ignored and the message is shown as a toast.
                if (message == null) {
                    classifyAdapter.replaceData(classifyInfos);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws, so this relies on one onDestroyView per
        // onCreateView.
        unbinder.unbind();
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public interface OnChooseListener {
        void onChoose(MiniWorldEditClassifyInfo info);
    }
}
