/*
 * Shows a two-tab screen of followed users and fans and hands the uid of the user picked there
 * back to whoever opened it. A caller enters through start, which parks its listener in a static
 * field before launching the activity. onCreate builds a pager with one fragment per tab and binds
 * it to a tab strip, so taps and swipes stay in step. A call to onSelectFriend opens a confirm
 * dialog with the avatar and nick; confirming passes the uid to the stored listener and closes the
 * screen, and onDestroy drops the listener.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.decoration.view.widgets.CarTabAdapter;
import com.dratavan.erban.family.view.FamilyEditView;
import com.dratavan.erban.family.presenter.FamilySelectFriendPresenter;
import com.dratavan.erban.family.view.dialog.MatchViewModel;
import com.dratavan.erban.family.view.fragment.FamilyAttentionFragment;
import com.dratavan.erban.family.view.fragment.FamilyFansFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：家族筛选好友
 */
@RequiresPresenter(FamilySelectFriendPresenter.class)
public class FamilySelectFriendActivity extends BaseMvpActivity<FamilyEditView, FamilySelectFriendPresenter>
		implements CarTabAdapter.OnItemSelectListener, FamilyEditView{

	/**
	 * Titles given to the pager adapter; the tab strip draws its own labels from string resources,
	 * so both must follow the fragment order from createFragments, follows at index 0 and fans at
	 * index 1.
	 */
	private String[] tabTitles = new String[]{"关注", "粉丝"};
	private MagicIndicator magicIndicator;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_select_friend);

		// Runs after setContentView because every view it looks up comes from that layout.
		initViews();

	}

	@Override
	public void initTitleBar(String title) {
		super.initTitleBar(title);

		// Background and divider get the same color, so the divider does not show against the bar.
		TitleBar titleBar = findViewById(R.id.title_bar);
		titleBar.setCommonBackgroundColor(getResources().getColor(R.color.color_F8F8F8));
		titleBar.setDividerColor(getResources().getColor(R.color.color_F8F8F8));

	}

	private void initViews(){
		initTitleBar(getString(R.string.title_select_friend));

		magicIndicator = (MagicIndicator) findViewById(R.id.view_indicator);

		viewPager = findViewById(R.id.viewpager);
		// The list order from createFragments fixes each page index: 0 is the follow list, 1 the
		// fans list.
		viewPager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(),
				createFragments(), tabTitles));

		// Tab order must match the fragment order, because onItemSelect uses the selected tab
		// position directly as the pager page index.
		List<TabInfo> tabList = new ArrayList<>(2);
		tabList.add(new TabInfo(1, getString(R.string.tab_title_attentions)));
		tabList.add(new TabInfo(2, getString(R.string.tab_title_fans)));

		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdjustMode(true);
		CarTabAdapter adapter = new CarTabAdapter(this, tabList, 0);
		adapter.setOnItemSelectListener(this);
		commonNavigator.setAdapter(adapter);
		magicIndicator.setNavigator(commonNavigator);
		// Forwards pager scroll and page changes to the indicator, so a swipe moves the tab
		// highlight as well.
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

	private List<Fragment> createFragments() {
		List<Fragment> list = new ArrayList<>();
		list.add(FamilyAttentionFragment.newInstance());
		list.add(FamilyFansFragment.newInstance());
		return list;
	}

	@Override
	public void onItemSelect(int position) {
		// Tab taps drive the pager; swipes come back the other way through the binding made in
		// initViews.
		viewPager.setCurrentItem(position);
	}

	/**
	 * Static because an Intent cannot carry a listener; every instance shares it, so a second
	 * start replaces the first caller's listener.
	 */
	private static OnSelectFriendListener callback;

	public static void start(Context context, OnSelectFriendListener callback){
		// Set before startActivity so it is already in place when the screen can be used.
		FamilySelectFriendActivity.callback = callback;
		Intent intent = new Intent(context, FamilySelectFriendActivity.class);
		context.startActivity(intent);
	}

	public void onSelectFriend(UserInfo userInfo){
		showFriendDialog(userInfo);
	}

	private void showFriendDialog(UserInfo userInfo){

		MatchViewModel matchViewModel = new MatchViewModel(this);
		matchViewModel.setAvatar(userInfo.getAvatar());
		matchViewModel.setNick(userInfo.getNick());
		matchViewModel.setListener(new MatchViewModel.OnDialogListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}

			@Override
			public void onConfirm(DialogInterface dialog) {
				dialog.dismiss();
				// The listener may be null if start was given null or the field was cleared in
				// onDestroy; the screen still closes.
				if(callback != null){
					callback.onSelectFriend(FamilySelectFriendActivity.this, userInfo.getUid());
				}
				finish();
			}
		});
		matchViewModel.show();

	}

	public interface OnSelectFriendListener{
		void onSelectFriend(Activity activity, long uid);
	}

	@Override
	protected void onDestroy() {
		// Cleared so the static field does not keep the caller's listener after this screen is
		// destroyed.
		callback = null;

		super.onDestroy();
	}

	@Override
	protected void setStatusBar() {
		super.setStatusBar();

		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.StatusBarLightMode(this);
	}

	@Override
	protected boolean needSteepStateBar() {
		return true;
	}
}
