/*
 * Hosts the home screen's home and room pages under a scaling title strip and runs two side flows.
 * A create-room click checks real-name certification and fetches the user's room info. It may ask
 * the presenter to leave world mode, then opens, creates or switches a room, with presenter
 * results coming back through showMessage and showEmpty. EventBus events or a tag-list result
 * start an Rx chain that waits for the resume state, asks for location permission and starts a
 * one-shot location request whose listener sends the address to the presenter. pendingRoomType
 * carries the room type across the asynchronous steps.
 */
package com.dratavan.erban.home.fragment;

import android.Manifest;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.CreateRoomActivity;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.community.utils.statusbar.StatusBarUtil2;
import com.dratavan.erban.databinding.BannerBaseBinding;
import com.dratavan.erban.home.presenter.MainFragmentPresenter;
import com.dratavan.erban.home.view.RefreshListener;
import com.dratavan.erban.home.view.TagListView;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.util.ImLoginEntry;
import com.dratavan.erban.util.LocationUploadEvent;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.home.bean.TagListInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.settings.SettingsModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(MainFragmentPresenter.class)
public class MainFragment extends BaseMvpFragment<TagListView, MainFragmentPresenter>
		implements View.OnClickListener,
		RefreshListener, TagListView {
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
	/**
	 * Uploads only a successful fix (error code 0) and only when a user is logged in (uid not 0).
	 * The area code is parsed as an int; if it is not numeric, the NumberFormatException is caught
	 * and nothing is uploaded for that fix.
	 */
	public AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			long uid = AuthModel.get().getCurrentUid();
			if (null != location && location.getErrorCode() == 0 && uid != 0
					) {
				//获取到定位，上传后台
				try {
					ImLoginEntry.init();
					getMvpPresenter().uploadAddress(location.getAddress(), Integer.parseInt(location.getAdCode()),
							location.getLongitude(), location.getLatitude());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

	};
	private BannerBaseBinding binding;
	/**
	 * Holds the subscription handed over by the room-info request in requestRoomAndEnter;
	 * onDestroy disposes it so a late reply does not continue room entry after the fragment is
	 * gone.
	 */
	private Disposable locationDisposable;
	/**
	 * Kept so initiate can reuse a page the child FragmentManager already holds rather than
	 * creating a second one.
	 */
	private HomeFragment homeFragment;
	private PartyFragment roomFragment;
	/**
	 * The pager's pages in tab order, home then room; onHiddenChanged also walks this list to
	 * forward visibility.
	 */
	private final List<Fragment> fragments = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and removed in onDestroy, so login and location-upload events
		// arrive for the whole fragment lifetime, including while its view is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		// The listener is detached before the client is destroyed so a late callback does not
		// reach this fragment.
		if (locationClient != null && locationListener != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.setLocationListener((AMapLocationListener) null);
			locationClient.onDestroy();
		}
		if (locationDisposable != null) {
			locationDisposable.dispose();
			locationDisposable = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_open_room:
				onCreateRoomClick();
				StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_CREATE,
						"创建");
				break;
			case R.id.iv_search:
				ActivityNavigator.openSearch(getActivity());
				StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_SEARCH,
						"搜索");
				break;
			default:
				break;
		}
	}

	@Override
	public void onFindViews() {
		// Binds the already inflated root view; binding must be set before onSetListener and
		// initiate use it.
		binding = DataBindingUtil.bind(mView);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSetListener() {
		binding.setClickListener(this);
	}

	@Override
	public void initiate() {
		// From API 23 the container is padded by the status bar height so content starts below the
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			binding.container.setPadding(0, StatusBarUtil2.getStatusBarHeight(mContext), 0, 0);
		}
		initLocation();
		final List<String> titles = new ArrayList<>();
		titles.add("首页");
		titles.add("房间");
		// After recreation the child FragmentManager may already hold restored pages, and reusing
		// them avoids two instances of one page. This local list shadows the field, which is
		// filled below through this.fragments.
		final List<Fragment> fragments = getChildFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof HomeFragment) {
				homeFragment= (HomeFragment) fragment;
			} else if (fragment instanceof PartyFragment) {
				roomFragment = (PartyFragment) fragment;
			}
		}

		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		// The home page gets this fragment as its RefreshListener, so its refresh request reaches
		// onRefresh.
		homeFragment.setRoomListener(this);
		if (roomFragment == null) {
			roomFragment = new PartyFragment();
		}
		// Cleared first so a repeated initiate does not append the pages twice.
		this.fragments.clear();
		this.fragments.add(homeFragment);
		this.fragments.add(roomFragment);

		RoomPagerAdapter adapter = new RoomPagerAdapter(getChildFragmentManager(), this.fragments);
		binding.viewPager.setAdapter(adapter);
		// dp_8 pads each title on both sides and dp_7 pads the whole strip.
		final int padding = (int) getResources().getDimension(R.dimen.dp_8);
		final int outPadding = (int) getResources().getDimension(R.dimen.dp_7);
		binding.magicIndicator.setPadding(outPadding, 0, outPadding, 0);
		CommonNavigator navigator = new CommonNavigator(mContext);
		// With adjust mode off, titles keep their own width instead of being spread evenly across
		// the strip.
		navigator.setAdjustMode(false);
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, int index) {
				ScaleTitleView patternTitleView = new ScaleTitleView(context);
				patternTitleView.setText(titles.get(index));
				// The dimension is already in pixels, hence COMPLEX_UNIT_PX. A min scale of 0.9
				// shrinks an unselected title to about 90% of the selected size.
				patternTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_20));
				patternTitleView.setMinScale(0.9f);
				patternTitleView.setPadding(padding, 0, padding, 0);
				patternTitleView.setNormalColor(Color.parseColor("#A2A9C1"));
				patternTitleView.setSelectedColor(Color.parseColor("#282828"));
				patternTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is effectively final, so each title moves the pager to its own
						// page.
						binding.viewPager.setCurrentItem(index);
					}
				});
				return patternTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				// No indicator is supplied, so only the title's color and scale mark the
				// selection.
				return null;
			}
		});
		binding.magicIndicator.setNavigator(navigator);
		MagicIndicatorHelper.bind(binding.magicIndicator, binding.viewPager);
	}

	/**
	 * Prepares the client for a single high-accuracy fix with address data but does not start it;
	 * onLocationPermissionResult starts it once permission is granted.
	 */
	private void initLocation() {
		//初始化定位
		locationClient = new AMapLocationClient(getContext().getApplicationContext());
		//设置定位回调监听
		locationClient.setLocationListener(locationListener);
		//初始化AMapLocationClientOption对象
		locationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//获取一次定位结果
		locationOption.setOnceLocation(true);
		//设置是否返回地址信息
		locationOption.setNeedAddress(true);
		//设置是否允许模拟位置
		locationOption.setMockEnable(true);
		//给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);

	}

	/**
	 * isPublish picks the action: open the publish screen, or fetch room info and enter a room of
	 * type 3. A missing cached user or a certified one goes straight to the action. Certification
	 * type 1 shows a dialog whose confirm opens the real-name page and offers no way to the
	 * action. Type 2 shows the same choice, but cancelling still runs the action. Any other type
	 * runs the action at once.
	 */
	private void checkCertificationAndPublish(boolean isPublish) {
		UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
		if (userInfo == null || userInfo.isCertified()) {
			if (isPublish) {
				PublishActivity.start(getDialogManager());
			} else {
				requestRoomAndEnter(3);
			}
			return;
		}

		int certType = CertificationModel.get().getCertificationType();
		switch (certType) {
			case 1:
				if (isPublish) {
					getDialogManager().showDialogWithTitle(buildCertificationTip(), getString(R.string.go_to_certification),
							new DialogManager.DialogCallbackAdapter() {
						@Override
						public void onOk() {
							// 跳转到认证界面
							CommonWebViewActivity.start(getContext(), UriProvider.getTutuRealNamePage());
						}
					});
				} else {
					SpannableString span = ScreenUtils.highlightText(getString(R.string.tips_need_to_real_name));
					getDialogManager().showDialogWithCommonTitle(span, getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
						@Override
						public void onOk() {
							// 跳转到认证界面
							CommonWebViewActivity.start(getContext(), UriProvider.getTutuRealNamePage());
						}
					});
				}
				break;
			case 2:
				if (isPublish) {
					// 先让用户确定后，跳转到认证界面
					getDialogManager().showDialogWithTitle(buildCertificationTip(), getString(R.string.go_to_certification),
							new DialogManager.DialogCallback() {
						@Override
						public void onCancel() {
							PublishActivity.start(getDialogManager());
						}

						@Override
						public void onOk() {
							// 跳转到认证界面
							CommonWebViewActivity.start(getContext(), UriProvider.getTutuRealNamePage());
						}
					});
				} else {
					// 先让用户确定后，跳转到认证界面
					SpannableString span = ScreenUtils.highlightText(getString(R.string.tips_need_to_real_name));
					getDialogManager().showDialogWithCommonTitle(span, getString(R.string.go_to_certification), new DialogManager.DialogCallback() {
						@Override
						public void onCancel() {
							requestRoomAndEnter(3);
						}

						@Override
						public void onOk() {
							// 跳转到认证界面
							CommonWebViewActivity.start(getContext(), UriProvider.getTutuRealNamePage());
						}
					});
				}
				break;
			default:
				if (isPublish) {
					PublishActivity.start(getDialogManager());
				} else {
					requestRoomAndEnter(3);
				}
				break;
		}
	}

	private void onCreateRoomClick() {
		checkCertificationAndPublish(false);
		StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_CREATE_CHAT_ROOM,
				"创建聊天室");
	}

	/**
	 * Colors the last four characters of the tip with the app color; the string must have at least
	 * four characters or setSpan throws.
	 */
	private SpannableStringBuilder buildCertificationTip() {
		final String tips = getString(R.string.tips_need_to_certification);
		SpannableStringBuilder builder = new SpannableStringBuilder(tips);

		builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)),
				tips.length() - 4, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return builder;
	}

	/**
	 * On success the returned world id decides the next step; on failure a world id of 0 is
	 * passed, which goes straight to creating or joining a room.
	 */
	private void requestRoomAndEnter(final int roomType) {
		AvRoomModel.get().requestRoomInfoFromService(AuthModel.get().getCurrentUid(),
				new Callback<RoomInfo>() {

					@Override
					public void onSuccess(RoomInfo data) {
						enterRoom(data.getWorldId(), roomType);
					}

					@Override
					public void onFail(int code, String error) {
						enterRoom(0, roomType);
					}

					@Override
					public void onSubscribe(Disposable d) {
						locationDisposable = d;
					}
				});
	}

	private void enterRoom(long worldId, int roomType) {
		// Saved because a nonzero world id hands the flow to the presenter; showEmpty later reads
		// this field back to continue with createOrJoinRoom.
		pendingRoomType = roomType;
		if (worldId == 0) {
			createOrJoinRoom(roomType);
		} else {
			getMvpPresenter().closeWorldMode(AuthModel.get().getCurrentUid());
		}
	}

	/**
	 * Chooses by the room cached in AvRoomDataManager. The user's own room opens directly if its
	 * id is positive, it is valid and it is not a first creation; otherwise the create screen
	 * opens. Another user's room leads to changeRoom behind a progress dialog, and no room leads
	 * to enterRoom behind one.
	 */
	private void createOrJoinRoom(int roomType) {
		RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
		if (roomInfo != null) {
			if (roomInfo.getUid() == AuthModel.get().getCurrentUid()) {//创建的是当前的
				if (roomInfo.getRoomId() > 0 && roomInfo.isValid() && !AvRoomDataManager.get().isFirstCreateRoom()) {
					AVRoomActivity.start(mContext, roomInfo.getRoomId());
				} else {
					CreateRoomActivity.start(mContext, roomInfo);
				}
			} else {
				getBaseActivity().getDialogManager().showProgress(getActivity(), getBaseActivity().getString(R.string.waiting_text));
				getMvpPresenter().changeRoom(roomType);
			}
		} else {
			getBaseActivity().getDialogManager().showProgress(getActivity(), getBaseActivity().getString(R.string.waiting_text));
			getMvpPresenter().enterRoom(roomType);
		}
	}

	@Override
	public void showMessage(int what, Object... obj) {
		// Any progress dialog from createOrJoinRoom is dismissed first, whatever the result code.
		getBaseActivity().getDialogManager().dismissDialog();
		// what selects the result: 1 opens or creates a room from the given info, 2 switches to a
		// room of the given type, 3 toasts an error, 4 opens the given room, 5 hands a message to
		// MainActivity. Codes 1 to 4 cast obj[0] without checks, so the payload must match its
		// code.
		if (what == 1) {
			RoomInfo roomInfo = (RoomInfo) obj[0];
			// Same test as in createOrJoinRoom; a null roomInfo also leads to CreateRoomActivity.
			if (roomInfo != null && roomInfo.getRoomId() > 0 && roomInfo.isValid() && !AvRoomDataManager.get().isFirstCreateRoom()) {
				AVRoomActivity.start(getActivity(), roomInfo.getRoomId());
			} else {
				CreateRoomActivity.start(getActivity(), roomInfo);
			}
		} else if (what == 2) {
			final RoomInfo roomFromService = (RoomInfo) obj[0];
			getBaseActivity().getDialogManager().showProgress(getActivity(), "请稍后...");
			getMvpPresenter().changeRoom(roomFromService.getType());
		} else if (what == 3) {
			String errorMsg = (String) obj[0];
			getBaseActivity().toast(errorMsg);
		}else if (what == 4) {
			RoomInfo roomInfo= (RoomInfo) obj[0];
			AVRoomActivity.start(getActivity(),roomInfo.getRoomId());
		}else if(what==5){
			if (getActivity() != null && getActivity() instanceof MainActivity
					&& obj != null && obj.length > 0
					&& obj[0] instanceof String) {
				((MainActivity) getActivity()).handleOpenRoomWhenPmLimit((String) obj[0]);
			}
		}
	}

	/**
	 * 处理标签列表
	 */
	@Override
	public void showTagList(List<TagListInfo> resp) {
        // Location starts from here only during a market check; otherwise it starts on the
        // login-user event.
        if(MarketVerifyModel.get().isMarketChecking()){
            startLocationFlow();
        }

	}

	@Override
	public void showEmpty() {
		// Continues room entry with the type saved by enterRoom.
		createOrJoinRoom(pendingRoomType);
	}

	@Override
	public void showToast(String message) {
		toast(message);
	}

	/**
	 * Written in enterRoom and read in showEmpty; it is 0 before the first room entry.
	 */
	private int pendingRoomType;


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
		startLocationFlow();
	}

	private void startLocationFlow() {
		startLocation();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLocationUploadEvent(LocationUploadEvent event) {
		startLocation();
	}

	/**
	 * needLocation stays true when there is no cached user or no user expansion; only an explicit
	 * isShowLocation of false stops the flow.
	 */
	private void startLocation() {
		Log.i("startLocation", "startLocation");


		boolean needLocation = true;

		UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
		if (userInfo != null && userInfo.getUserExpand() != null) {
			needLocation = userInfo.getUserExpand().isShowLocation();
		}

		if (!needLocation) {
			return;
		}

		// Copied into an effectively final variable so the lambda below can use it.
		boolean tempShowLocation = needLocation;
		// The wait sleeps, so it runs on the io scheduler; the permission request and result
		// handling run on the main thread. The chain ends with the fragment lifecycle and at the
		// latest when the view is destroyed.
		Observable.create((ObservableOnSubscribe<Integer>) s -> waitUntilResumed(s))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap((Function<Integer, ObservableSource<Boolean>>) integer -> checkLocationPermission(integer))
				.compose(bindToLifecycle())
				.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
				.doOnNext((Consumer<Boolean>) result -> onLocationPermissionResult(tempShowLocation, result))
				.doOnError((Consumer<Throwable>) throwable -> logLocationError(throwable))
				.subscribe();
	}

	private void waitUntilResumed(ObservableEmitter<Integer> s) throws Exception {
		int waitCount = 0;
		// Polls every 200 ms for at most 50 rounds, about 10 seconds; the number of rounds waited
		// is the value emitted.
		while (!isResumed() && waitCount < 50) {
			Thread.sleep(200);
			waitCount++;
		}
		if (isResumed()) {
			// 等待Fragment进入Resume状态后发射事件
			s.onNext(waitCount);
		} else {
			// After about 10 seconds without resuming, this error ends the chain and
			// logLocationError runs.
			s.onError(new Throwable("wait too long"));
		}
	}

	private ObservableSource<Boolean> checkLocationPermission(Integer integer) throws Exception {
		return checkPermission(
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION
		);
	}

	/**
	 * When granted, starts the one-shot fix prepared in initLocation, whose result reaches
	 * locationListener. When denied, shows a toast and, if showing location was on, turns it off
	 * through SettingsModel so the stored setting matches the missing permission.
	 */
	private void onLocationPermissionResult(boolean tempShowLocation, Boolean result) throws Exception {
		Log.i("startLocation", "result:" + result);
		ImLoginEntry.init();
		if (result) {
			if (null != locationClient) {
				locationClient.startLocation();
			}
		} else {
			toast("给予位置权限更好的展示您的位置信息");
			Log.i("startLocation", "tempShowLocation:" + tempShowLocation);
			if (tempShowLocation) {
				SettingsModel.get().showLocation(false)
						.compose(bindUntilEvent(FragmentEvent.DESTROY))
						.compose(RxHelper.singleMainResult())
						.compose(RxHelper.handleSchAndExce())
						.subscribe();
			}
		}
	}

	private static void logLocationError(Throwable throwable) throws Exception {
		LogUtil.print("location throwable");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Child fragments are not told when their parent is hidden or shown, so the state is
		// forwarded to each page by hand.
		if (fragments != null && fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).onHiddenChanged(hidden);
			}
		}
	}

	@Override
	public void onRefresh() {
		if (binding != null && binding.viewPager != null) {
			// Index 1 is the room page, since titles and this.fragments both put it second.
			binding.viewPager.setCurrentItem(1);
		}
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_game_home;
	}
}
