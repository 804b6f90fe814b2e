/*
 * Lets a signed-in user compose and publish a post made of text, emoticons, up to six picked
 * images, an optional city and district, and an optional mini-world. onCreate restores a saved
 * draft, builds the image grid, starts a one-shot AMap location fix and loads the user's text
 * limit. Clicks arrive through onViewClick, and results from the picker or the photo viewer arrive
 * through onActivityResult. selectedImages is the source list: refreshImageList rebuilds the grid
 * list publishItems from it, and selectedMatisseItems mirrors it as the picker's starting
 * selection. Publishing is handed to PublishPresenter, which answers through onPublishSuccess or
 * onPublishFailed.
 */
package com.dratavan.erban.community.publish.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.publish.CachePublishData;
import com.dratavan.erban.community.publish.ImageAdapter;
import com.dratavan.erban.community.publish.presenter.PublishPresenter;
import com.dratavan.erban.community.utils.GlideImageLoader;
import com.dratavan.erban.community.utils.GpsUtils;
import com.dratavan.erban.community.utils.MediaItemConverter;
import com.dratavan.erban.community.utils.PermissionUtils;
import com.dratavan.erban.community.utils.PublishDataCache;
import com.dratavan.erban.community.widget.LocationListDialog;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpaceItemDecoration;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.community.bean.PublishItem;
import com.dratavan.xchat_android_core.community.exception.PublishCheckingException;
import com.dratavan.xchat_android_core.dynamic.PublishDynamicEvent;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.keyboard.KeyboardWatcher;
import com.dratavan.xchat_android_library.utils.keyboard.KeyboardWatcherFactory;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.utils.PathUtils;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.CustomItem;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户发布带有图片、文字的动态
 */
@CreatePresenter(PublishPresenter.class)
public class PublishActivity extends BaseMvpActivity<PublishView, PublishPresenter>
        implements IEmoticonSelectedListener, PublishView {
    /**
     * Request code used when opening the system GPS settings; onActivityResult matches it to
     * re-check GPS and permission state on return.
     */
    public static final int REQUEST_LOCATION_CODE = 10;

    /**
     * Opens the composer tied to a mini-world. The id travels as the "worldId" extra, which
     * onCreate reads and submitPublish falls back to when the presenter holds no chosen world.
     * Nothing starts if checkCanPublish blocks.
     */
    public static void start(DialogManager dialogManager, long worldId) {
        if (checkCanPublish(dialogManager)) {
            return;
        }
        Context context = dialogManager.getContext();
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("worldId", worldId);

        context.startActivity(intent);
    }

    /**
     * Same gate as the world variant but with no extra, so worldId reads back as 0 in onCreate.
     */
    public static void start(DialogManager dialogManager) {
        if (checkCanPublish(dialogManager)) {
            return;
        }
        Context context = dialogManager.getContext();
        context.startActivity(new Intent(context, PublishActivity.class));
    }

    /**
     * Returns true when publishing must be blocked, not when it is allowed. A missing cached user
     * shows a toast. An account without a bound phone gets an OK dialog whose action opens the
     * phone-binding screen. Only a cached user with a bound phone yields false.
     */
    private static boolean checkCanPublish(DialogManager dialogManager) {
        Context context = dialogManager.getContext();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtils.show("用户信息为空，请重新登录");
            return true;
        }
        if (!userInfo.isBindPhone()) {
            dialogManager.showOkDialog("为了营造更安全的网络环境发布动态需先绑定手机号", () ->
                    goBindPhone(context));
            return true;
        }
        return false;
    }

    private static void goBindPhone(Context context) {
        BinderPhoneActivity.start(context);
    }

    @BindView(R.id.iv_publish_pic)
    ImageView ivPublishPic;

    @BindView(R.id.iv_publish_emoji)
    ImageView ivPublishEmoji;

    @BindView(R.id.tv_location)
    TextView tvLocation;

    @BindView(R.id.tv_input_limit)
    TextView tvInputLimit;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.rv_images)
    RecyclerView rvImages;

    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;

    @BindView(R.id.tv_publish)
    TextView tvPublish;

    /**
     * Shown with the chosen world's name by showChosenWorld and hidden again by
     * resetMiniWorldChoice.
     */
    @BindView(R.id.ll_mini_world)
    LinearLayout llMiniWorld;

    @BindView(R.id.tv_mini_world_name)
    TextView tvMiniWorldName;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.ll_pic_emoji)
    LinearLayout llPicEmoji;

    @BindView(R.id.rl_recommend_group)
    RelativeLayout rlRecommendGroup;

    /**
     * Holds one label per recommended world, rebuilt by renderRecommendWorlds.
     */
    @BindView(R.id.fl_label_group)
    FlexboxLayout flGroup;

    @BindView(R.id.rl_choose_group)
    RelativeLayout rlChooseGroup;

    @BindView(R.id.ll_group_choose)
    LinearLayout llGroupChoose;

    @BindView(R.id.v_divider)
    View vDivider;

    @BindView(R.id.tv_choose)
    TextView tvChoose;

    @BindView(R.id.tv_label_re_choose)
    TextView tvLabelReChoose;

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    /**
     * Last list passed to renderRecommendWorlds. Label click handlers search it by world id, so it
     * must stay the list the labels were built from.
     */
    private List<MiniWorldChooseInfo> miniWorldList;

    /**
     * Grid rows for the adapter. From setupRecyclerView on, the adapter keeps this same list
     * instance, so after that point it may only be cleared and refilled, never reassigned.
     * loadCache may replace it, which is why loadCache runs before setupRecyclerView.
     */
    private List<PublishItem> publishItems = new ArrayList<>();
    private ImageAdapter imageAdapter;

    // 已选择的图片
    private List<CustomItem> selectedImages = new ArrayList<>();
    /**
     * Picker entries parallel to selectedImages, handed back to Matisse as its starting selection.
     * removeImage and the photo-viewer result keep them in step by comparing resolved content-URI
     * paths with CustomItem paths.
     */
    private List<com.zhihu.matisse.internal.entity.Item> selectedMatisseItems = new ArrayList<>();

    private AMapLocationClientOption locationOption;
    /**
     * Raw district and city (next field) from the latest location fix. They feed the location
     * dialog, and the location click refuses to open that dialog while either is empty.
     */
    private String district;
    private String city;
    /**
     * User-chosen district and city (next field), shown in tvLocation, saved in drafts and sent
     * with the post; empty strings mean no location.
     */
    private String selectedDistrict = "";
    private String selectedCity = "";
    /**
     * Created either by the first location fix or by a location click, and reused while it exists.
     */
    private LocationListDialog locationDialog;


    private AMapLocationClient locationClient = null;
    /**
     * Keyboard watcher registered in onCreate with setEmoticonVisible as its callback; released in
     * onDestroy.
     */
    private KeyboardWatcher loadingHelper;
    private boolean emoticonShown;
    /**
     * Consumed by scheduleEmoticonShow, which resets it to false on every run.
     */
    private boolean emoticonPending;
    /**
     * Whether images are uploaded at original size. It is seeded from shared preferences,
     * overridden by a draft, and rewritten by each picker result.
     */
    private boolean originalImage;
    /**
     * Text length cap. It starts at 500, and initdata sets 2000 for official accounts once the
     * user info loads.
     */
    private int maxContentLength = 500;
    /** 从小世界打开时的小世界id，未选择小世界时随动态发布 */
    private long worldId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        setHideInputMethodOutSide(true);

        //小世界id
        worldId = getIntent().getLongExtra("worldId", 0L);

        // Default from preferences; loadCache, called next, replaces it when a draft exists.
        originalImage = (boolean) SharedPreferenceUtils.get("key_sp_original_image", false);

        initTitleBar(R.string.pic_text_publish);
        // The draft must load before setupRecyclerView, because the adapter is built around
        // whatever list publishItems holds at that moment.
        loadCache();

        setupRecyclerView();
        refreshImageList();

        setupLocation();

        bindContentWatcher();

        // The world-choice and recommendation views start hidden; showChosenWorld,
        // resetMiniWorldChoice and renderRecommendWorlds change them later.
        llGroupChoose.setVisibility(View.GONE);
        tvChoose.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        rlRecommendGroup.setVisibility(View.GONE);
        flGroup.setVisibility(View.GONE);

        /*加载定位服务*/
        startLoacation();

        // The watcher's callback is setEmoticonVisible, so keyboard show and hide events drive the
        // emoticon panel state.
        loadingHelper = KeyboardWatcherFactory.register(this, this::setEmoticonVisible);
        // Loads user info asynchronously; until it answers, the cap stays at 500.
        initdata();
    }

    /**
     * When the watcher reports active, the emoticon panel is hidden and the emoji icon restored.
     * Otherwise scheduleEmoticonShow runs after 210 ms (220 - 10).
     */
    private void setEmoticonVisible(boolean active) {
        emoticonShown = active;
        if (active) {
            emoticonPickerView.setVisibility(View.GONE);
            ivPublishEmoji.setImageResource(R.drawable.icon_send_comment_emoji2);
        } else {
            emoticonPickerView.postDelayed(this::scheduleEmoticonShow, 220 - 10);
        }
    }

    /**
     * Both branches leave emoticonPending false, so a pending request is consumed at most once.
     * The 200 ms main-thread timer, disposed on DESTROY, starts only when the panel is hidden and
     * a request was pending.
     */
    private void scheduleEmoticonShow() {
        if (emoticonPickerView.getVisibility() == View.GONE && emoticonPending) {
            emoticonPending = false;
            Single.timer(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .compose(RxHelper.bindContext(this))
                    .doOnSuccess(this::handleTick).subscribe();
        } else {
            emoticonPending = false;
        }
    }

    private void handleTick(Long aLong) throws Exception {
        boolean pending = emoticonPending;
    }

    /**
     * Sets the length filter and counter from the user's account: official accounts get 2000
     * characters, and everyone else, or a failed load, gets 500. Assigning a new filters array
     * drops any earlier filter on etContent. The counter shows the current length over the new
     * cap, e.g. 120 typed characters become "120/2000". The subscription is bound to the activity
     * lifecycle.
     */
    public  void  initdata(){
        UserModel.get().getCurrentUserInfo().compose(bindToLifecycle())
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo!=null && userInfo.isOfficial()) {
                            maxContentLength = 2000;
                            tvInputLimit.setText(etContent.getText().toString().length() + "/" + maxContentLength);
                            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength) {
                            }});
                        } else {
                            maxContentLength = 500;
                            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength) {
                            }});
                            tvInputLimit.setText(etContent.getText().toString().length() + "/" + maxContentLength);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        maxContentLength = 500;
                        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength) {
                        }});
                        tvInputLimit.setText(etContent.getText().toString().length() + "/" + maxContentLength);
                    }
                });
    }

    /**
     * Looks up the layout's own title bar after the base setup and routes its back arrow to
     * onLeftClickListener, so the arrow and the system back key both end in handleExitRequest.
     */
    @Override
    public void initTitleBar(String text) {
        super.initTitleBar(text);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(text);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.ic_back);
            mTitleBar.setLeftClickListener(view -> onLeftClickListener());
        }
    }

    /**
     * Restores a draft saved by saveDraftAndExit: displayed city and district, image list,
     * original-size flag and text. Null lists become empty lists, so later size() calls and loops
     * see empty input instead of null. Picker items are cleared, so the picker starts with no
     * selection for restored images.
     */
    public void loadCache() {
        CachePublishData cp;
        cp = PublishDataCache.loadPublishData(this);
        if (cp != null) {
            selectedCity = cp.getSelectCityStr();//存储的显示地址
            selectedImages = cp.getUploadList();//存储的上传的文件列表
            selectedDistrict = cp.getSelectCityDistrict();//存储的区县地址
            publishItems = cp.getImageShowList();
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            if (publishItems == null) {
                publishItems = new ArrayList<>();
            }
            originalImage = cp.isOriginalImage();
            if (selectedMatisseItems == null) {
                selectedMatisseItems = new ArrayList<>();
            }
            selectedMatisseItems.clear();
        }
        if (cp != null && !TextUtils.isEmpty(cp.getEdtContentstr())) {
            // MoonUtil turns emoticon codes in the draft text into images while filling etContent.
            // The counter uses the cached string length against the cap in force now, which is
            // still 500 because initdata runs later in onCreate.
            MoonUtil.replaceEmoticons(this, cp.getEdtContentstr(), etContent);
            tvInputLimit.setText(cp.getEdtContentstr().length() + "/" + maxContentLength);
        }

    }

    /**
     * Configures a one-shot, high-accuracy fix that returns an address and allows mock locations.
     * It then either shows why location is unavailable (GPS off or permissions not granted) or
     * goes through startLoacation. The fix arrives in mLocationListener.
     */
    private void setupLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(mLocationListener);
        // 初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位参数
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationOption.setMockEnable(true);
        locationClient.setLocationOption(locationOption);
        if (!GpsUtils.isGpsOpen(context)) {
            tvLocation.setText(R.string.gps_not_open);
        } else if (!PermissionUtils.checkAllPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            // 位置权限未开启,提示
            tvLocation.setText("位置权限未开启");
        } else {
            startLoacation();
        }

        // A restored draft city overrides the status label; e.g. city "X" with district "Y"
        // displays as "X.Y" in dark text with the location icon.
        if (!TextUtils.isEmpty(selectedCity)) {
            String s = selectedCity;
            // 设置选择的区
            if (!TextUtils.isEmpty(selectedDistrict)) {
                s += "." + selectedDistrict;
            }
            tvLocation.setText(s);
            tvLocation.setTextColor(Color.parseColor("#FF333333"));
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_publish_location);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvLocation.setCompoundDrawables(nav_up, null, null, null);

        }

    }

    /**
     * Asks for both location permissions and starts the client only when they are granted. The "no
     * location" label is written only when no city is chosen, so a restored selection keeps its
     * text.
     */
    public void startLoacation() {
        checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).compose(bindToLifecycle()).subscribe((Boolean Boolean) -> {
            if (Boolean) {
                if (TextUtils.isEmpty(selectedCity)) {
                    tvLocation.setText("不显示位置信息");
                }
                if (locationClient != null) {
                    Log.d("定位", "开始定位");
                    locationClient.startLocation();
                } else {
                    tvLocation.setText("位置权限未开启");
                }
            }
        });

    }

    /**
     * Ignores fixes with a non-zero error code, and fixes received while no user is logged in (uid
     * 0). A good fix stores city and district, then either refreshes the existing dialog or builds
     * one without showing it. The dialog's three callbacks set selectedCity and selectedDistrict
     * and restyle tvLocation: dark with the location icon for a choice, grey with the unlocated
     * icon when no city is chosen.
     */
    public AMapLocationListener mLocationListener = loc -> {
        Log.d("定位", "定位回调:" + (loc == null ? null : loc.getErrorCode()));
        long uid = AuthModel.get().getCurrentUid();
        if (loc != null && loc.getErrorCode() == 0 && uid != 0) {
            try {
                city = loc.getCity();
                if (!TextUtils.isEmpty(city)) {
                    district = loc.getDistrict();
                } else {
                    district = loc.getDistrict();
                }
                if (locationDialog != null) {
                    locationDialog.setLocation(district, city);
                } else {
                    locationDialog = new LocationListDialog(PublishActivity.this, city, district);
                    locationDialog.setOnLocationSelectListener(new LocationListDialog.LocationSelectListener() {
                        @Override
                        public void onCitySelected(String city) {
                            // A city-only choice clears the district, so an earlier district is
                            // neither shown, saved nor sent.
                            PublishActivity.this.selectedCity = city;
                            PublishActivity.this.selectedDistrict = "";
                            tvLocation.setText(city);
                            tvLocation.setTextColor(Color.parseColor("#FF333333"));
                            Drawable nav_up = getResources().getDrawable(R.drawable.icon_publish_location);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            tvLocation.setCompoundDrawables(nav_up, null, null, null);
                        }

                        @Override
                        public void onDistrictSelected(String district, String city) {
                            PublishActivity.this.selectedCity = city;
                            PublishActivity.this.selectedDistrict = district;

                            // Same "city.district" label format that setupLocation uses for
                            // restored drafts.
                            tvLocation.setText(city + "." + district);
                            tvLocation.setTextColor(Color.parseColor("#FF333333"));
                            Drawable nav_up = getResources().getDrawable(R.drawable.icon_publish_location);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            tvLocation.setCompoundDrawables(nav_up, null, null, null);
                        }

                        @Override
                        public void onNoCitySelected() {

                            tvLocation.setText("不显示位置信息");
                            PublishActivity.this.selectedCity = "";
                            PublishActivity.this.selectedDistrict = "";
                            tvLocation.setTextColor(Color.parseColor("#FF989898"));
                            Drawable nav_up = getResources().getDrawable(R.drawable.icon_unlocation_publish);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            tvLocation.setCompoundDrawables(nav_up, null, null, null);
                        }
                    });
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Three-column grid with spacing 10. The adapter gets the shared publishItems list; row clicks
     * go to onImageItemClick and child-view clicks go to onImageChildClick, which offers deletion.
     */
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvImages.setLayoutManager(layoutManager);
        rvImages.addItemDecoration(new GridSpaceItemDecoration(context, 3, 10));
        imageAdapter = new ImageAdapter(R.layout.item_publish_image, publishItems);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageItemClick(adapter, view,
                position));
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageChildClick(adapter,
                view, position));
        rvImages.setAdapter(imageAdapter);

        refreshImageList();
    }

    /**
     * The add tile opens the picker and logs an event. Any image tile opens the full-screen viewer
     * over selectedImages at the same position, with deletion enabled.
     */
    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        PublishItem item = publishItems.get(position);
        if (item.isAddItem()) {
            openImagePicker();

            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CREATE_TRENDS_ADD,"发布动态_添加照片");

        } else {
            PagerOption option = new PagerOption().setDelete(true);
            BigPhotoActivity.startCanDelete(this, (ArrayList<CustomItem>) selectedImages, position, option);
        }
    }

    /**
     * Positions at or past selectedImages.size() belong to the add tile and are ignored; others
     * ask for confirmation before removeImage runs.
     */
    private void onImageChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < selectedImages.size()) {
            getDialogManager().showDefaultOkCancel("确认删除吗？", () -> removeImage(position));
        }
    }

    /**
     * Removes the image, plus the first picker item whose resolved content-URI path equals the
     * image's path. The loop breaks right after remove, because continuing a for-each over an
     * ArrayList after removing from it throws ConcurrentModificationException.
     */
    private void removeImage(int position) {
        CustomItem image = selectedImages.get(position);
        String path = image.getPath();
        selectedImages.remove(position);
        for (com.zhihu.matisse.internal.entity.Item item : selectedMatisseItems) {
            String uri = PathUtils.getPath(PublishActivity.this, item.getContentUri());
            if (TextUtils.equals(uri, path)) {
                selectedMatisseItems.remove(item);
                break;
            }
        }
        refreshImageList();
        imageAdapter.notifyDataSetChanged();
        toast("已删除");
    }

    /**
     * Asks for storage permissions, then opens Matisse for images only. Settings: up to 6 items
     * with numbered selection, in-picker camera capture saved through the app's ".fileprovider"
     * authority into the image directory, and the current selection and original-size flag as
     * starting state. Request code 12 is matched in onActivityResult; a denial shows a toast.
     */
    private void openImagePicker() {

        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LogUtil.print("跳转到图库");
                            CaptureStrategy customCapture = new CaptureStrategy(true, getPackageName() + ".fileprovider",
                                    BasicConfig.INSTANCE.getImageDir().getAbsolutePath());
                            Matisse.from(PublishActivity.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .showSingleMediaType(true)
                                    .spanCount(4)
                                    .captureStrategy(customCapture)
                                    .capture(true)
                                    .maxSelectable(6)
                                    .autoHideToolbarOnSingleTap(false)
                                    .maxOriginalSize(10)
                                    .imageEngine(new GlideImageLoader())
                                    .restrictOrientation(2)
                                    .selectedItems(selectedMatisseItems)
                                    .originalEnable(originalImage)
                                    .forResult(12);
                        } else {
                            ToastUtils.show("需要权限才能访问图片");
                        }
                    }

                });
    }

    /**
     * Rebuilds the grid from selectedImages. Each item of file type 0 or 1 becomes a type-2 row
     * keyed by its index, with a GIF flag. A type-1 add row with id -1 is appended while fewer
     * than 6 images are selected: 4 images give 5 rows, 6 images give 6 rows and no add tile. The
     * shared list is filled in place, then the publish button is re-evaluated.
     */
    private void refreshImageList() {
        List<PublishItem> showItems = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            CustomItem selectedImage = selectedImages.get(i);
            if (selectedImage.getFileType()==0 || selectedImage.getFileType() == 1) {
                showItems.add(new PublishItem(i, 2,
                        selectedImage.getPath(), selectedImage.isGif() ? 1 : 0));
            }
        }
        publishItems.clear();
        publishItems.addAll(showItems);
        // 最多只能选6张
        if (selectedImages.size() < 6) {
            PublishItem addItem = new PublishItem(-1L, 1, null, 0);
            publishItems.add(addItem);
        }
        imageAdapter.notifyDataSetChanged();

        updatePublishButton();
    }

    /**
     * onTextChanged records the changed range because afterTextChanged receives only the Editable.
     * afterTextChanged then converts emoticon codes in that range (such as a key inserted by
     * onEmojiSelected), updates the counter and re-evaluates the publish button.
     */
    private void bindContentWatcher() {
        etContent.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(context, s, start, count);
                tvInputLimit.setText(s.length() + "/" + maxContentLength);
                updatePublishButton();
            }
        });
    }

    /**
     * Single click dispatcher for the screen's controls, keyed by view id.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                resetMiniWorldChoice();
                break;

            case R.id.iv_publish_emoji:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CREATE_TRENDS_EMOJI,"发布动态_底部表情");

                // The emoji icon toggles. A hidden panel means close the keyboard, then show the
                // panel; a visible panel means hide it and bring the keyboard back.
                if (emoticonPickerView.getVisibility() != View.VISIBLE) {
                    hideKeyboardForEmoticon();
                } else {
                    hideEmoticonPicker();
                }
                break;

            case R.id.iv_publish_pic:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CREATE_TRENDS_PHOTO,"发布动态_底部图片");
                openImagePicker();
                break;

            case R.id.tv_location:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CREATE_TRENDS_LOCATION,"发布动态_位置");

                // With GPS on but permissions not granted, permission is requested only on API 23
                // and up, and the click ends there. The dialog opens only when the last fix gave
                // both a city and a district; otherwise a toast reports failure. With GPS off, a
                // dialog offers the settings screen, whose return is handled under
                // REQUEST_LOCATION_CODE.
                if (GpsUtils.isGpsOpen(this)) {
                    // GPS打开
                    if (!PermissionUtils.checkAllPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                        // 位置权限未开启,申请权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            startLoacation();
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(district) && !TextUtils.isEmpty(city)) {
                        // A fresh dialog with listeners is built when none exists or the existing
                        // one is showing. Otherwise the existing dialog receives the latest
                        // district and city and is shown again.
                        if (locationDialog == null || locationDialog.isShowing()) {
                            Logger.info("dialog city", "dialog  not show to show");

                            locationDialog = new LocationListDialog(PublishActivity.this, city, district);
                            locationDialog.setOnLocationSelectListener(new LocationListDialog.LocationSelectListener() {
                                @Override
                                public void onCitySelected(String city) {
                                    PublishActivity.this.selectedCity = (city);
                                    PublishActivity.this.selectedDistrict = ("");
                                    tvLocation.setText(city);
                                    tvLocation.setTextColor(Color.parseColor("#FF333333"));
                                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_publish_location);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    tvLocation.setCompoundDrawables(nav_up, null, null, null);
                                }

                                @Override
                                public void onDistrictSelected(String district, String city) {
                                    PublishActivity.this.selectedCity = city;
                                    PublishActivity.this.selectedDistrict = district;
                                    tvLocation.setText(city + "." + district);
                                    tvLocation.setTextColor(Color.parseColor("#FF333333"));
                                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_publish_location);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    tvLocation.setCompoundDrawables(nav_up, null, null, null);
                                }

                                @Override
                                public void onNoCitySelected() {
                                    tvLocation.setText("不显示位置信息");
                                    PublishActivity.this.selectedCity = "";
                                    PublishActivity.this.selectedDistrict = "";
                                    tvLocation.setTextColor(Color.parseColor("#FF989898"));
                                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_unlocation_publish);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    tvLocation.setCompoundDrawables(nav_up, null, null, null);
                                }
                            });
                            locationDialog.show();
                        } else {
                            locationDialog.setLocation(district, city);
                            locationDialog.show();
                            Logger.info("dialog city", "dialog showing");
                        }
                    } else {
                        ToastUtils.show("获取定位信息失败");
                    }
                } else {
                    getDialogManager().showOkCancelTexts("GPS未打开，是否跳转到打开GPS设置界面", "确定",
                            "取消", new DialogManager.DialogCallback() {
                                @Override
                                public void onOk() {
                                    GpsUtils.openGpsSettings(PublishActivity.this, REQUEST_LOCATION_CODE);
                                }


                            });
                }

                break;

            case R.id.tv_protocol:
                // 跳转到社区规范
                CommonWebViewActivity.start(this, UriProvider.CommunityNorms());
                break;

            case R.id.tv_publish:

                // A presenter world id above 0 means a world is chosen. If the user is not in that
                // world, a confirmation dialog runs before submitPublish, and cancelling only logs
                // an event.
                if (getMvpPresenter().getWorldId() > 0) {

                    if (getMvpPresenter().isInWorld()) {
                        submitPublish();
                    } else {
                        // 发布时需要加入小世界
                        getDialogManager().showFourTextDialogDefault("提示", "加入小世界就可以发布啦～",
                                "加入并发布", "我再想想", new DialogManager.DialogCallback() {
                                    @Override
                                    public void onOk() {
                                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_JOIN_WORLD,"发布动态点击发布时弹窗-加入并发布");
                                        submitPublish();
                                    }

                                    @Override
                                    public void onCancel() {
                                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_JOIN_WORLD,"发布动态点击发布时弹窗-我再想想");
                                    }
                                });
                    }
                } else {
                    submitPublish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Disables the button and shows progress, then hands the image paths, world id, text, original
     * flag and location to the presenter. The button comes back through updatePublishButton in
     * onPublishSuccess or onPublishFailed.
     */
    private void submitPublish() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CREATE_TRENDS_CREATE,"发布动态_发布");

        tvPublish.setEnabled(false);
        getDialogManager().showProgressDefault(context);

        List<String> uriList = MediaItemConverter.toPathList(selectedImages);
        // Prefers the presenter's chosen world and falls back to the launch extra; e.g. presenter
        // 0 with extra 42 publishes to 42, and with no extra the id sent is 0.
        getMvpPresenter().publish(uriList,
                getMvpPresenter().getWorldId() > 0 ? getMvpPresenter().getWorldId() : worldId,
                etContent.getText().toString(),
                originalImage,
                selectedCity, selectedDistrict);
    }

    /**
     * Enabled when there is at least one image, or the text passes the core isEmptyText check as
     * non-empty. handleExitRequest also reads this state to decide whether anything would be lost.
     */
    private void updatePublishButton() {
        tvPublish.setEnabled(selectedImages.size() != 0 || !com.dratavan.xchat_android_core.utils.TextUtils.isEmptyText(etContent
                .getText()
                .toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:

                    // Matisse reports the media type; a video selection is rejected with a toast
                    // and leaves the current images untouched.
                    String isVideo = Matisse.obtainMediaType(data);
                    List<CustomItem> path = Matisse.obtainCustomItemResult(data);
                    List<com.zhihu.matisse.internal.entity.Item> selectPhotos = Matisse.obtainSelectedItems(data);

                    if ("video".equals(isVideo)) {
                        toast("不能选中视频");
                        return;
                    }


                    // A null result changes nothing. Otherwise the picker's result replaces the
                    // whole selection rather than adding to it, and the picker items are replaced
                    // only when they are returned.
                    if (path == null) {
                        return;
                    }
                    LogUtil.print(path);
                    selectedImages.clear();
                    selectedImages.addAll(path);

                    if (selectPhotos!=null){
                        selectedMatisseItems.clear();
                        selectedMatisseItems.addAll(selectPhotos);
                    }
                    refreshImageList();

                    // The original-size choice is persisted under the key onCreate reads, so the
                    // next composer starts with it.
                    originalImage = Matisse.obtainOriginalState(data);
                    LogUtil.print("isOriginalImage:" + originalImage);
                    SharedPreferenceUtils.put("key_sp_original_image", originalImage);
                    break;

                // 大图返回
                case 20:
                    // The viewer returns the surviving images. Picker items whose resolved path
                    // matches none of them are dropped through Iterator.remove, which keeps the
                    // picker's starting selection aligned with the grid.
                    List<CustomItem> items = data.getParcelableArrayListExtra("key_img_url");
                    selectedImages.clear();
                    selectedImages.addAll(items);

                    Iterator<com.zhihu.matisse.internal.entity.Item> it =  selectedMatisseItems.iterator();
                    while (it.hasNext()){
                        com.zhihu.matisse.internal.entity.Item item = it.next();
                        boolean isHasPhoto = false;
                        for (CustomItem customItem : selectedImages) {
                            String uri = PathUtils.getPath(PublishActivity.this, item.getContentUri());
                            if (TextUtils.equals(uri, customItem.getPath())) {
                                isHasPhoto = true;
                                break;
                            }
                        }
                        if (!isHasPhoto){
                            it.remove();
                        }
                    }

                    refreshImageList();
                    break;
                default:
                    break;
            }
        }

        // 从设置界面回来
        switch (requestCode) {
            // Checked outside the RESULT_OK branch, so returning from GPS settings re-reads GPS
            // and permission state whatever result code comes back.
            case REQUEST_LOCATION_CODE:
                if (!GpsUtils.isGpsOpen(context)) {
                    tvLocation.setText(R.string.gps_not_open);
                } else if (!PermissionUtils.checkAllPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                    // 位置权限未开启,提示
                    tvLocation.setText("位置权限未开启");
                } else {
                    startLoacation();
                }
                break;
        }
    }

    /**
     * Reports the success, hides the keyboard and re-evaluates the button. The screen closes after
     * a 100 ms main-thread timer, disposed on DESTROY, and only when the observer's msg is null.
     * PublishDynamicEvent is posted right away so subscribers can refresh.
     */
    @Override
    public void onPublishSuccess(String tip) {
        getMvpPresenter().reportPublishSuccess();

        hideIME(etContent);
        updatePublishButton();
        ToastUtils.show("发布成功");
        Single.timer(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<Long>() {
                    @Override
                    public void accept(Long aLong, String msg) {
                        super.accept(aLong, msg);
                        if (msg == null) {
                            closeAfterPublish();
                        }
                    }
                });
        EventBus.getDefault().post(new PublishDynamicEvent());
    }

    /**
     * Dismisses the progress dialog shown by submitPublish before finishing.
     */
    private void closeAfterPublish() {
        getDialogManager().dismissDialog();
        finish();
    }

    /**
     * Re-evaluates the button from the current content and dismisses progress.
     * NotRealNameYetException opens a dialog leading to the real-name page. A post held for review
     * is handled like a completed one: PublishDynamicEvent is posted and the screen closes. Any
     * other error shows its message as a toast.
     */
    @Override
    public void onPublishFailed(Throwable error) {
        updatePublishButton();
        getDialogManager().dismissDialog();
        if (error instanceof NotRealNameYetException) {
            NotRealNameYetException notRealNameYetException = (NotRealNameYetException) error;
            getDialogManager().showDialogWithTitle(notRealNameYetException.getMessage(),
                    getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(PublishActivity.this, UriProvider
                                    .getTutuRealNamePage());
                        }
                    });
        } else if (error instanceof PublishCheckingException){
            // 动态审核中：通知刷新动态列表并关闭当前界面
            ToastUtils.show("动态审核中，可在个人中心查看");
            EventBus.getDefault().post(new PublishDynamicEvent());
            closeAfterPublish();
        } else {
            toast(error.getMessage());
        }

    }

    /**
     * Draws the recommended-world labels from the given list.
     */
    public void recommendWorldsSuccess(List<MiniWorldChooseInfo> miniWorldChooseInfos) {
        renderRecommendWorlds(miniWorldChooseInfos);
    }

    /**
     * Hides the recommendation area and shows the error text.
     */
    public void recommendWorldsFails(String error) {
        rlRecommendGroup.setVisibility(View.GONE);
        flGroup.setVisibility(View.GONE);

        toast(error);
    }

    /**
     * A disabled publish button means no content, or a publish in flight, so the screen closes at
     * once. An open emoticon panel is closed first. Otherwise a sheet offers saving a draft or
     * discarding it, with a cancel option.
     */
    private void handleExitRequest() {
        if (!tvPublish.isEnabled()) {
            finish();
        } else if (emoticonPickerView.getVisibility() == View.VISIBLE) {
            hideEmoticonPicker();
        } else {

            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_GIVE_UP,"已编辑内容中途返回");
            List<DialogButton> buttons = new ArrayList<>();
            buttons.add(new DialogButton("保存草稿", () -> saveDraftAndExit()));
            DialogButton discard = new DialogButton("不保存", () -> discardAndExit());
            discard.setTextColor(getResources().getColor(R.color.red));
            buttons.add(discard);
            getDialogManager().showPopupDialog(buttons, "取消");
        }
    }

    // 保存草稿并退出
    private void saveDraftAndExit() {
        // Saves the grid rows (the add tile included), the image list, the flag, the text and the
        // chosen location. On restore, refreshImageList rebuilds the rows from the images anyway.
        CachePublishData cp = new CachePublishData(publishItems, selectedImages, originalImage,
                etContent.getText().toString(), selectedCity, selectedDistrict);
        PublishDataCache.savePublishData(this, cp);
        finish();

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORD_RETURN_CANCEL,"未发布弹窗选择-区分-保存草稿");

    }

    // 不保存草稿并退出
    private void discardAndExit() {
        finish();

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORD_RETURN_CANCEL,"未发布弹窗选择-区分-不保存草稿");
    }

    @Override
    protected void onLeftClickListener() {
        handleExitRequest();
    }

    @Override
    public void onBackPressed() {
        handleExitRequest();
    }

    /**
     * Re-enables choosing a world, hides the chosen-world row and hands the presenter a new, empty
     * MiniWorldChooseInfo rather than null.
     */
    private void resetMiniWorldChoice() {
        rlChooseGroup.setEnabled(true);
        llGroupChoose.setEnabled(false);
        tvChoose.setVisibility(View.VISIBLE);
        tvLabelReChoose.setVisibility(View.GONE);
        llMiniWorld.setVisibility(View.GONE);
        tvMiniWorldName.setText("");

        MiniWorldChooseInfo info = new MiniWorldChooseInfo();
        getMvpPresenter().setWorldChooseInfo(info);
    }

    /**
     * Gives focus back to etContent before showing the IME, so the keyboard has a target.
     */
    private void hideEmoticonPicker() {
        emoticonPickerView.setVisibility(View.GONE);
        etContent.requestFocus();
        ivPublishEmoji.setImageResource(R.drawable.icon_send_comment_emoji2);
        showIME(etContent);
    }

    /**
     * Clears focus and hides the IME, then shows the panel 200 ms later rather than at once.
     */
    private void hideKeyboardForEmoticon() {
        etContent.clearFocus();
        hideIME(etContent);
        emoticonPickerView.postDelayed(() -> showEmoticonPicker(), 200);
    }

    /**
     * Swaps the emoji icon for the keyboard icon, so the next tap takes the hide branch in
     * onViewClick.
     */
    private void showEmoticonPicker() {
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonPickerView.show(this);
        ivPublishEmoji.setImageResource(R.drawable.icon_publish_keyboard);
    }

    /**
     * "/DEL" sends a DEL key-down to etContent, so deletion goes through the same path as the
     * keyboard's backspace. Other keys replace the current selection or insert at the cursor, and
     * a negative selection start is clamped to 0; e.g. a cursor at 5 with no selection gives
     * replace(5, 5, key). Exceptions are printed and swallowed.
     */
    @Override
    public void onEmojiSelected(String key) {
        Editable editable = etContent.getText();

        try {
            if (key.equals("/DEL")) {
                etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent
                        .KEYCODE_DEL));
            } else {
                int start = etContent.getSelectionStart();
                int end = etContent.getSelectionEnd();
                start = (start < 0 ? 0 : start);
                end = (start < 0 ? 0 : end);
                editable.replace(start, end, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }

    /**
     * Locks the chooser row, enables the chosen-world row and shows the world name: the reverse of
     * resetMiniWorldChoice.
     */
    private void showChosenWorld(String name) {
        rlChooseGroup.setEnabled(false);
        llGroupChoose.setEnabled(true);
        tvChoose.setVisibility(View.GONE);
        tvLabelReChoose.setVisibility(View.VISIBLE);

        tvMiniWorldName.setText("" + name);
        llMiniWorld.setVisibility(View.VISIBLE);
    }


    /**
     * 根据服务器返回的内容渲染标签
     */
    private void renderRecommendWorlds(List<MiniWorldChooseInfo> worlds) {
        // Labels are rebuilt from scratch on each call, and a null or empty list hides the group.
        // Each label is tagged with its world id; its click looks that id up in miniWorldList,
        // sends the first match to the presenter and shows it as chosen.
        this.miniWorldList = worlds;
        flGroup.removeAllViews();
        if (miniWorldList == null || miniWorldList.size() <= 0) {
            rlRecommendGroup.setVisibility(View.GONE);
            flGroup.setVisibility(View.GONE);

        } else {
            for (MiniWorldChooseInfo miniWorldChooseInfo : miniWorldList) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_label_mini_world, flGroup, false);
                TextView textView = (TextView) view;
                textView.setText(miniWorldChooseInfo.getWorldName());
                textView.setTag(miniWorldChooseInfo.getWorldId());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView currentView = (TextView) v;
                        if (PublishActivity.this.miniWorldList == null || currentView == null) {
                            return;
                        }
                        for (MiniWorldChooseInfo info : PublishActivity.this.miniWorldList) {
                            // The tag holds a boxed Long, so the (long) cast unboxes it for the
                            // comparison.
                            if (info.getWorldId() == (long) currentView.getTag()) {
                                getMvpPresenter().setWorldChooseInfo(info);

                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_RECOMMEND_WORLD,"发布动态选择推荐的小世界-" + info.getWorldId());

                                showChosenWorld(info.getWorldName());
                                break;
                            }
                        }
                    }
                });
                flGroup.addView(view);
            }
        }
    }

    /**
     * The presenter receives the info in both cases, including null. Null means the choice was
     * cancelled and the UI is reset; otherwise the chosen world is shown and logged.
     */
    public void callback(MiniWorldChooseInfo info) {
        getMvpPresenter().setWorldChooseInfo(info);
        if (info == null) {// 取消选择
            resetMiniWorldChoice();
        } else {
            showChosenWorld(info.getWorldName());
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_CHOOSE_WORLD,"发布动态选择发布的小世界-" + info.getWorldId());
        }
    }

    /**
     * Releases the keyboard watcher, then detaches and destroys the location client so no later
     * fix reaches this activity. Finally runs InputMethodLeakFixer on this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mLocationListener);
            locationClient.setLocationListener(null);
            locationClient.onDestroy();
        }
        InputMethodLeakFixer.fixInputMethodLeak(PublishActivity.this);
    }

}
