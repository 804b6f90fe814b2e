/*
 * Lets the user create a room, or edit one passed in the launch intent, with a title, subtitle,
 * introduction, room type and tag. On start it hands the RoomInfo to the presenter and asks it for
 * tags, while room types are fetched separately and decide which type buttons appear. A text
 * signature of the fields is built once in initViews and again when the create button is pressed.
 * If the two match and the RoomInfo reports itself valid, the room opens directly; otherwise the
 * presenter creates it and calls back onCreateRoomSuccess or onCreateRoomFail.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.view.RoomCreateView;
import com.dratavan.erban.avroom.presenter.CreateRoomPresenter;
import com.dratavan.erban.databinding.ActivityRoomCreateBinding;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateCreateBean;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CreateRoomPresenter.class)
public class CreateRoomActivity extends BaseMvpActivity<RoomCreateView, CreateRoomPresenter> implements View.OnClickListener, RoomCreateView {

    /**
     * Intent extra key under which start stores the RoomInfo and onCreate reads it back.
     */
    private static final String KEY_ROOM_INFO = "roomInfo";
    private ActivityRoomCreateBinding binding;
    private RoomInfo roomInfo;
    /**
     * Length-prefixed text of the fields as they were loaded, which isUnchanged compares with the
     * signature built on create; it stays empty when no RoomInfo was passed.
     */
    private String initialSignature = "";

    /**
     * Tags delivered by onAllTagResultSuccess, in the same order as the labels; null until then.
     */
    private List<RoomSettingTabInfo> tagList;
    /**
     * Tag sent with the room on create: first the presenter's selectTagId match, else the first
     * tag, then whatever label the user taps.
     */
    private RoomSettingTabInfo selectedTag;
    /**
     * Type sent on create: 3 for the homepart button, 6 for the binddate button; starts at 3 and
     * is changed by an existing room's type or by the radio group listener.
     */
    private int roomType = 3;

    /**
     * A null roomInfo is passed through as well, and initViews then sets up an empty form.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, CreateRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ROOM_INFO, roomInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private DialogManager loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarStyle(this, false);

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_create);
        binding.setClick(this);
        // May be null; every later use in this class checks for that.
        roomInfo = (RoomInfo) getIntent().getSerializableExtra(KEY_ROOM_INFO);
        loadingDialog = new DialogManager(this);
        // The presenter gets the RoomInfo before loading tags; the results come back through
        // onAllTagResultSuccess or onAllTagResultFail.
        getMvpPresenter().setRoomInfo(roomInfo);
        getMvpPresenter().loadAllTags();

        // Room types and tags load independently; both callbacks write to binding, so it must
        // already be set here.
        loadRoomTypes();
        initViews();
    }

    private void initViews() {
        // The binddate button and its extra view start hidden; onRoomTypesLoaded or an existing
        // type-6 room shows the button again.
        binding.rbTypeBinddate.setVisibility(View.GONE);
        binding.typeExtraView.setVisibility(View.GONE);

        loadBackground(this, roomInfo);
        if (roomInfo == null) {
            ImageLoader.loadUserHeadUrl(UserModel.get().getAvatar(), binding.ivRoomAvatar);
            binding.etRoomTitle.setHint(getResources().getString(R.string.create_room_title_hint));
            binding.etRoomSubtitle.setHint(getResources().getString(R.string.create_room_subtitle_hint));
            binding.etRoomDesc.setText("");
        } else {
            // An empty room avatar falls back to the current user's avatar.
            String avatar = TextUtils.isEmpty(roomInfo.getAvatar()) ? UserModel.get().getAvatar() : roomInfo.getAvatar();
            ImageLoader.loadUserHeadUrl(avatar, binding.ivRoomAvatar);
            if (TextUtils.isEmpty(roomInfo.getTitle())) {
                binding.etRoomTitle.setHint(getResources().getString(R.string.create_room_title_hint));
            } else {
                binding.etRoomTitle.setText(roomInfo.getTitle());
                initialSignature += sigPart(roomInfo.getTitle());
            }
            if (TextUtils.isEmpty(roomInfo.getRoomDesc())) {
                binding.etRoomSubtitle.setHint(getResources().getString(R.string.create_room_subtitle_hint));
                // An empty subtitle still adds "0:", matching sigPart("") for an empty subtitle
                // field on create.
                initialSignature += sigPart("");
            } else {
                binding.etRoomSubtitle.setText(roomInfo.getRoomDesc());
                initialSignature += sigPart(roomInfo.getRoomDesc());
            }
            // Types other than 3 or 6 leave roomType at 3 with neither button checked.
            if (roomInfo.getType() == 3) {
                roomType = 3;
                binding.rbTypeHomepart.setChecked(true);
            } else if (roomInfo.getType() == 6) {
                roomType = 6;
                binding.rbTypeBinddate.setVisibility(View.VISIBLE);
                binding.rbTypeBinddate.setChecked(true);
            }

            // A null or empty introduction becomes "", so neither the field nor sigPart sees null.
            String desc = TextUtils.isEmpty(roomInfo.getIntroduction()) ? "" : roomInfo.getIntroduction();
            binding.etRoomDesc.setText(desc);

            // Example: with title "T", subtitle "S", introduction "Hi", tag id 7, tag "Music" and
            // type 3, this gives "1:T1:S2:Hi7Music3". An empty title adds nothing.
            initialSignature += sigPart(desc)
                    + roomInfo.getTagId()
                    + roomInfo.getRoomTag()
                    + roomInfo.getType();
        }

        binding.labelsView.setOnLabelClickListener((view, data, position) -> onLabelClicked(view, data, position));
        binding.rgRoomType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch records the type sent on create and unchecks the other button
                // explicitly.
                if (checkedId == R.id.rb_type_homepart) {
                    roomType = 3;
                    binding.rbTypeBinddate.setChecked(false);
                } else if (checkedId == R.id.rb_type_binddate) {
                    roomType = 6;
                    binding.rbTypeHomepart.setChecked(false);
                }
            }
        });
    }

    private void onLabelClicked(View view, String data, int position) {
        // Before tags arrive only the highlight moves; afterwards position indexes tagList, which
        // shares the label order.
        if (!ListUtils.isEmpty(tagList)) {
            selectedTag = tagList.get(position);
        }
        binding.labelsView.setSelects(position);
    }

    private void loadRoomTypes() {
        // The progress dialog is dismissed in onRoomTypesLoaded on success and in onError on
        // failure.
        getDialogManager().showProgressDefault(this);
        BindDateRoomModel.get()
                .getRoomTypeList(AvRoomDataManager.get().getRoomUid())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<BindDateCreateBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<BindDateCreateBean> bindDateCreateBeans) {
                        onRoomTypesLoaded(bindDateCreateBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                    }
                });

    }

    /**
     * Shows only the type buttons whose ids, 3 or 6, appear in the list and ignores other ids. A
     * null or empty list shows just the homepart button. Visibility is only ever set to VISIBLE
     * here.
     */
    private void onRoomTypesLoaded(List<BindDateCreateBean> bindDateCreateBeans) {
        getDialogManager().dismissDialog();
        if (!ListUtils.isEmpty(bindDateCreateBeans)) {
            for (BindDateCreateBean bindDateCreateBean : bindDateCreateBeans) {
                if (3 == bindDateCreateBean.getId()) {
                    binding.rbTypeHomepart.setVisibility(View.VISIBLE);
                } else if (6 == bindDateCreateBean.getId()) {
                    binding.rbTypeBinddate.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Logger.e("getRoomTypeList bindDateCreateBeans is NULL.");
            binding.rbTypeHomepart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadingDialog is a separate instance from getDialogManager(); it is dismissed and
        // dropped here so it does not outlive the screen.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.et_room_title:
                binding.etRoomTitle.setCursorVisible(true);
                break;
            case R.id.et_room_subtitle:
                binding.etRoomSubtitle.setCursorVisible(true);
                break;
            case R.id.et_room_desc:
                binding.etRoomDesc.setCursorVisible(true);
                break;
            case R.id.btn_create_room: {
                // The dialog stays up until onCreateRoomSuccess or onCreateRoomFail dismisses it;
                // the unchanged path below also goes through onCreateRoomSuccess.
                loadingDialog.showProgressDefault(this);

                String title;
                // Only an all-whitespace or empty title triggers the default; a non-blank title is
                // kept untrimmed.
                if (!TextUtils.isEmpty(binding.etRoomTitle.getText().toString().trim())) {
                    title = binding.etRoomTitle.getText().toString();
                } else {
                    //如果没有标题默认nick+"的聊天室"
                    title = UserModel.get().getNick() + "的聊天室";
                }
                String roomDesc = "";
                if (binding.etRoomSubtitle.getText() != null) {
                    roomDesc = binding.etRoomSubtitle.getText().toString();
                }
                //群公告
                String introduction = "";
                if (binding.etRoomDesc.getText() != null) {
                    introduction = binding.etRoomDesc.getText().toString();
                }

                // Example: title "Ab", an empty subtitle and introduction "x" give "2:Ab0:1:x"
                // before any tag part.
                String signature = sigPart(title) + sigPart(roomDesc) + sigPart(introduction);
                // An existing RoomInfo is changed in place, so the activity's roomInfo already
                // holds the new values before the request returns.
                RoomInfo newRoomInfo = roomInfo != null ? roomInfo : new RoomInfo();
                newRoomInfo.setTitle(title);
                newRoomInfo.setRoomDesc(roomDesc);
                newRoomInfo.setIntroduction(introduction);
                newRoomInfo.setType(roomType);

                if (selectedTag != null) {
                    newRoomInfo.setTagId(selectedTag.getId());
                    newRoomInfo.setRoomTag(selectedTag.getName());

                    // Tag id, tag name and type are appended in the same order as in initViews;
                    // with no selected tag this part is left out.
                    signature += selectedTag.getId() + selectedTag.getName() + roomType;
                }

                // A uid of zero or less is replaced by the current user's uid, which the unchanged
                // path passes on as the room id.
                if (newRoomInfo.getUid() <= 0) {
                    newRoomInfo.setUid(AuthModel.get().getCurrentUid());
                }

                // The request is skipped only when text, tag and type all match what was loaded
                // and isValid holds.
                if (isUnchanged(signature) && newRoomInfo.isValid()) {
                    Logger.i("roomInfo not change, goto onCreateRoomSuccess!");
                    onCreateRoomSuccess(newRoomInfo.getUid());
                } else {
                    getMvpPresenter().createRoom(newRoomInfo);
                }
                break;
            }
            case R.id.layout_bg:
                CommonWebViewActivity.start(this, UriProvider.getRoomBg());
                break;
        }
    }

    private boolean isUnchanged(String signature) {
        return signature.equals(initialSignature);
    }

    /**
     * The length prefix keeps field boundaries apart: "a" then "bc" gives "1:a2:bc", while "ab"
     * then "c" gives "2:ab1:c".
     */
    private static String sigPart(String text) {
        return text.length() + ":" + text;
    }

    @Override
    public void onAllTagResultSuccess(List<RoomSettingTabInfo> roomSettingTabInfos, int selectTagId) {
        tagList = roomSettingTabInfos;
        // 初始化主题场景
        ArrayList<String> labels = new ArrayList<>();
        int select = 0;
        // Each match on selectTagId replaces selectedTag and the highlighted index, so the last
        // match wins.
        for (int i = 0; i < roomSettingTabInfos.size(); i++) {
            RoomSettingTabInfo roomSettingTabInfo = roomSettingTabInfos.get(i);
            labels.add(roomSettingTabInfo.getName());
            if (roomSettingTabInfo.getId() == selectTagId) {
                selectedTag = roomSettingTabInfo;
                select = i;
            }
        }

        // With no match and no earlier choice the first tag is used, and the highlight stays at
        // index 0.
        if (selectedTag == null) {
            selectedTag = roomSettingTabInfos.get(0);
        }

        binding.labelsView.setLabels(labels);
        binding.labelsView.setSelects(select);
    }

    @Override
    public void onAllTagResultFail(String error) {
        toast(error);
    }

    /**
     * 创建房间成功
     */
    @Override
    public void onCreateRoomSuccess(long roomId) {
        Logger.i("onCreateRoomSuccess: roomId=" + roomId);
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        // Clears the first-create flag, opens the room by id, then closes this screen.
        AvRoomDataManager.get().setFirstCreateRoom(false);
        AVRoomActivity.start(this, roomId);
        finish();
    }

    /**
     * 创建房间失败
     */
    @Override
    public void onCreateRoomFail(String errorMsg) {
        Logger.e("onCreateRoomFail: errMsg" + errorMsg);
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        toast(errorMsg);
    }

    private void loadBackground(Context context, RoomInfo roomInfo) {
        SVGAImageView backgroundView = binding.svgaRoomBg;

        // A null RoomInfo and a blank backPic both mean no custom background.
        String backPic = (null == roomInfo || StringUtils.isBlank(roomInfo.getBackPic())) ?
                null : roomInfo.getBackPic();

        if (backPic == null) {
            backgroundView.clearAnimation();
            backgroundView.setImageResource(R.drawable.bg_room_normal_default_pic);
            return;
        }

        // 2: static image, 4: SVGA animation
        int resourceType = NobleUtil.getResourceType(backPic);
        // Resource types other than 2 and 4 leave the view as it is.
        if (resourceType == 2) {
            backgroundView.clearAnimation();
            ImageLoader.loadRoomPic(context, backPic, backgroundView);
        } else if (resourceType == 4) {

            backgroundView.clearAnimation();
            try {
                SVGAParser parser = new SVGAParser(context);
                // SVGAParser reports back through this callback: onComplete sets the drawable and
                // starts the animation, while onError shows the default picture.
                parser.parse(new URL(backPic), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        backgroundView.setImageDrawable(drawable);
                        backgroundView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        Logger.e("parse SVG onError");
                        backgroundView.setImageResource(R.drawable.bg_room_normal_default_pic);
                    }
                });

            } catch (MalformedURLException e) {
                Logger.e(e, "parse SVG fail");
                backgroundView.clearAnimation();
                backgroundView.setImageResource(R.drawable.bg_room_normal_default_pic);
            }
        }
    }
}
