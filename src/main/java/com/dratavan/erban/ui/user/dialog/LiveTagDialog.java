/*
 * Builds the dialog's content from a data-bound layout and fills a grid with the skill list passed
 * to the constructor, once, in onCreate. The dialog is itself the binding's click listener, so any
 * view the layout wires to that listener dismisses it.
 */
package com.dratavan.erban.ui.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.databinding.RecyclerClickBaseBinding;
import com.dratavan.xchat_android_core.user.bean.LiveTagInfo;

import java.util.List;

/**
 * Shows the live skill tags of the profile in a grid; either button closes it.
 */
public class LiveTagDialog extends Dialog implements View.OnClickListener {

    private final List<LiveTagInfo.LiveSkillVoListBean> skills;

    public LiveTagDialog(Context context, List<LiveTagInfo.LiveSkillVoListBean> skills) {
        super(context);
        this.skills = skills;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerClickBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_live_tag, null, false);
        setContentView(binding.getRoot());
        binding.setClickListener(this);
        BaseAdapter<LiveTagInfo.LiveSkillVoListBean> adapter = new BaseAdapter<>(R.layout.item_live_tag_dialog, 23);
        // Three tags per row, so seven skills fill rows of 3, 3 and 1.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.recyclerView.setAdapter(adapter);
        adapter.setNewData(skills);
    }

    /**
     * This only calls show(); the first call triggers onCreate, which builds the grid.
     */
    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
