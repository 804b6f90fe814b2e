/*
 * Shows a decoration shop for head wear and cars, for the user whose id comes in the intent. A
 * store tab and a "mine" tab each switch between a head-wear fragment and a car fragment. All four
 * fragments share one container: init adds them once, and after that they are only hidden or
 * shown. The public methods showHeadWearPrice, showCarPrice, showMyCarPrice,
 * updateMyWearBottomInfo and setUserSate fill the shared bottom price bar for one item. They also
 * record that item in selectedHeadWear or selectedCar, carSelected and position, which onClick
 * later reads to open order dialogs or the send page, or to call back into a fragment. Car
 * selections also play the car's SVGA effect over the avatar preview.
 */
package com.dratavan.erban.decoration.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.ActivityDecorationStoreBinding;
import com.dratavan.erban.decoration.purchase.DecorationDialogHelper;
import com.dratavan.erban.ui.user.decorationsend.DecorationSendActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for both radio groups. rgStoreTab picks store versus mine and
 * rgTypeTab picks head wear versus car. onCheckedChanged reads the checked state of both groups on
 * every change, so switching either one recomputes which fragment is visible.
 */
@ContentLayout(layoutId = R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<ActivityDecorationStoreBinding> implements RadioGroup.OnCheckedChangeListener {

    /**
     * True while the bottom bar describes a car and false for head wear. onClick uses it to choose
     * between selectedCar and selectedHeadWear, and between dialog types 2/4 and 1/3.
     */
    private boolean carSelected;
    /**
     * Null until a purchasable head wear is shown, and reset to null by showHeadWearPrice before
     * each label check. Items with label 3 or 4 therefore leave it null, and the buy and send
     * actions skip them.
     */
    private HeadWearInfo selectedHeadWear;
    /**
     * Set by showMyCarPrice for owned cars and by showCarPrice for store cars with label 0 to 2.
     * showCarPrice clears it first, so limited labels leave it null.
     */
    private CarInfo selectedCar;
    private HeadWearShopFragment headWearFragment;
    private MyHeadWearFragment userDecorationFragment;
    public static final int TAB_HEAD_WEAR = 0;
    public static final int TAB_CAR = 1;
    /**
     * Holds TAB_HEAD_WEAR while the store radio is checked and TAB_CAR while the mine radio is
     * checked. onClick branches on this value, not on the head-wear or car choice.
     */
    private int selectedTab = TAB_HEAD_WEAR;
    private StoreCarFragment carFragment;
    private MyCarFragment giftFragment;
    /**
     * The id of the user whose shop is shown. It is compared with the logged-in uid to decide the
     * send button and the red point.
     */
    private long userId;
    /**
     * True when the bottom button means buy and false when it means renew. It is recomputed from
     * the item status on each selection and set to false after a purchase.
     */
    private boolean buyMode;
    /**
     * Filled asynchronously by the getUserInfo call in init. showOrderDialog does nothing while it
     * is still null.
     */
    private UserInfo userInfo;
    private SVGAParser svgaParser;
    /**
     * Index of the owned item shown in the bottom bar on the mine tab. It is passed back to the
     * fragments for renew, wear and drive, and setUserSate matches incoming updates against it.
     */
    private int position = 0;
    /**
     * Starts true and is set to false once a head wear is previewed. The SVGA finish callback then
     * hides the car view instead of showing its tip.
     */
    private boolean keepAvatarVisible = true;
    /**
     * URL of the last effect passed to playSvgaEffect. showCarDetail uses it to decide whether to
     * restart the animation.
     */
    private String effectUrl;

    /**
     * Without a position extra, init reads 0 and opens on the head-wear store fragment.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * A position of 0 opens the head-wear store fragment and any other value opens the car store
     * fragment. The same value is also passed to three of the fragments' newInstance calls.
     */
    public static void start(Context context, long userId, int position) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }


    @Override
    protected void init() {
        // Falls back to 0 when the extra is missing.
        userId = getIntent().getLongExtra("userId", 0);
        // This local value is the tab index from the intent. It shadows the position field, which
        // stays 0 here.
        int position = getIntent().getIntExtra("position", 0);
        mBinding.carEnterView.setVisibility(View.GONE);
        // The cached login user fills the car preview until the requested user's info arrives in
        // the subscription below.
        mBinding.carEnterView.setDate(UserModel.get().getCacheLoginUserInfo());
        mBinding.setClick(this);

        svgaParser = new SVGAParser(this);
        headWearFragment = HeadWearShopFragment.newInstance(position, userId + "");
        userDecorationFragment = new MyHeadWearFragment();
        carFragment = StoreCarFragment.newInstance(position, userId + "");
        giftFragment = MyCarFragment.newInstance(position, userId + "");
        // Every fragment is added to the same container up front. Later tab switches only hide and
        // show them, so each fragment keeps its own state.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headWearFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, userDecorationFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, carFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, giftFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(userDecorationFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(giftFragment).commit();
        // These setChecked calls run before the listeners are attached at the end of init, so they
        // do not trigger onCheckedChanged. The fragment visibility is set by hand instead.
        mBinding.rbStore.setChecked(true);
        // Position 0 shows the head-wear store and asks it to push its selected price into the
        // bottom bar. Any other value does the same for the car store.
        if (position == TAB_HEAD_WEAR) {
            getSupportFragmentManager().beginTransaction().hide(carFragment).commit();
            getSupportFragmentManager().beginTransaction().show(headWearFragment).commit();
            headWearFragment.showSelectedPrice();
            mBinding.rbHeadWear.setChecked(true);
        } else {
            getSupportFragmentManager().beginTransaction().hide(headWearFragment).commit();
            getSupportFragmentManager().beginTransaction().show(carFragment).commit();
            carFragment.showSelectedPrice();
            mBinding.rbCar.setChecked(true);
        }

        mBinding.rgStoreTab.setOnCheckedChangeListener(this);
        mBinding.rgTypeTab.setOnCheckedChangeListener(this);
        // bindToLifecycle ties the subscription to this activity's lifecycle, so a late result
        // after the activity is destroyed does not reach the binding.
        UserModel.get().getUserInfo(userId)
                .compose(this.<UserInfo>bindToLifecycle())
                .subscribe(info -> {
                    userInfo = info;
                    if (userInfo != null) {
                        mBinding.carEnterView.setDate(userInfo);
                        // isSelf is true only when the viewed user is the logged-in user.
                        mBinding.setIsSelf(userInfo.getUid() == AuthModel.get().getCurrentUid());
                        mBinding.headWearAvatar.loadAvatar(userInfo.getAvatar());
                        // The user's own head wear picture takes precedence and the noble head
                        // wear is the fallback. With neither, the avatar is shown without head
                        // wear.
                        if (userInfo.getUserHeadwear() != null && !TextUtils.isEmpty(userInfo.getUserHeadwear().getPic())) {
                            mBinding.headWearAvatar.loadHeadWear(userInfo.getUserHeadwear().getPic(), true);
                        } else if (userInfo.getNobleInfo() != null && !TextUtils.isEmpty(userInfo.getNobleInfo().getHeadWear()))
                            mBinding.headWearAvatar.loadHeadWear(userInfo.getNobleInfo().getHeadWear(), true);
                    }
                });
        // The preference defaults to true, which hides the red point. A purchase writes false, and
        // opening the mine tab writes true again.
        Boolean isDecoration = (Boolean) SharedPreferenceUtils.get("IS_CHECK_MY_DECORATION", true);
        if (isDecoration != null && isDecoration)
            mBinding.ivRedPoint.setVisibility(View.INVISIBLE);
        else
            mBinding.ivRedPoint.setVisibility(View.VISIBLE);
        // Runs when the car SVGA animation finishes. It shows the car view's tip unless a head
        // wear was previewed since, in which case it hides the car view.
        mBinding.svgaCar.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (keepAvatarVisible)
                    mBinding.carEnterView.showTip();
                else
                    mBinding.carEnterView.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onPause() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the SVGA drawable so the view holds no animation frames after the activity is
        // destroyed.
        mBinding.svgaCar.clearAnimation();
        mBinding.svgaCar.setImageDrawable(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_buy:
                // On the store tab, carSelected picks a car order (2) or a head-wear order (1). If
                // the matching selection is null, as for limited labels, the click does nothing.
                if (selectedTab == TAB_HEAD_WEAR) {
                    if (carSelected && selectedCar != null) {
                        showOrderDialog(2);
                    } else if (!carSelected && selectedHeadWear != null) {
                        showOrderDialog(1);
                    }
                } else {
                    // On the mine tab, head wear delegates renewal to the fragment with the stored
                    // position, while a car opens the type 2 order dialog for selectedCar.
                    if (mBinding.rbHeadWear.isChecked()) {
                        // 我的头饰页 续费
                        if (userDecorationFragment != null)
                            userDecorationFragment.showRenewDialog(position);
                    } else if (mBinding.rbCar.isChecked()) {
                        //汽车商城，购买
                        if (selectedCar != null)
                            showOrderDialog(2);
                    }

                }
                break;
            case R.id.tv_go_send:
                // On the store tab this opens the send page for the selected item. On the mine tab
                // it wears the head wear or drives the car at position.
                if (selectedTab == TAB_HEAD_WEAR) {
                    if (carSelected && selectedCar != null) {
                        DecorationSendActivity.start(this, selectedCar);
                    } else if (!carSelected && selectedHeadWear != null) {
                        DecorationSendActivity.start(this, selectedHeadWear);
                    }
                } else {
                    if (mBinding.rbHeadWear.isChecked()) {
                        if (userDecorationFragment != null)
                            userDecorationFragment.wearHeadWear(position);
                    } else if (mBinding.rbCar.isChecked()) {
                        if (giftFragment != null)
                            giftFragment.driveCar(position);
                    }
                }
                break;
            // Unlike the other buttons this ignores selectedTab. It opens type 4 for a car and
            // type 3 for head wear.
            case R.id.tv_send:
                if (carSelected && selectedCar != null) {
                    showOrderDialog(4);
                } else if (!carSelected && selectedHeadWear != null) {
                    showOrderDialog(3);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Returns silently until userInfo has loaded. The dialog targets the viewed user's uid and
     * nick, not necessarily the logged-in user.
     */
    private void showOrderDialog(int type) {
        if (userInfo == null)
            return;
        BaseDecoration decoration;
        // 2、4 为座驾订单，其余为头饰订单
        if (type != 2 && type != 4)
            decoration = selectedHeadWear;
        else
            decoration = selectedCar;
        if (decoration == null)
            return;
        DecorationDialogHelper.Options options = new DecorationDialogHelper.OptionsBuilder()
                .setTargetUid(userInfo.getUid())
                .setNick(userInfo.getNick())
                .setType(type)
                .setDecoration(decoration)
                .getOptions();
        DecorationDialogHelper decorationDialogHelper = new DecorationDialogHelper(context, getDialogManager(), options);
        decorationDialogHelper.show();
        decorationDialogHelper.setListener(new DecorationDialogHelper.PurchaseListener() {
            @Override
            public void onHeadwearBought() {
                // After a head wear is bought it is marked owned in the store list. The price text
                // switches to renew prices and the buttons switch to renew mode.
                if (null != headWearFragment && null != headWearFragment.getHeadWearAdapter()) {
                    headWearFragment.getHeadWearAdapter().markOwned(selectedHeadWear);
                }
                updatePriceText(selectedHeadWear, true);
                buyMode = false;
                updateBuyButton(buyMode);
                updateSendButton(buyMode);
                // The red point is only shown on one's own page, but the preference is set to
                // false either way.
                if (userId == AuthModel.get().getCurrentUid())
                    mBinding.ivRedPoint.setVisibility(View.VISIBLE);
                SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                // Announces the wear change and reloads the current user's info. The result of
                // that reload is not handled.
                EventBus.getDefault().post(new UpdateWearEvent());
                UserModel.get().updateCurrentUserInfo()
                        .subscribe();
            }

            @Override
            public void onCarBought() {
                // The store list extends the car, and the mine list renews it only while the mine
                // tab is showing it.
                if (carFragment != null && carFragment.getCarShopAdapter() != null) {
                    carFragment.getCarShopAdapter().extendCar(selectedCar);
                }

                if (mBinding.rbMine.isChecked() && giftFragment != null && giftFragment.getCarShopAdapter() != null) {
                    giftFragment.getCarShopAdapter().renewCar(selectedCar);
                }

                // On the store tab the bottom bar switches to renew mode as for head wear.
                // Otherwise the owned-car fragment is asked to show its selected price again.
                if (mBinding.rbStore.isChecked()) {
                    updatePriceText(selectedCar, true);
                    buyMode = false;
                    updateBuyButton(buyMode);
                    updateSendButton(buyMode);
                    if (userId == AuthModel.get().getCurrentUid())
                        mBinding.ivRedPoint.setVisibility(View.VISIBLE);
                    SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                } else {
                    giftFragment.showSelectedPrice();
                }
            }
        });

    }

    /**
     * Called when the mine tab opens, so no stale store price stays visible.
     */
    public void hidePrice() {
        mBinding.llPrice.setVisibility(View.GONE);
    }

    /**
     * Acts only while both the mine and car radios are checked. A null car or one with carId of 0
     * or less is ignored.
     */
    public void showMyCarPrice(CarInfo shopCar, int position) {
        if (mBinding.rbStore.isChecked()) {
            return;
        }
        if (mBinding.rbHeadWear.isChecked()) {
            return;
        }
        if (shopCar == null || shopCar.getCarId() <= 0) {
            return;
        }
        mBinding.llPrice.setVisibility(View.VISIBLE);
        mBinding.headWearLayout.setVisibility(View.GONE);
        mBinding.carLayout.setVisibility(View.VISIBLE);
        showCarDetail(shopCar);
        // Stores the car and its list index so the buy (renew), go-send (drive) and use actions
        // act on this car.
        this.selectedCar = shopCar;
        carSelected = true;
        this.position = position;


        // Every control in the bottom bar is hidden first, and each label branch below re-shows
        // only what it needs.
        mBinding.limitLayout.setVisibility(View.GONE);
        mBinding.tvPrice.setVisibility(View.GONE);
        mBinding.tvValidity.setVisibility(View.GONE);
        mBinding.tvGoSend.setVisibility(View.GONE);
        mBinding.tvBuy.setVisibility(View.GONE);
        mBinding.tvUse.setVisibility(View.GONE);
        mBinding.tvGoLink.setVisibility(View.GONE);
        mBinding.tvLimitDesc.setVisibility(View.GONE);
        // The listener is replaced on every call and drives the car at the position passed in to
        // this call.
        mBinding.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的座驾，使用
                if (mBinding.rbCar.isChecked() && mBinding.rbMine.isChecked() && giftFragment != null) {
                    giftFragment.driveCar(position);
                }
            }
        });
        if (shopCar.isUsing())
            mBinding.tvUse.setText("已使用");
        else
            mBinding.tvUse.setText("使用");

        if (shopCar.isUsing())
            mBinding.tvGoSend.setText("已使用");
        else
            mBinding.tvGoSend.setText("使用");
        mBinding.tvGoSend.setEnabled(true);

        // Status 0 stops here, leaving the preview and the use texts set but every button hidden.
        if (shopCar.getStatus() == 0) {
            return;
        }

        // 有效期状态文字
        String validStr = "已过期";

        if (shopCar.getStatus() == 1)
            validStr = "已下架";
        else if (shopCar.getStatus() != 2) {
            if (shopCar.getStatus() == 3) {
                if (shopCar.getRemainingDay() >= 0)
                    validStr = "剩余" + shopCar.getRemainingDay() + "天";
            } else {
                validStr = "";
            }
        }

        // 续费流程的价格显示:支持金币续费或者米豆续费
        String renewPrice = "";

        if (shopCar.isGoldSale()) {
            renewPrice = "" + shopCar.getRenewPrice() + "金币";
        }

        if (shopCar.isGoldAndRadishSale()) {
            renewPrice += "/";
        }

        if (shopCar.isRadishSale()) {
            renewPrice += "" + shopCar.getRadishRenewPrice() + "米豆";
        }

        mBinding.tvPrice.setText(SpanUtils.colorString(renewPrice, ContextCompat.getColor(this, R.color.appColor)));
        mBinding.tvValidity.setText(validStr);
        // For labels 0 to 2 this text stays hidden. Labels 3 and 4 overwrite it with the limit
        // description.
        mBinding.tvLimitDesc.setText(com.dratavan.xchat_android_core.utils.TextUtils.textTwoColorsWithchangeLine(renewPrice, validStr, ContextCompat.getColor(this, R.color.color_333333), ContextCompat.getColor(this, R.color.color_999999)));
        // Labels 0, 1 and 2 take the same path. Status 3 with a non-negative day count shows renew
        // and use, status 2 shows buy only, and any other status leaves both buttons hidden.
        if (shopCar.getLabelType() == 0) {

            mBinding.tvPrice.setVisibility(View.VISIBLE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            if (shopCar.getStatus() == 3 && shopCar.getRemainingDay() >= 0) {
                mBinding.tvGoSend.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setText("续费");
            } else if (shopCar.getStatus() == 2) {
                mBinding.tvGoSend.setVisibility(View.GONE);
                mBinding.tvBuy.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setText("购买");
            }
        } else if (1 == shopCar.getLabelType()) {

            mBinding.tvPrice.setVisibility(View.VISIBLE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            if (shopCar.getStatus() == 3 && shopCar.getRemainingDay() >= 0) {
                mBinding.tvGoSend.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setText("续费");
            } else if (shopCar.getStatus() == 2) {
                mBinding.tvGoSend.setVisibility(View.GONE);
                mBinding.tvBuy.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setText("购买");
            }
        } else if (2 == shopCar.getLabelType()) {

            mBinding.tvPrice.setVisibility(View.VISIBLE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            if (shopCar.getStatus() == 3 && shopCar.getRemainingDay() >= 0) {
                mBinding.tvGoSend.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setText("续费");
            } else if (shopCar.getStatus() == 2) {
                mBinding.tvGoSend.setVisibility(View.GONE);
                mBinding.tvBuy.setVisibility(View.VISIBLE);
                mBinding.tvBuy.setText("购买");
            }
        } else if (3 == shopCar.getLabelType()) {

            // A limited car shows its description and validity. Use appears only while it is still
            // valid, and the link appears only when the car is not removed (status 1) and has a
            // redirect link.
            mBinding.limitLayout.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setText(com.dratavan.xchat_android_core.utils.TextUtils.textTwoColorsWithchangeLine(shopCar.getLimitDesc(), validStr, ContextCompat.getColor(this, R.color.color_333333), ContextCompat.getColor(this, R.color.color_999999)));
            if (shopCar.getStatus() == 3 && shopCar.getRemainingDay() >= 0) {
                mBinding.tvUse.setVisibility(View.VISIBLE);
            }
            if (shopCar.getStatus() != 1) {
                if (TextUtils.isEmpty(shopCar.getRedirectLink())) {
                    mBinding.tvGoLink.setVisibility(View.GONE);
                } else {
                    mBinding.tvGoLink.setVisibility(View.VISIBLE);
                    mBinding.tvGoLink.setOnClickListener(view -> openCarRedirectAction(shopCar, view));
                }
            }
        } else if (4 == shopCar.getLabelType()) {

            // The same as label 3, except that the link opens through openCarRedirectRenewal.
            mBinding.tvLimitDesc.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setText(com.dratavan.xchat_android_core.utils.TextUtils.textTwoColorsWithchangeLine(shopCar.getLimitDesc(), validStr, ContextCompat.getColor(this, R.color.color_333333), ContextCompat.getColor(this, R.color.color_999999)));
            if (shopCar.getStatus() == 3 && shopCar.getRemainingDay() >= 0) {
                mBinding.tvUse.setVisibility(View.VISIBLE);
            }
            if (shopCar.getStatus() != 1) {
                if (TextUtils.isEmpty(shopCar.getRedirectLink())) {
                    mBinding.tvGoLink.setVisibility(View.GONE);
                } else {
                    mBinding.tvGoLink.setVisibility(View.VISIBLE);
                    mBinding.tvGoLink.setOnClickListener(view -> openCarRedirectRenewal(shopCar, view));
                }
            }

            mBinding.limitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the car's redirect link in the in-app web page.
     */
    private void openCarRedirectAction(CarInfo shopCar, View view) {
        CommonWebViewActivity.start(this, shopCar.getRedirectLink());
    }

    private void openCarRedirectRenewal(CarInfo shopCar, View view) {
        CommonWebViewActivity.start(this, shopCar.getRedirectLink());
    }

    /**
     * Acts only while the store and car radios are checked, and ignores a null car or one with
     * carId of 0 or less.
     */
    public void showCarPrice(CarInfo shopCar) {
        if (mBinding.rbMine.isChecked()) {
            return;
        }
        if (mBinding.rbHeadWear.isChecked()) {
            return;
        }
        if (shopCar == null || shopCar.getCarId() <= 0) {
            return;
        }
        mBinding.llPrice.setVisibility(View.VISIBLE);
        mBinding.headWearLayout.setVisibility(View.GONE);
        mBinding.tvUse.setVisibility(View.GONE);
        mBinding.tvPrice.setVisibility(View.GONE);
        mBinding.tvBuy.setVisibility(View.GONE);
        mBinding.tvGoSend.setVisibility(View.GONE);
        // Cleared before the label check, so a limited car (label 3 or 4) returns below with no
        // selection. tv_buy and tv_go_send then do nothing for it.
        selectedCar = null;
        carSelected = true;
        mBinding.carLayout.setVisibility(View.VISIBLE);
        showCarDetail(shopCar);
        // Labels 0, 1 and 2 show the validity days and fall through to the price and buttons.
        if (shopCar.getLabelType() == 0) {
            mBinding.limitLayout.setVisibility(View.GONE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            updateValidityText(shopCar);
        } else if (1 == shopCar.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.GONE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            updateValidityText(shopCar);
        } else if (2 == shopCar.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.GONE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            updateValidityText(shopCar);
        } else if (3 == shopCar.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setText(shopCar.getLimitDesc());
            mBinding.tvLimitDesc.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(shopCar.getRedirectLink())) {
                mBinding.tvGoLink.setVisibility(View.GONE);
            } else {
                mBinding.tvGoLink.setVisibility(View.VISIBLE);
                mBinding.tvGoLink.setOnClickListener(view -> openCarRedirectLimited(shopCar, view));
            }
            // A limited car shows only its description and optional link, with no price or buy
            // button.
            return;
        } else if (4 == shopCar.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setText(shopCar.getLimitDesc());
            mBinding.tvLimitDesc.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(shopCar.getRedirectLink())) {
                mBinding.tvGoLink.setVisibility(View.GONE);
            } else {
                mBinding.tvGoLink.setVisibility(View.VISIBLE);
                mBinding.tvGoLink.setOnClickListener(view -> openCarRedirectStock(shopCar, view));
            }
            return;
        }
        // Status 3 means renew. For example, status 3 shows renew prices, sets buyMode to false
        // and labels the button "续费", while any other status shows the purchase prices with "购买".
        this.selectedCar = shopCar;
        carSelected = true;
        updatePriceText(shopCar, shopCar.getStatus() == 3);
        buyMode = !(shopCar.getStatus() == 3);
        updateBuyButton(buyMode);
        updateSendButton(buyMode);
    }

    /**
     * Opens the limited car's redirect link in the in-app web page.
     */
    private void openCarRedirectLimited(CarInfo shopCar, View view) {
        CommonWebViewActivity.start(this, shopCar.getRedirectLink());
    }

    /**
     * Opens the car's redirect link in the in-app web page.
     */
    private void openCarRedirectStock(CarInfo shopCar, View view) {
        CommonWebViewActivity.start(this, shopCar.getRedirectLink());
    }

    /**
     * Always enables and shows the button. Only the text depends on the mode: true gives "购买" and
     * false gives "续费".
     */
    private void updateBuyButton(boolean mode) {
        mBinding.tvBuy.setEnabled(true);
        mBinding.tvBuy.setVisibility(View.VISIBLE);
        if (mode) {
            mBinding.tvBuy.setBackgroundResource(R.drawable.bg_dress_bug);
            mBinding.tvBuy.setText("购买");

        } else {
            mBinding.tvBuy.setBackgroundResource(R.drawable.bg_dress_bug);
            mBinding.tvBuy.setText("续费");

        }
    }

    /**
     * Resets the go-send button to its "赠送" style. It stays visible only when the shown user is
     * the logged-in user.
     */
    private void updateSendButton(boolean mode) {
        mBinding.tvGoSend.setBackgroundResource(R.drawable.bg_send_dress);
        mBinding.tvGoSend.setTextColor(ContextCompat.getColor(this, R.color.appColor));
        mBinding.tvGoSend.setText("赠送");
        mBinding.tvGoSend.setVisibility(View.VISIBLE);
        mBinding.tvGoSend.setEnabled(true);
        if (userId != AuthModel.get().getCurrentUid()) {
            mBinding.tvGoSend.setVisibility(View.GONE);
        }
    }

    /**
     * When mode is true, the renew prices are used. For example, with gold price 200, radish price
     * 80, only isRadishSale true and mode false, the text reads "80米豆".
     */
    private void updatePriceText(BaseDecoration decoration, boolean mode) {
        StringBuilder sb = new StringBuilder();
        if (decoration.isGoldSale()) {
            String price = String.valueOf(mode ? decoration.getRenewPrice() : decoration.getPrice());
            sb.append(price);
            sb.append("金币");
        }
        if (decoration.isGoldAndRadishSale()) {
            sb.append("/");
        }
        if (decoration.isRadishSale()) {
            String price = String.valueOf(mode ? decoration.getRadishRenewPrice() : decoration.getRadishPrice());
            sb.append(price);
            sb.append("米豆");
        }
        mBinding.tvPrice.setText(com.dratavan.xchat_android_core.utils.TextUtils.textColors(sb.toString(), ContextCompat.getColor(this, R.color.appColor)));
        mBinding.tvPrice.setVisibility(View.VISIBLE);
    }

    /**
     * For example, getDays() of 7 gives " 有效期：7天".
     */
    private void updateValidityText(BaseDecoration decoration) {
        mBinding.tvValidity.setText(" 有效期：" + decoration.getDays() + "天");
    }

    /**
     * Updates the use labels only when position matches the item currently shown in the bottom
     * bar, so an update for any other item changes nothing.
     */
    public void setUserSate(HeadWearInfo headWearInfo, int position) {
        if (this.position == position && headWearInfo != null) {
            if (headWearInfo.isUsed())
                mBinding.tvGoSend.setText("已使用");
            else
                mBinding.tvGoSend.setText("使用");
            if (headWearInfo.isUsed())
                mBinding.tvUse.setText("已使用");
            else
                mBinding.tvUse.setText("使用");

        }

    }

    /**
     * 显示价格
     */
    public void showHeadWearPrice(HeadWearInfo headWear) {
        // Acts only while the store and head-wear radios are checked, and ignores a null head wear
        // or one with headwearId of 0 or less.
        if (mBinding.rbMine.isChecked()) {
            return;
        }
        if (mBinding.rbCar.isChecked()) {
            return;
        }
        if (headWear == null || headWear.getHeadwearId() <= 0) {
            return;
        }
        mBinding.llPrice.setVisibility(View.VISIBLE);
        mBinding.headWearLayout.setVisibility(View.VISIBLE);
        mBinding.carLayout.setVisibility(View.GONE);

        // Switching to head wear hides the car preview and stops its effect. keepAvatarVisible
        // turns false, so a later finish callback hides the car view.
        mBinding.carEnterView.setVisibility(View.GONE);
        keepAvatarVisible = false;
        if (mBinding.svgaCar.isAnimating()) {
            mBinding.svgaCar.stopAnimation(true);
            mBinding.svgaCar.setImageDrawable(null);
        }
        mBinding.headWearAvatar.loadHeadWear(headWear.getPic(), true);
        mBinding.tvUse.setVisibility(View.GONE);
        mBinding.tvPrice.setVisibility(View.GONE);
        mBinding.tvBuy.setVisibility(View.GONE);
        mBinding.tvGoSend.setVisibility(View.GONE);
        // Cleared before the label check, so the limited labels 3 and 4 leave nothing selected for
        // buy or send.
        selectedHeadWear = null;
        carSelected = false;
        if (headWear.getLabelType() == 0) {
            mBinding.limitLayout.setVisibility(View.GONE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            updateValidityText(headWear);
        } else if (1 == headWear.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.GONE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            updateValidityText(headWear);
        } else if (2 == headWear.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.GONE);
            mBinding.tvValidity.setVisibility(View.VISIBLE);
            updateValidityText(headWear);
        } else if (3 == headWear.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setVisibility(View.VISIBLE);
            mBinding.tvUse.setVisibility(View.GONE);
            mBinding.tvLimitDesc.setText(headWear.getLimitDesc());
            if (TextUtils.isEmpty(headWear.getRedirectLink())) {
                mBinding.tvGoLink.setVisibility(View.GONE);
            } else {
                mBinding.tvGoLink.setVisibility(View.VISIBLE);
                mBinding.tvGoLink.setOnClickListener(view -> openHeadWearRedirectAction(headWear, view));
            }
            // A limited head wear shows only its description and optional link, then returns
            // without price or buttons.
            return;
        } else if (4 == headWear.getLabelType()) {
            mBinding.limitLayout.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setVisibility(View.VISIBLE);
            mBinding.tvUse.setVisibility(View.GONE);
            mBinding.tvLimitDesc.setText(headWear.getLimitDesc());
            if (TextUtils.isEmpty(headWear.getRedirectLink())) {
                mBinding.tvGoLink.setVisibility(View.GONE);
            } else {
                mBinding.tvGoLink.setVisibility(View.VISIBLE);
                mBinding.tvGoLink.setOnClickListener(view -> openHeadWearRedirectRenewal(headWear, view));
            }
            return;
        }
        // For head wear, status 1 means owned, so renew prices and "续费" are shown. Any other
        // status shows the purchase prices with "购买".
        selectedHeadWear = headWear;
        carSelected = false;
        updatePriceText(headWear, headWear.getStatus() == 1);
        buyMode = !(headWear.getStatus() == 1);
        updateBuyButton(buyMode);
        updateSendButton(buyMode);
    }

    /**
     * Opens the head wear's redirect link in the in-app web page.
     */
    private void openHeadWearRedirectAction(HeadWearInfo headWear, View view) {
        CommonWebViewActivity.start(this, headWear.getRedirectLink());
    }

    /**
     * Opens the head wear's redirect link in the in-app web page.
     */
    private void openHeadWearRedirectRenewal(HeadWearInfo headWear, View view) {
        CommonWebViewActivity.start(this, headWear.getRedirectLink());
    }

    /**
     * Ignores a null car or one with carId of 0 or less.
     */
    public void showCarDetail(CarInfo shopCar) {
        if (shopCar == null || shopCar.getCarId() <= 0) {
            return;
        }
        // A different effect than the last one stops the current animation and plays the new one.
        // The same effect, or the first call when effectUrl is still empty, plays only if nothing
        // is animating, so reselecting the same car does not restart it.
        if (!TextUtils.isEmpty(effectUrl) && !effectUrl.equals(shopCar.getEffect())) {
            mBinding.svgaCar.stopAnimation();
            playSvgaEffect(shopCar.getEffect(), shopCar.getAnimationTip());
        } else {
            if (!mBinding.svgaCar.isAnimating())
                playSvgaEffect(shopCar.getEffect(), shopCar.getAnimationTip());
        }

    }

    private void playSvgaEffect(String effect, final String animationTip) {
        // Recorded before parsing, so showCarDetail compares against the latest requested effect
        // even when parsing fails.
        effectUrl = effect;
        try {
            // new URL throws MalformedURLException for a null or malformed string. The catch below
            // only prints it, and nothing is played.
            URL url = new URL(effect);
            svgaParser.parse(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaCar.setLoops(-1);
                    // The drawable is attached before starting, and clearsAfterStop removes the
                    // last frame once the animation stops.
                    mBinding.svgaCar.setImageDrawable(drawable);
                    mBinding.svgaCar.startAnimation();
                    mBinding.svgaCar.setClearsAfterStop(true);
                    mBinding.carEnterView.setTip(animationTip);
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the mine and head-wear radios are checked, and ignores a null item or one
     * with headwearId of 0 or less.
     */
    public void updateMyWearBottomInfo(HeadWearInfo mWearInfo, int position) {
        if (mBinding.rbStore.isChecked()) {
            return;
        }
        if (mBinding.rbCar.isChecked()) {
            return;
        }

        if (mWearInfo == null || mWearInfo.getHeadwearId() <= 0) {
            return;
        }
        mBinding.llPrice.setVisibility(View.VISIBLE);
        mBinding.headWearLayout.setVisibility(View.VISIBLE);
        mBinding.carLayout.setVisibility(View.GONE);

        // As in showHeadWearPrice, the car preview is hidden and its effect stopped before showing
        // head wear.
        mBinding.carEnterView.setVisibility(View.GONE);
        keepAvatarVisible = false;
        if (mBinding.svgaCar.isAnimating()) {
            mBinding.svgaCar.stopAnimation(true);
            mBinding.svgaCar.setImageDrawable(null);
        }
        mBinding.limitLayout.setVisibility(View.GONE);
        mBinding.tvValidity.setVisibility(View.GONE);

        // Stored so that renew, wear and setUserSate address this list entry.
        this.position = position;
        mBinding.tvGoSend.setText("使用");
        if (mWearInfo.isUsed())
            mBinding.tvGoSend.setText("已使用");
        else
            mBinding.tvGoSend.setText("使用");

        if (mWearInfo.isUsed())
            mBinding.tvUse.setText("已使用");
        else
            mBinding.tvUse.setText("使用");

        Logger.i("updateMyWearBottomInfo,%s", mWearInfo.getPic() + ";" + mWearInfo.getHeadwearName());
        mBinding.headWearAvatar.loadHeadWear(mWearInfo.getPic(), true);
        mBinding.tvBuy.setVisibility(View.VISIBLE);
        mBinding.tvLimitDesc.setVisibility(View.GONE);
        // Limited labels 3 and 4 show the limit description with a validity line.
        if (mWearInfo.getLabelType() == 3 || mWearInfo.getLabelType() == 4) {
            mBinding.limitLayout.setVisibility(View.VISIBLE);
            String validStr;
            // The validity line is chosen from four cases. A disabled and expired item gives
            // "expired (removed)" and hides use. A disabled item still in date gives the remaining
            // days plus "(removed)". An enabled expired item gives "expired". Otherwise it gives
            // the remaining days.
            if (!mWearInfo.isEnableStatus()) {
                if (mWearInfo.getStatus() == 2) {
                    mBinding.tvUse.setEnabled(false);
                    mBinding.tvUse.setVisibility(View.GONE);
                    validStr = "已过期(已下架)";
                } else {
                    mBinding.tvUse.setEnabled(true);
                    mBinding.tvUse.setVisibility(View.VISIBLE);
                    validStr = getString(R.string.decoration_remainder) + mWearInfo.getExpireDays() + getString(R.string.day) + "（已下架）";
                }

            } else {
                if (mWearInfo.getStatus() == 2) {
                    mBinding.tvUse.setEnabled(false);
                    mBinding.tvUse.setVisibility(View.GONE);
                    validStr = "已过期";
                } else {
                    validStr = getString(R.string.decoration_remainder) + mWearInfo.getExpireDays() + getString(R.string.day);
                    mBinding.tvUse.setEnabled(true);
                    mBinding.tvUse.setVisibility(View.VISIBLE);
                }
            }
            mBinding.tvLimitDesc.setVisibility(View.VISIBLE);
            mBinding.tvLimitDesc.setText(com.dratavan.xchat_android_core.utils.TextUtils.textTwoColorsWithchangeLine(mWearInfo.getLimitDesc(),
                    validStr, ContextCompat.getColor(this, R.color.color_333333),
                    ContextCompat.getColor(this, R.color.color_999999)));
            mBinding.tvUse.setVisibility(View.VISIBLE);
            if (mWearInfo.isUsed())
                mBinding.tvUse.setText("已使用");
            else
                mBinding.tvUse.setText("使用");
            // The listener reads the position field when clicked, so it wears whatever item was
            // shown last.
            mBinding.tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //我的头饰，使用
                    if (mBinding.rbHeadWear.isChecked() && mBinding.rbMine.isChecked() && userDecorationFragment != null) {
                        userDecorationFragment.wearHeadWear(DecorationStoreActivity.this.position);
                    }
                }
            });
        } else {
            // Other labels show the item's price string instead of a limit description.
            mBinding.limitLayout.setVisibility(View.GONE);
            mBinding.tvPrice.setVisibility(View.VISIBLE);
            mBinding.tvPrice.setText(SpanUtils.colorString(mWearInfo.getPriceStr(), ContextCompat.getColor(this, R.color.appColor)));
        }

        // Status 2 shows the past-due text and hides go-send. Any other status shows the remaining
        // days from getExpireDays() and shows go-send.
        mBinding.tvValidity.setVisibility(View.VISIBLE);
        if (mWearInfo.getStatus() == 2) {
            mBinding.tvValidity.setText(getString(R.string.past_due));
            mBinding.tvGoSend.setEnabled(false);
            mBinding.tvGoSend.setVisibility(View.GONE);
        } else {
            mBinding.tvValidity.setText(getString(R.string.decoration_remainder) + mWearInfo.getExpireDays() + getString(R.string.day));
            mBinding.tvGoSend.setEnabled(true);
            mBinding.tvGoSend.setVisibility(View.VISIBLE);
        }

        // The button always reads renew here, and its visibility is decided below.
        mBinding.tvBuy.setText("续费");
        // A disabled item hides renew and the link and adds the removed marker to the validity.
        // When it is also expired, the limit layout and go-send are hidden as well.
        if (!mWearInfo.isEnableStatus()) {
            mBinding.tvBuy.setVisibility(View.GONE);
            mBinding.tvGoLink.setVisibility(View.GONE);
            if (mWearInfo.getStatus() != 2) {
                mBinding.tvValidity.setText(getString(R.string.decoration_remainder) + mWearInfo.getExpireDays() + getString(R.string.day) + "（已下架）");
            } else {
                mBinding.tvValidity.setText("已过期（已下架）");
                mBinding.limitLayout.setVisibility(View.GONE);
                mBinding.tvGoSend.setVisibility(View.GONE);
            }
        } else {
            // For an enabled item, labels 0 to 2 show renew, while labels 3 and 4 hide it and show
            // the link only when one is set.
            if (mWearInfo.getLabelType() == 0) {
                mBinding.tvBuy.setVisibility(View.VISIBLE);
            } else if (1 == mWearInfo.getLabelType()) {
                mBinding.tvBuy.setVisibility(View.VISIBLE);
            } else if (2 == mWearInfo.getLabelType()) {
                mBinding.tvBuy.setVisibility(View.VISIBLE);
            } else if (3 == mWearInfo.getLabelType()) {
                mBinding.tvBuy.setVisibility(View.GONE);
                mBinding.limitLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mWearInfo.getRedirectLink())) {
                    mBinding.tvGoLink.setVisibility(View.GONE);
                } else {
                    mBinding.tvGoLink.setVisibility(View.VISIBLE);
                    mBinding.tvGoLink.setOnClickListener(view -> openHeadWearRedirectLimited(mWearInfo, view));
                }
            } else if (4 == mWearInfo.getLabelType()) {
                mBinding.tvBuy.setVisibility(View.GONE);
                mBinding.limitLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mWearInfo.getRedirectLink())) {
                    mBinding.tvGoLink.setVisibility(View.GONE);
                } else {
                    mBinding.tvGoLink.setVisibility(View.VISIBLE);
                    mBinding.tvGoLink.setOnClickListener(view -> openHeadWearRedirectStock(mWearInfo, view));
                }
            }
        }
    }

    /**
     * Opens the owned head wear's redirect link in the in-app web page.
     */
    private void openHeadWearRedirectLimited(HeadWearInfo mWearInfo, View view) {
        CommonWebViewActivity.start(this, mWearInfo.getRedirectLink());
    }

    /**
     * Opens the owned head wear's redirect link in the in-app web page.
     */
    private void openHeadWearRedirectStock(HeadWearInfo mWearInfo, View view) {
        CommonWebViewActivity.start(this, mWearInfo.getRedirectLink());
    }

    /**
     * Ignores group and checkedId and derives everything from which radios are checked. The result
     * is the same no matter which group fired.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mBinding.rbStore.isChecked()) {
            // The store tab hides both mine fragments and shows the car or head-wear store. The
            // shown store then pushes its current selection into the bottom bar.
            selectedTab = TAB_HEAD_WEAR;
            getSupportFragmentManager().beginTransaction().hide(userDecorationFragment).commit();
            getSupportFragmentManager().beginTransaction().hide(giftFragment).commit();
            if (!mBinding.rbHeadWear.isChecked()) {
                getSupportFragmentManager().beginTransaction().hide(headWearFragment).commit();
                getSupportFragmentManager().beginTransaction().show(carFragment).commit();
                carFragment.showSelectedPrice();
            } else {
                getSupportFragmentManager().beginTransaction().hide(carFragment).commit();
                getSupportFragmentManager().beginTransaction().show(headWearFragment).commit();
                headWearFragment.showSelectedPrice();
            }
        } else if (mBinding.rbMine.isChecked()) {
            // Opening the mine tab records that the user's decorations were checked and clears the
            // red point. It also hides the price bar until the mine fragment reports a selection.
            selectedTab = TAB_CAR;
            SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", true);
            mBinding.ivRedPoint.setVisibility(View.GONE);
            hidePrice();
            getSupportFragmentManager().beginTransaction().hide(headWearFragment).commit();
            getSupportFragmentManager().beginTransaction().hide(carFragment).commit();
            if (mBinding.rbCar.isChecked()) {
                getSupportFragmentManager().beginTransaction().hide(userDecorationFragment).commit();
                getSupportFragmentManager().beginTransaction().show(giftFragment).commit();
                giftFragment.refreshData();
                giftFragment.refreshData();
            } else {
                getSupportFragmentManager().beginTransaction().hide(giftFragment).commit();
                getSupportFragmentManager().beginTransaction().show(userDecorationFragment).commit();
                userDecorationFragment.refresh();
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginUserInfoUpdateEvent event) {
    }

}
