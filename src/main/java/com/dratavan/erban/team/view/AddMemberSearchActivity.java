/*
 * Lets the user search family members not yet in the team by keyword, tick or untick the results,
 * and return the shown rows to the caller. A search runs from the keyboard's search action, the
 * Enter key or the search button. Each result list drops the current user, pre-ticks members
 * already in selectedMembers and replaces the adapter rows. selectedMembers starts as the caller's
 * selection and follows row taps, so ticks stay consistent across several searches. On confirm the
 * caller receives the current rows with their select flags and applies those flags itself.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.RecyclerEditBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.team.adapter.AddTeamMemberAdapter;
import com.dratavan.erban.team.viewmodel.TeamInviteViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索添加群成员
 */
@ContentLayout(layoutId = R.layout.activity_add_team_member_search_list)
public class AddMemberSearchActivity extends BaseBindingActivity<RecyclerEditBinding> implements AddTeamMemberAdapter.OnMemberSelectListener {

    public static final String EXTRA_SEARCH_MEMBER = "EXTRA_SEARCH_MEMBER";
    public static final String EXTRA_TEAM_SELECT_MEMBERS = "EXTRA_TEAM_SELECT_MEMBERS";
    public static final String EXTRA_TEAM_ID = "EXTRA_TEAM_ID";

    /**
     * 准备加入群的家族成员集合
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();
    private String teamId;
    private TeamInviteViewModel teamModel;
    private AddTeamMemberAdapter adapter;

    /**
     * Uses AddMemberActivity's request code so the caller's onActivityResult accepts the result;
     * the selection passed in only drives pre-ticking here.
     */
    public static void start(Activity activity, String teamId, ArrayList<FamilyMemberInfo> selectedMembers) {
        Intent intent = new Intent(activity, AddMemberSearchActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        intent.putExtra(EXTRA_TEAM_SELECT_MEMBERS, selectedMembers);
        activity.startActivityForResult(intent, AddMemberActivity.REQUEST_CODE_SELECT_MEMBER);
    }



    @Override
    protected void init() {
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
            ArrayList<FamilyMemberInfo> familyMemberInfos = (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra(EXTRA_TEAM_SELECT_MEMBERS);
            if (familyMemberInfos != null) {
                // Only a non-null list replaces the default, which keeps selectedMembers non-null
                // for isSelected, whose loop has no null check.
                selectedMembers = familyMemberInfos;
            }
        }
        teamModel = new TeamInviteViewModel();
        adapter = new AddTeamMemberAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.inputEdit.addTextChangedListener(searchTextWatcher);
        mBinding.inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.inputEdit.setOnEditorActionListener((view, actionId, event) -> handleEditorAction(view, actionId, event));
        // The clear icon starts hidden because the field starts empty; searchTextWatcher shows it
        // once text is entered.
        mBinding.closeImage.setVisibility(View.GONE);
        adapter.setOnMemberSelectListener(this);
        mBinding.setClickListener(this);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts only to the search action or an Enter key event; anything else returns false so
        // the field handles it normally.
        if (actionId != EditorInfo.IME_ACTION_SEARCH &&
                (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // search returns true when the field is empty, and then the event is not consumed and the
        // keyboard stays up; otherwise the keyboard is hidden and the action is consumed.
        if (search(v.getText().toString()))
            return false;
        hideIME();
        return true;
    }

    /**
     * Returns true when the search is refused for empty input and false once a query is sent. The
     * query reads the field again rather than key, and both callers pass that same text.
     */
    private boolean search(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show("请输入搜索内容!");
            return true;
        }
        // Sends page argument 0 with the keyword; there is no paging here, and each search
        // replaces the whole list.
        teamModel.queryNotInTeamMembers(teamId, mBinding.inputEdit.getText().toString(), 0).compose(bindToLifecycle())
                .subscribe((respFamilymember, throwable) -> onSearchResult(respFamilymember, throwable));
        return false;
    }

    private void onSearchResult(RespFamilymember respFamilymember, Throwable throwable) throws Exception {
        if (throwable != null) {
            // A failed search only prints the trace, and the previous results stay on screen.
            throwable.printStackTrace();
        } else {

            List<FamilyMemberInfo> list = respFamilymember.getMembers();
            if (!ListUtils.isEmpty(list)) {
                Iterator<FamilyMemberInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    FamilyMemberInfo info = iterator.next();
                    if (info.getUid() == AuthModel.get().getCurrentUid()) {
                        iterator.remove();
                    }
                    if (isSelected(info)) {
                        info.setSelect(true);
                    }
                }
                hideStatus();
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty result shows the no-data state without clearing the adapter rows.
                showNoData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving by back sets no result, so the caller's selection is unchanged.
                finish();
                break;
            case R.id.iv_clear_text:
                mBinding.inputEdit.setText("");
                break;
            case R.id.tv_search:
                if (search(mBinding.inputEdit.getText().toString()))
                    return;
                hideIME();
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                // Returns a copy of the rows now shown, ticked or not, rather than
                // selectedMembers; the caller reads each row's select flag to add or remove that
                // member.
                intent.putExtra(EXTRA_SEARCH_MEMBER, new ArrayList<>(adapter.getData()));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelect(FamilyMemberInfo info) {
        // Same rule as the list screen: a uid is added once, then the first matching row is
        // re-ticked.
        if (!isSelected(info) && selectedMembers != null) {
            selectedMembers.add(info);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((FamilyMemberInfo) adapter.getData().get(i)).getUid() == info.getUid()) {
                    ((FamilyMemberInfo) adapter.getData().get(i)).setSelect(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    @Override
    public void onUnSelect(FamilyMemberInfo info) {
        // Removes the first uid match from the selection, and unticks the matching row only if
        // something was removed.
        boolean flag = false;
        if (selectedMembers != null) {
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (selectedMembers.get(i).getUid() == info.getUid()) {
                    selectedMembers.remove(i);
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((FamilyMemberInfo) adapter.getData().get(i)).getUid() == info.getUid()) {
                    ((FamilyMemberInfo) adapter.getData().get(i)).setSelect(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while the field has text.
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.closeImage.setVisibility(View.GONE);
            } else {
                mBinding.closeImage.setVisibility(View.VISIBLE);
            }
        }
    };


    private boolean isSelected(FamilyMemberInfo info) {
        boolean isSelected = false;
        for (FamilyMemberInfo familyMemberInfo : selectedMembers) {
            if (familyMemberInfo.getUid() == info.getUid()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }
}
