/*
 * Hosts a tabbed picker of people to share with. It shows a follow tab and a fans tab, plus a team
 * tab when FamilyModel reports a family of its own, the share mode is 4 and a second operation was
 * given. The static start methods store a share mode under "key_type", 4 for in-app sharing and 6
 * for dynamics, and the mode-4 sharing starters also store a request code under
 * KEY_SECOND_OPERATOR. init reads both values back and uses them to build the tabs and the search
 * action. showSureDialog and shareToTeam are the public entry points for a chosen person or team.
 * In mode 4 they return the pick to the caller as a result intent; in mode 6 the share message is
 * sent from here through IMNetEaseManager.
 */
package com.dratavan.erban.friend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.TitleIndicatorBaseBinding;
import com.dratavan.erban.decoration.view.widgets.CarTabAdapter;
import com.dratavan.erban.home.fragment.AttentionFragment;
import com.dratavan.erban.team.view.TeamListFragment;
import com.dratavan.erban.ui.relation.FansListFragment;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

@ContentLayout(layoutId = R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<TitleIndicatorBaseBinding> implements CarTabAdapter.OnItemSelectListener {

    /**
     * Each request code is also stored as the KEY_SECOND_OPERATOR value, so the caller's
     * onActivityResult and this activity see the same number. 101 also selects the family invite
     * slogan.
     */
    public static final int CODE_REQUEST_TO_SHARE_ROOM = 100;
    public static final int CODE_REQUEST_TO_SHARE_FAMILY = 101;
    public static final int CODE_REQUEST_TO_SHARE_TEAM = 102;
    public static final int CODE_REQUEST_TO_SHARE_H5 = 103;
    public static final int CODE_REQUEST_TO_SHARE_MINI_WORLD = 104;
    /**
     * Result extras returned after a mode-4 pick. EXTRA_SESSION_TYPE is 2 when shareToTeam picks a
     * team and 1 when showSureDialog picks a person.
     */
    public static final String EXTRA_TARGET_UID = "EXTRA_TARGET_UID";
    public static final String EXTRA_TARGET_NAME = "EXTRA_TARGET_NAME";
    public static final String EXTRA_SESSION_TYPE = "EXTRA_SESSION_TYPE";
    public static final String KEY_SECOND_OPERATOR = "KEY_SECOND_OPERATOR";
    /**
     * Holds a Serializable DynamicImMsg for mode 6; both the search action and showSureDialog read
     * it back from the launching intent.
     */
    public static final String EXTRA_DYNAMIC_DATA = "extra_dynamic_data";

    /**
     * Share mode from "key_type", 0 when the extra is absent. In that case the search action,
     * showSureDialog and shareToTeam all do nothing.
     */
    private int shareType;
    private boolean hasTeamTab;
    /**
     * A limit of 3 keeps every tab alive off screen (there are at most three), so switching tabs
     * does not rebuild their lists.
     */
    private int offscreenPageLimit = 3;
    /**
     * Must stay in step with tabInfos and createFragments: two entries by default and three when
     * hasTeamTab is set.
     */
    private String[] tabTitles = {"关注", "粉丝"};
    /**
     * 0 means the activity was started without a request code, and in mode 4 that rules out the
     * team tab.
     */
    private int secondOperator = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        // Uses mode 4, but without KEY_SECOND_OPERATOR and through startActivity, so no result
        // reaches the caller and no team tab is shown.
        intent.putExtra("key_type", 4);
        context.startActivity(intent);
    }

    public static void startForSharingRoom(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra(KEY_SECOND_OPERATOR, CODE_REQUEST_TO_SHARE_ROOM);

        activity.startActivityForResult(intent, CODE_REQUEST_TO_SHARE_ROOM);
    }

    public static void startForSharingFamily(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra(KEY_SECOND_OPERATOR, CODE_REQUEST_TO_SHARE_FAMILY);

        activity.startActivityForResult(intent, CODE_REQUEST_TO_SHARE_FAMILY);
    }

    public static void startForSharingMiniWorld(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra(KEY_SECOND_OPERATOR, CODE_REQUEST_TO_SHARE_MINI_WORLD);

        activity.startActivityForResult(intent, CODE_REQUEST_TO_SHARE_MINI_WORLD);
    }

    public static void startForSharingTeam(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra(KEY_SECOND_OPERATOR, CODE_REQUEST_TO_SHARE_TEAM);

        activity.startActivityForResult(intent, CODE_REQUEST_TO_SHARE_TEAM);
    }

    public static void startForSharingH5(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra(KEY_SECOND_OPERATOR, CODE_REQUEST_TO_SHARE_H5);

        activity.startActivityForResult(intent, CODE_REQUEST_TO_SHARE_H5);
    }

    public static void startForSharingDynamic(Activity activity, DynamicImMsg imMsg) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        // Mode 6 is started without a result because the share is sent from this activity in
        // shareDynamic rather than handed back.
        intent.putExtra("key_type", 6);
        intent.putExtra(EXTRA_DYNAMIC_DATA, imMsg);

        activity.startActivity(intent);
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCommonBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
        titleBar.setDividerColor(getResources().getColor(R.color.color_F8F8F8));
    }

    @Override
    public void init() {
        // Both values must be read before the title action and the tabs are built, because each
        // branches on them.
        shareType = getIntent().getIntExtra("key_type", 0);
        secondOperator = getIntent().getIntExtra(KEY_SECOND_OPERATOR, 0);

        initTitleBar(getString(R.string.title_select_friend));

        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.ic_send_search;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                switch (shareType) {
                    case 4:
                        // Mode 4 opens search with the same request code. Mode 6 needs the dynamic
                        // extra and does nothing without it.
                        SearchActivity.startForSharing(SelectFriendActivity.this, secondOperator);
                        break;
                    case 6:
                        DynamicImMsg dynamicImMsg = (DynamicImMsg) getIntent().getSerializableExtra(EXTRA_DYNAMIC_DATA);
                        if (null == dynamicImMsg) return;
                        SearchActivity.startForShareDynamic(SelectFriendActivity.this, dynamicImMsg);
                        break;
                    default:
                }
            }
        });
        // Example: a user with a family who starts through startForSharingFamily gets mode 4 and
        // operator 101, so three tabs. Starting through start gives operator 0, so only two tabs.
        hasTeamTab = FamilyModel.Instance().getMyFamily() != null && 4 == shareType && 0 != secondOperator;
        if (hasTeamTab) {
            offscreenPageLimit = 3;
            tabTitles = new String[]{"关注", "粉丝", "群"};
        }

        mBinding.viewPager.setOffscreenPageLimit(offscreenPageLimit);
        // createFragments runs after hasTeamTab is set, so the number of fragments matches
        // tabTitles.
        mBinding.viewPager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));

        // Tab ids 1 to 3 are added in the same order as the fragments in createFragments.
        List<TabInfo> tabInfos = new ArrayList<>(2);
        tabInfos.add(new TabInfo(1, getString(R.string.tab_title_attentions)));
        tabInfos.add(new TabInfo(2, getString(R.string.tab_title_fans)));
        if (hasTeamTab) {
            tabInfos.add(new TabInfo(3, getString(R.string.tab_title_team)));
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter carTabAdapter = new CarTabAdapter(this, tabInfos, 0);
        carTabAdapter.setOnItemSelectListener(this);
        commonNavigator.setAdapter(carTabAdapter);
        mBinding.viewIndicator.setNavigator(commonNavigator);

        // Keeps the indicator in step when the pager is swiped; taps on the indicator come back
        // through onItemSelect.
        ViewPagerHelper.bind(mBinding.viewIndicator, mBinding.viewPager);

    }

    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(AttentionFragment.newInstance(this.shareType));
        fragmentList.add(FansListFragment.createWithKeyType(this.shareType));
        if (hasTeamTab) {
            fragmentList.add(TeamListFragment.newInstance(this.shareType));
        }
        return fragmentList;
    }

    @Override
    public void onItemSelect(int position) {

        // A tab's position equals the pager index because tabInfos and the fragment list are built
        // in the same order.
        mBinding.viewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 200 is passed on unchanged to this activity's
        // caller, after which the picker closes. Other codes and cancellations leave it open.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK, data);
            finish();
        }
    }

    public void showSureDialog(String uid, String title, String name) {
        switch (shareType) {
            case 4:
                // The invite slogan is added only when sharing a family (operator 101); every
                // other operator sends an empty slogan.
                String slogan = CODE_REQUEST_TO_SHARE_FAMILY == secondOperator ? getResources().getString(R.string.family_invite_friends_slogan) : "";
                getDialogManager().showInAppSharingDialog(title, name, slogan, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        // On confirmation, the chosen uid and name go back to the caller in the
                        // result intent and the picker closes; cancelling keeps it open.
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_TARGET_UID, uid);
                        intent.putExtra(EXTRA_TARGET_NAME, name);
                        setResult(RESULT_OK, intent);

                        intent.putExtra(EXTRA_SESSION_TYPE, 1);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case 6:
                // The dynamic comes from the launching intent, so without the extra no dialog is
                // shown.
                if (getIntent() == null) {
                    return;
                }
                DynamicImMsg imMsg = (DynamicImMsg) getIntent().getSerializableExtra(EXTRA_DYNAMIC_DATA);
                if (null == imMsg) {
                    return;
                }
                getDialogManager().showTipWithText("确认分享给" + name + "？", () -> shareDynamic(imMsg, uid));
                break;
            default:
        }
    }

    private void shareDynamic(DynamicImMsg imMsg, String accountId) {
        // Builds the IM share message for the target account and sends it asynchronously; the
        // outcome is handled on the main thread.
        IMMessage message = WorldDynamicAttachment.createShareMsg(imMsg, accountId);
        Single<Boolean> sendSingle = IMNetEaseManager.get().sendMessage(message);
        sendSingle.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DontWarnObserver<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean, String errorStr) {
                        super.accept(aBoolean, errorStr);
                        // A non-null errorStr counts as a failure and is shown as a toast.
                        // Otherwise a success toast appears and the share is reported with the
                        // dynamic's publisher, world and dynamic ids.
                        if (errorStr != null) {
                            ToastUtils.show(errorStr);
                        } else {
                            ToastUtils.show("分享成功");
                            DynamicModel.get().reportShare(imMsg.getPublishUid(), imMsg.getWorldId(), imMsg.getDynamicId()).subscribe();
                        }
                    }
                });
        // finish runs right after subscribing, without waiting for the send; the toasts come from
        // the subscription.
        finish();
    }

    public void shareToTeam(String uid, String title, String name) {
        // Team sharing happens only in mode 4. It returns the same extras as a person pick, but
        // with session type 2 instead of 1.
        if (shareType != 4) return;
        String slogan = CODE_REQUEST_TO_SHARE_FAMILY == secondOperator ? getResources().getString(R.string.family_invite_friends_slogan) : "";
        getDialogManager().showInAppSharingDialog(title, name, slogan, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TARGET_UID, uid);
                intent.putExtra(EXTRA_TARGET_NAME, name);
                intent.putExtra(EXTRA_SESSION_TYPE, 2);

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent and switches it to light mode, to match the title bar
        // background set in initTitleBar.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
