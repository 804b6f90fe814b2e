/*
 * Lets the user view and edit their own profile: avatar, nickname, description, birthday, gender,
 * private photos, and whether their location is shown. onCreate sets up a single-fix AMap location
 * client, binds the views, then loads the profile for the "userId" extra. Every load or update
 * goes to the shared userInfoObserver, which stores and redraws the profile only when its uid
 * matches userId, and which dismisses any open dialog. Each edit is sent as a new UserInfo that
 * carries only the current uid and the changed fields. Nickname, description and photo edits run
 * in child activities whose results return to onActivityResult by request code.
 */
package com.dratavan.erban.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.utils.GpsUtils;
import com.dratavan.erban.community.utils.PermissionUtils;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.setting.SettingActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.ModifyInfoSwitch;
import com.dratavan.erban.util.ImLoginEntry;
import com.dratavan.erban.utils.DateUtils;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.settings.SettingsModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.log.AppLogger;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

public class UserInfoModifyActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, ErbanTakePhotoActivity.TakePhotoCallback, UserPhotoAdapter.OnPhotoClickListener {

    private ImageView avatarView;
    private TextView birthView;

    private TextView nickView;
    private DatePickerDialog datePicker;
    private TextView descView;
    private ImageView changeGenderArrow;
    /**
     * Package-private switch whose listener runs the permission, location and server-setting
     * pipeline; it is locked while that pipeline or an address upload is in flight.
     */
    ModifyInfoSwitch locationSwitch;
    private TextView genderView;
    private RecyclerView photosView;

    /**
     * Last profile whose uid matched userId; it stays null until the first load succeeds, and the
     * birthday click checks for that.
     */
    private UserInfo userInfo;
    /**
     * Filled from the loaded profile or from an audio result (request code 2), and sent again with
     * every gender update.
     */
    private String voicePath;
    /**
     * Read from the "userId" intent extra, which defaults to 0 when absent; handleUserInfo
     * compares against it.
     */
    private long userId;
    /**
     * Holds the current location-switch pipeline so that a new toggle can dispose the previous one
     * before starting its own.
     */
    private Disposable locationDisposable;
    boolean locationOn = false;
    /**
     * Set true when the switch pipeline starts, and set false when the pipeline or an address
     * upload finishes.
     */
    boolean locationBusy = false;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Receives the fix started by startLocation; because the option is set to one-shot, each start
     * gives one callback.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            long auth = AuthModel.get().getCurrentUid();
            // Only a fix with error code 0 is used, and only when a user is logged in, meaning the
            // current uid is nonzero.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //自己的登录状态下，开始上传地理位置
                if (auth != 0) {
                    try {
                        ImLoginEntry.reset();
                        // The adCode string must parse as an int. If it does not,
                        // NumberFormatException is caught and printed, and no address is uploaded.
                        uploadAddress(amapLocation.getAddress(), Integer.parseInt(amapLocation.getAdCode()),
                                amapLocation.getLongitude(), amapLocation.getLatitude());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Sends the address and coordinates to the server. The result is ignored: on success or on
     * error the callback unlocks the switch and clears the busy flag. It is bound until DESTROY.
     */
    public void uploadAddress(String myAdr, int adCode, double longitude, double latitude) {
        HomeModel.get().uploadAddress(myAdr, adCode, longitude, latitude)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((o, throwable) -> {
                    locationSwitch.setEnabled(true);
                    locationBusy = false;
                    locationSwitch.setClickable(true);
                });
    }

    /**
     * Asks for both location permissions and starts a fix only when they are granted and the
     * client exists; the fix arrives in mLocationListener and ends in uploadAddress.
     */
    public void startLoacation() {
      checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .compose(bindToLifecycle())
                .subscribe(yes -> {  //请求权限
                    if (yes) {
                   if (locationClient != null) {
                       locationClient.startLocation();
                    }
                    }
                });
    }

    CompositeDisposable requestDisposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        initTitleBar(getString(R.string.label_title_modify_info));
        requestDisposables = new CompositeDisposable();
        //初始化定位相关参数
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        locationClient.setLocationListener(mLocationListener);
        // High accuracy, one fix per startLocation, and address lookup are needed because
        // uploadAddress sends getAddress and the numeric adCode; mock locations are accepted.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true); //是否单次定位 true 是，
        locationOption.setNeedAddress(true); //是否需要获取地址 true 是
        locationOption.setMockEnable(true);
        //设置定位选项
        locationClient.setLocationOption(locationOption);

        // Views must be bound before the profile request below, because its observer writes into
        // them through showUserInfo.
        bindViews();
        initDatePicker();
        initData();

        userId = getIntent().getLongExtra("userId", 0);

        // Initial load; the observer shows the result only if its uid equals userId.
        UserModel.get().getUserInfo(userId)
                .compose(bindToLifecycle())
                .subscribe(userInfoObserver);

    }

    /**
     * Any non-null photo opens the photo manager with request code 5. Position and isSelfPhoto are
     * ignored, and the manager's result triggers a reload when it reports changes.
     */
    @Override
    public void click(int position, UserPhoto photo, boolean isSelfPhoto) {
        if (photo != null) {
            UserModifyPhotosActivity.startForResult(this, userId, 5);
        }
    }

    /**
     * A null profile leaves the screen unchanged. Otherwise each field is written from the
     * profile, including the switch and the photo list.
     */
    private void showUserInfo(UserInfo userInfo) {

        if (userInfo != null) {
            voicePath = userInfo.getUserVoice();
            ImageLoader.loadImageDefault(this, userInfo.getAvatar(), avatarView);
            String birthday = TimeUtil.getDateTimeString(userInfo.getBirth(), "yyyy-MM-dd");
            Date birth = new Date(userInfo.getBirth());
            // Shows the date and the constellation separated by two spaces; for example, a birth
            // of 1995-03-21 shows "1995-03-21" followed by two spaces and the constellation that
            // StarUtils returns.
            birthView.setText(birthday + "  " + StarUtils.getConstellation(birth));
            nickView.setText(InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()));
            showDesc(userInfo.getUserDesc());
            userInfo.getVoiceDura();
            // Gender 1 shows 男 (male); any other value, including 0, shows 女 (female).
            genderView.setText((userInfo.getGender() == 1) ? "男" : "女");
            // When the profile has no expand object, the location switch defaults to on.
            boolean showLocation = true;
            if (userInfo.getUserExpand() != null) showLocation = userInfo.getUserExpand().isShowLocation();
            locationOn = showLocation;
            locationSwitch.setOn(showLocation);
            UserPhotoAdapter adapter = new UserPhotoAdapter(userInfo.getPrivatePhoto(), 1, userInfo.getUid());
            adapter.setSmallMode(true);
            adapter.setOnPhotoClickListener(this);
            photosView.setAdapter(adapter);
            // The photo strip is hidden when the private photo list is null or empty.
            if (userInfo.getPrivatePhoto() != null && userInfo.getPrivatePhoto().size() > 0) {
                photosView.setVisibility(View.VISIBLE);
            } else {
                photosView.setVisibility(View.GONE);
            }
            // The arrow's visibility also decides, in onClick, whether the gender row opens its
            // chooser.
            if(userInfo.isCouldChangeGender()){
                changeGenderArrow.setVisibility(View.VISIBLE);
            } else {
                changeGenderArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.civ_avatar);
        birthView = (TextView) findViewById(R.id.tv_birth);
        nickView = (TextView) findViewById(R.id.tv_nick);
        descView = (TextView) findViewById(R.id.tv_desc);
        // The arrow that gates gender editing is bound from the iv_audio_record id.
        changeGenderArrow = (ImageView) findViewById(R.id.iv_audio_record);
        locationSwitch = (ModifyInfoSwitch) findViewById(R.id.switch_location);
        genderView = (TextView) findViewById(R.id.tv_gender);
        photosView = (RecyclerView) findViewById(R.id.rv_photos);

        findViewById(R.id.layout_avatar).setOnClickListener(this);
        birthView.setOnClickListener(this);
        findViewById(R.id.tv_nick).setOnClickListener(this);
        findViewById(R.id.layout_desc).setOnClickListener(this);
        findViewById(R.id.iv_desc_more).setOnClickListener(this);
        findViewById(R.id.layout_photos).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);


        // Horizontal layout with reverseLayout true, so items are laid out starting from the end
        // side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        photosView.setLayoutManager(layoutManager);

        locationSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                // The flag and the activity result are updated at once, before the server
                // confirms, so the caller sees RESULT_OK even if the change later fails.
                locationOn = isOn;
                setResult(RESULT_OK);
                // Disposing the old pipeline means only the newest toggle's outcome unlocks the
                // switch and possibly reverts it.
                if (null != locationDisposable && !locationDisposable.isDisposed()) {
                    locationDisposable.dispose();
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_LOCATION, "点击设置地理位置的次数" + isOn);
                // Two chained steps run. The first locks the switch and, when turning on, asks for
                // permissions (turning off passes true without asking). The second fails on
                // denial; otherwise it starts a fix when on and sends the setting to the server.
                locationDisposable =
                        Single.just(isOn)
                                .flatMap(new Function<Boolean, SingleSource<Boolean>>() {
                                    @Override
                                    public SingleSource<Boolean> apply(Boolean isOn) throws Exception {
                                        // The lock happens inside flatMap, so it takes effect when
                                        // the chain is subscribed, which is immediately.
                                        locationSwitch.setEnabled(false);
                                        locationBusy = true;
                                        locationSwitch.setClickable(false);
                                        if (isOn) {

                                            // firstOrError takes the first permission answer and
                                            // turns the stream into a Single; if the stream ends
                                            // with no answer, an error goes to the subscriber.
                                            return checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                                        Manifest.permission.ACCESS_COARSE_LOCATION)
                                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                                    .firstOrError();
                                        }
                                        return Single.just(true);
                                    }
                                })
                                .flatMap(new Function<Boolean, SingleSource<String>>() {
                                    @Override
                                    public SingleSource<String> apply(Boolean granted) throws Exception {
                                        if (!granted) {
                                            // Throwing here skips the server call and delivers
                                            // this exception to the BiConsumer below.
                                            throw new SettingActivity.MissingPermissionException("未获取定位权限，如需在个人资料页展示位置信息，请先打开位置权限");
                                        }
                                        // When turning on, a fix starts alongside the server call;
                                        // its address upload later unlocks the switch too.
                                        if (isOn && locationClient != null) {
                                            locationClient.startLocation();
                                        }
                                        return SettingsModel.get().showLocation(isOn)
                                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                                .compose(RxHelper.singleMainResult())
                                                .compose(RxHelper.handleSchAndExce());
                                    }
                                })
                                .subscribe(new BiConsumer<String, Throwable>() {
                                    @Override
                                    public void accept(String msg, Throwable throwable) throws Exception {
                                        // The switch is always unlocked first, whether the chain
                                        // succeeded or failed.
                                        locationSwitch.setEnabled(true);
                                        locationBusy = false;
                                        locationSwitch.setClickable(true);
                                        // Cancellation returns without a toast and without
                                        // reverting the switch.
                                        if (throwable instanceof CancellationException) {
                                            return;
                                        } else if (throwable instanceof SettingActivity.MissingPermissionException) {
                                            // After sending the user to permission or GPS
                                            // handling, control falls through, so the permission
                                            // message is also shown and the switch is reverted.
                                            toOpenPermission();
                                        }

                                        // Only errors with a non-empty message revert the switch;
                                        // for example, turning on with permission denied shows the
                                        // message and sets the switch back to off. Errors with an
                                        // empty message leave the switch in its new position.
                                        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                            toast(throwable.getMessage());
                                            locationSwitch.setOn(!isOn);
                                        }
                                    }
                                });
            }
        });
    }
    /**
     * With GPS on and permissions missing, it asks again through startLoacation, but only on API
     * 23 or higher; with permissions granted, it starts a fix directly. With GPS off, it offers
     * the GPS settings screen under request code 10.
     */
    public void toOpenPermission() {
        if (GpsUtils.isGpsOpen(this)) {
            if (!PermissionUtils.checkAllPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION})) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    startLoacation();
                }
            } else {
                startLoacation();
            }
        } else {
            getDialogManager().showOkCancelTexts("GPS未打开，是否跳转到打开GPS设置界面", "确定", "取消", new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    // Request code 10 comes back to onActivityResult, which calls startLoacation
                    // whatever the result code.
                    GpsUtils.openGpsSettings(UserInfoModifyActivity.this, 10);
                }
            });
        }
    }

    private void showDesc(String userDesc) {
        // A null or empty description shows the hint string instead.
        descView.setText(TextUtils.isEmpty(userDesc) ? getString(R.string.label_hint_desc_setting) : userDesc);
    }

    /**
     * Default picker set to today, used only when no profile has loaded yet; the birthday click
     * replaces it once userInfo exists.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        datePicker = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
    }

    private void initData() {

    }


    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

    }

    /**
     * monthOfYear is zero-based, as Calendar uses. A date giving an age under 18 is rejected with
     * a toast. A RuntimeException from the age calculation is only printed, and the update still
     * goes ahead.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        try {
            int age = DateUtils.calculateAge(calendar.getTime());
            if (age < 18) {
                toast("年龄不能小于18岁");
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Converts the month to one-based and zero-pads it and the day; for example, 2000, month
        // 0, day 5 becomes "2000-01-05".
        monthOfYear += 1;
        String month = monthOfYear < 10 ? "0" + monthOfYear : String.valueOf(monthOfYear);
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        String birth = String.valueOf(year) + "-" + month + "-" + day;
        // Only the uid and the birth string are sent; the observer then redraws from the returned
        // profile.
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setBirthStr(birth);
        UserModel.get().requestUpdateUserInfo(userInfo)
                .compose(bindToLifecycle())
                .subscribe(userInfoObserver);
    }


    private void takePhoto() {
        ErbanTakePhotoActivity.startToTakePhoto(this, this);
    }

    /**
     * Requests camera permission with a rationale string; once granted, permissionCallback calls
     * takePhoto, and the result comes back through takeSuccess, takeFail or takeCancel.
     */
    private void openCamera() {
        checkPermission(permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };

    /**
     * Request codes: 10 is returning from GPS settings, 3 is the nickname, 4 is the description, 2
     * carries an audio file and its duration, and 5 is returning from the photo manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the result-code check, so location restarts even when the settings screen
        // does not return RESULT_OK.
        if (requestCode == 10) {
            startLoacation();
        }
        // Every other branch needs RESULT_OK; anything else is logged and ignored.
        if (resultCode != Activity.RESULT_OK) {
            AppLogger.e(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }

        // The nickname result only updates the label; no update request is sent from here.
        if (requestCode == 3) {
            String contentNick = data.getStringExtra("contentNick");
            if (!TextUtils.isEmpty(contentNick)) {
                nickView.setText(contentNick);
            }
        }
        if (requestCode == 4) {
            // The progress dialog stays up until the observer's onSuccess or onError dismisses it.
            getDialogManager().showProgress(this, "请稍后");
            String personMsg = data.getStringExtra("content");
            showDesc(personMsg);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setUserDesc(personMsg);
            UserModel.get().requestUpdateUserInfo(userInfo)
                    .compose(bindToLifecycle())
                    .subscribe(userInfoObserver);
        }

        // The incoming data is passed on as this activity's result before the voice path and
        // duration are saved; the duration defaults to 0.
        if (requestCode == 2) {
                setResult(RESULT_OK, data);

            voicePath = data.getStringExtra("AUDIO_FILE");
            int audioDuration = data.getIntExtra("AUDIO_DURA", 0);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setUserVoice(voicePath);
            userInfo.setVoiceDura(audioDuration);
            UserModel.get().requestUpdateUserInfo(userInfo)
                    .compose(bindToLifecycle())
                    .subscribe(userInfoObserver);
        }
        if (requestCode == 5) {
            // Reloads the profile only when the photo manager reports isChanged, which also
            // rebuilds the photo adapter.
            if (data != null && data.getBooleanExtra("isChanged", false)) {
                UserModel.get().getUserInfo(userId)
                        .compose(bindToLifecycle())
                        .subscribe(userInfoObserver);
            }
        }
    }


    private void selectFromAlbum() {
        ErbanTakePhotoActivity.startToSelectPhoto(this, this);
    }

    /**
     * Gender code 1 is shown as male in showUserInfo and in the confirm dialog.
     */
    private void selectMale() {
        showGenderDialog(1);
    }

    /**
     * Gender code 2 is shown as female.
     */
    private void selectFemale() {
        showGenderDialog(2);
    }

    /**
     * Set when the avatar chooser opens; onUpload writes the uploaded URL as the avatar only while
     * this is true.
     */
    private boolean avatarPending = false;

    /**
     * 文件上传成功回调，更新头像
     */
    public void onUpload(String url) {
        // The progress dialog from takeSuccess is dismissed by the observer once the update
        // succeeds or fails.
        if (avatarPending) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setAvatar(url);
            UserModel.get().requestUpdateUserInfo(userInfo)
                    .compose(bindToLifecycle())
                    .subscribe(userInfoObserver);
        }
    }

    /**
     * Dismisses the progress dialog that takeSuccess opened.
     */
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }


    /**
     * Shared by the initial load, every update and the reload after photo edits. Its subscriptions
     * join the base class's mCompositeDisposable.
     */
    private SingleObserver<UserInfo> userInfoObserver = new SingleObserver<UserInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            handleUserInfo(userInfo);
        }


        // Any success sets RESULT_OK. A profile whose uid differs from userId is not stored or
        // shown, and the dialog is dismissed in either case.
        public void handleUserInfo(UserInfo userInfo) {
            setResult(Activity.RESULT_OK);
            if (userInfo.getUid() == UserInfoModifyActivity.this.userId) {
                UserInfoModifyActivity.this.userInfo = userInfo;
                showUserInfo(UserInfoModifyActivity.this.userInfo);
            }
            getDialogManager().dismissDialog();
        }

        @Override
        public void onError(Throwable e) {
            getDialogManager().dismissDialog();
            toast(e.getMessage());
        }
    };

    /**
     * Builds a custom confirm dialog; Cancel only dismisses it, and OK sends the update while the
     * dialog is left for the observer to dismiss.
     */
    private void showGenderDialog(int gender) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_gender_sure_dialog, null, false);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText("是否修改性别为" + ((gender == 1) ? "男" : "女"));
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissDialog(v));
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> updateGender(gender, v));
        getDialogManager().showCustomViewDialog(view);
    }

    private void dismissDialog(View view) {
        getDialogManager().dismissDialog();
    }

    /**
     * The current voicePath is sent along with the gender code (1 or 2) in the same update.
     */
    private void updateGender(int gender, View view) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setUserVoice(voicePath);
        userInfo.setGender(gender);
        UserModel.get().requestUpdateUserInfo(userInfo)
                .compose(bindToLifecycle())
                .subscribe(userInfoObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_avatar :
                // Offers camera or album; both paths end in takeSuccess, which uploads the image.
                List<DialogButton> dialogButtonList = new ArrayList<>();
                DialogButton openCameraButton = new DialogButton("拍照上传", () -> {
                    openCamera();
                });
                DialogButton selectFromAlbumButton = new DialogButton("本地相册", () -> {
                    selectFromAlbum();
                });
                dialogButtonList.add(openCameraButton);
                dialogButtonList.add(selectFromAlbumButton);
                getDialogManager().showPopupDialogWithFlag(dialogButtonList, "取消", false);
                avatarPending = true;
                break;
            case R.id.tv_nick :
                // Request code 3 matches the nickname branch of onActivityResult.
                ActivityNavigator.openModifyInfo(this, 3, 2);
                break;
            case R.id.iv_desc_more :
            case R.id.layout_desc :
                // Request code 4 matches the description branch, which sends the update to the
                // server.
                ActivityNavigator.openModifyInfo(this, 4, 1);
                break;
            case R.id.layout_photos:
                UserModifyPhotosActivity.startForResult(this, userId, 5);
                break;
            case R.id.tv_birth:
                // With a loaded profile, the picker opens at the stored birthday, and years before
                // 1945 are raised to 1945; for example, a 1930 birth opens at 1945.
                if (userInfo != null) {
                    int year = TimeFormatUtils.getYear(userInfo.getBirth());
                    if (year < 1945) year = 1945;
                    datePicker = DatePickerDialog.newInstance(this, year,
                            TimeFormatUtils.getMonth(userInfo.getBirth()) - 1,
                            TimeFormatUtils.getDayOfMonth(userInfo.getBirth()), true);
                }
                Calendar calendar = Calendar.getInstance();//取得当前时间的年月日 时分秒
                datePicker.setCloseOnSingleTapDay(true);
                // Selectable years run from 1945 to the current year minus 18, which matches the
                // age check in onDateSet.
                datePicker.setYearRange(1945, calendar.get(Calendar.YEAR) - 18);
                // An already-added picker is removed first so the show below does not add it
                // twice.
                if (datePicker.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
                }
                // If show throws, the picker is added through a transaction that allows state
                // loss.
                try {
                    datePicker.show(getSupportFragmentManager(), "DATEPICKER_TAG_1");
                } catch (Throwable e) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(datePicker, "DATEPICKER_TAG_1");
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            case R.id.rl_gender:
                // Only opens when showUserInfo made the arrow visible, that is, when the profile
                // allows a gender change.
                if (changeGenderArrow.getVisibility() != View.VISIBLE) return;
                List<DialogButton> dialogButtons = new ArrayList<>();
                DialogButton male = new DialogButton("男", () -> {
                    selectMale();
                });
                DialogButton female = new DialogButton("女", () -> {
                    selectFemale();
                });
                dialogButtons.add(male);
                dialogButtons.add(female);
                getDialogManager().showPopupDialogWithFlag(dialogButtons, "取消", false);
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgress(this, "请稍后");
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, throwable) -> {
                    if (throwable != null)
                        onUploadFail();
                    else
                        onUpload(url);
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Detaches the listener and destroys the location client, so no fix arrives after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mLocationListener);
            locationClient.setLocationListener(null);
            locationClient.onDestroy();
        }
    }

}
