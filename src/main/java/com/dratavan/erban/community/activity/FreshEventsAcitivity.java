/*
 * Activity that shows two feed tabs in a ViewPager, one SquareDynamicFragment per tab type,
 * labelled by a MagicIndicator. onCreate binds the views through ButterKnife, builds the title bar
 * with back and search actions, then initiate() wires the pager, the indicator, the scroll-to-top
 * text and the publish button. Tapping publish first checks the cached login user's certification.
 * Depending on CertificationModel's type, it shows a certification dialog, opens publishing
 * directly, or does nothing. Statistic events are logged for search, tab selection and publishing.
 */
package com.dratavan.erban.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.community.square.SquareDynamicFragment;
import com.dratavan.erban.ui.indicator.PagerIndicatorHelper;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */

public class FreshEventsAcitivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab types passed to SquareDynamicFragment.newInstance; page order follows the order they are
     * added in initiate(), so recommend is page 0.
     */
    public static final int TAB_TYPE_RECOMMEND = 0;
    public static final int TAB_TYPE_ATTENT = 1;


    /**
     * Filled by the generated binding during ButterKnife.bind and null before that.
     */
    MagicIndicator magicIndicator;
    TextView tvScrollTop;
    ViewPager viewPager;
    DragLayout ivSquarePublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true, R.color.color_F8F8F8);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freshevent);
        // Must run before initiate(), which dereferences all four bound views.
        ButterKnife.bind(this);
        initTitleBar("");
        initiate();
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_7ee7f6));
            mTitleBar.setLeftImageResource(R.drawable.ic_back);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FreshEventsAcitivity.this.finish();
                }
            });
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
                @Override
                public void performAction(View view) {
                    // Logs the search event before navigating, so the event is recorded even if
                    // the search screen fails to open.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_SEARCH, "动态页面_搜索");
                    ActivityNavigator.openSearch(FreshEventsAcitivity.this);
                }
            });
        }
        mTitleBar.setBackgroundColor(Color.parseColor("#F8F8F8"));
        mTitleBar.setDividerHeight(0);
    }


    public void initiate() {
        List<Integer> tabTypes = new ArrayList<>();
        tabTypes.add(TAB_TYPE_RECOMMEND);
        tabTypes.add(TAB_TYPE_ATTENT);


        final List<String> tabTitles = new ArrayList<>();


        final List<Fragment> fragments = new ArrayList<>();

        // Titles and fragments are appended in the same pass, so tabTitles index i labels
        // fragments index i; any type other than recommend gets the follow title.
        for (Integer tabType : tabTypes) {
            if (tabType == TAB_TYPE_RECOMMEND) {
                tabTitles.add(getResources().getString(R.string.dys_tab_recommend));/*推荐*/
            } else {
                tabTitles.add(getResources().getString(R.string.dys_tab_attent));/*关注*/
            }

            fragments.add(SquareDynamicFragment.newInstance(tabType));
        }

        // The same fragments list is captured by the scroll-to-top listener, so getCurrentItem()
        // indexes it directly.
        viewPager.setAdapter(new RoomPagerAdapter(getSupportFragmentManager(), fragments));


        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 logs the new-event tab event and any other position the follow tab
                // event; e.g. selecting page 1 logs EVENT_NEW_EVENT_FOLLOW_TAB with label
                // "动态页面-关注".
                StatisticManager.Instance().onEvent(position == 0 ? StatisticsProtocol.Event.EVENT_NEW_EVENT_NEW_EVENT_TAB : StatisticsProtocol.Event.EVENT_NEW_EVENT_FOLLOW_TAB,
                        "动态页面-" + (position == 0 ? "动态" : "关注"));
            }
        });

        // Titles are bound in list order, which must match the fragment order given to the
        // adapter.
        PagerIndicatorHelper.bindWithSpacing(this, viewPager, magicIndicator, tabTitles, 0.8f, null);



        tvScrollTop.setOnClickListener(view -> {
            try {
                // The cast holds because the loop only adds SquareDynamicFragment instances; any
                // exception (such as an out-of-range index) is printed and the tap is ignored.
                int index = viewPager.getCurrentItem();
                SquareDynamicFragment fragment = (SquareDynamicFragment) fragments.get(index);
                fragment.scrollToTop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //点击发布 埋点
        ivSquarePublish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_square_publish/*发布动态*/) {
            // A logged-in, certified user skips this block, logs the create event and opens
            // publishing. With no cached user, the inner check fails and the early return leaves
            // the tap with no effect.
            if (UserModel.get().getCacheLoginUserInfo() == null || !UserModel.get().getCacheLoginUserInfo().isCertified()
                   ){
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();


                if (userInfo != null && !userInfo.isCertified()) {
                    // Type 1 overrides only onOk, so the dialog offers certification alone. Type 2
                    // also opens publishing on cancel. Any other type logs two publish events and
                    // opens publishing without a prompt.
                    int type = CertificationModel.get().getCertificationType();
                    if (type == 1) {//强制
                        getDialogManager().showCustomOkCancel(buildCertificationHint(), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {

                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(FreshEventsAcitivity.this, UriProvider.getTutuRealNamePage());
                            }
                        });
                    } else if (type == 2) {//主动
                        getDialogManager().showCustomOkCancel(buildCertificationHint(), getString(R.string.go_to_certification), new DialogManager.DialogCallback() {

                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(FreshEventsAcitivity.this, UriProvider.getTutuRealNamePage());
                            }

                            @Override
                            public void onCancel() {
                                PublishActivity.start(FreshEventsAcitivity.this.getDialogManager());
                            }
                        });
                    } else {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B, "发布动态-广场");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS, "发布动态-区分小世界-无小世界");
                        PublishActivity.start(getDialogManager());
                    }
                }
                // Keeps every uncertified or missing-user path from also logging the create-trends
                // event and opening publishing a second time.
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_CREATE_TRENDS, "动态页面_发布动态");

            PublishActivity.start(getDialogManager());

        }
    }

    /**
     * Colours the last four characters of the hint with appColor; e.g. a 20-character tip gets the
     * span over indices 16 to 20. The string needs at least four characters, or the span start
     * becomes negative.
     */
    private SpannableStringBuilder buildCertificationHint() {
        String tips = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)),
                tips.length() - 4, tips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
