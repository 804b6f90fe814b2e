/*
 * Drives the family tab of the home screen: a banner carousel, either the viewer's own family card
 * or a create-family entry, a list of ranked star families, and entries for the plaza, customer
 * service and instructions. Views are looked up in onFindViews, wired in onSetListener and
 * configured in initiate. Each resume then reloads banners, rankings and customer-service data,
 * and asks the presenter to refresh the family. Data arrives as RxJava Singles from
 * FamilyFragmentPresenter, and the Disposable of each Single subscribed here goes into the
 * inherited mCompositeDisposable. refreshData joins the banner and ranking requests so the
 * swipe-refresh spinner stops only after both have answered.
 */
package com.dratavan.erban.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.family.view.activity.FamilyPlazaActivity;
import com.dratavan.erban.family.view.adapter.FamilyBannerPagerAdapter;
import com.dratavan.erban.home.adapter.FindStarFamilyAdapter;
import com.dratavan.erban.home.presenter.FamilyFragmentPresenter;
import com.dratavan.erban.home.view.FamilyInfoView;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration2;
import com.dratavan.erban.ui.widget.rollviewpager.DensityUtil;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorDotHintView;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.bean.CustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FindBannerInfo;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The annotation ties this fragment to FamilyFragmentPresenter, reached through getMvpPresenter().
 * The fragment is itself the FamilyInfoView, whose showFamilyInfo chooses between the family card
 * and the create-family entry.
 */
@RequiresPresenter(FamilyFragmentPresenter.class)
public class FamilyFragment extends BaseMvpFragment<FamilyInfoView, FamilyFragmentPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        FamilyInfoView {
    /**
     * The view fields stay null until onFindViews fills them, so onSetListener and initiate must
     * run after it.
     */
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout bannerContainer;
    private RollPagerView plazaRollPager;
    private LinearLayout plazaContainer;
    private LinearLayout createFamilyLayout;
    private LinearLayout myFamilyContainer;
    private TextView titleView;
    private LinearLayout myFamilyLayout;
    private SquareImageView coverImage;
    private TextView familyNameView;
    private TextView familyIdView;
    private TextView memberCountView;
    private LinearLayout starFamilyContainer;
    private RecyclerView starFamilyList;
    private LinearLayout customerServiceLayout;
    private LinearLayout instructionLayout;
    /**
     * Created empty in initiate and filled by refreshData through setBanners.
     */
    private FamilyBannerPagerAdapter plazaAdapter;
    /**
     * Created with an empty list, so onResume treats empty data as not yet loaded and fetches the
     * ranking.
     */
    private FindStarFamilyAdapter starFamilyAdapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the tab event only when the tab becomes visible, not when it is hidden again.
        if (isVisibleToUser) {
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.HOME_FAMILY_CLICK,
                    "家族tab",
                    null);
        }
    }

    /**
     * Returns a fresh instance with no arguments bundle; all content is loaded later from the
     * presenter.
     */
    public static Fragment newInstance() {
        return new FamilyFragment();
    }

    @Override
    public void onFindViews() {
        // Every lookup goes through getView(), so this must run after the fragment_family layout
        // has been inflated, and each cast must match the view type declared there.
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.srl_refresh_container);
        bannerContainer = (LinearLayout) getView().findViewById(R.id.rl_banner_container);
        plazaRollPager = (RollPagerView) getView().findViewById(R.id.rpv_family_plaza);
        plazaContainer = (LinearLayout) getView().findViewById(R.id.ll_family_plaza);
        createFamilyLayout = (LinearLayout) getView().findViewById(R.id.ll_create_family);
        myFamilyContainer = (LinearLayout) getView().findViewById(R.id.ll_my_family_container);
        titleView = (TextView) getView().findViewById(R.id.tv_title);
        myFamilyLayout = (LinearLayout) getView().findViewById(R.id.ll_my_family);
        coverImage = (SquareImageView) getView().findViewById(R.id.iv_cover);
        familyNameView = (TextView) getView().findViewById(R.id.tv_family_name);
        familyIdView = (TextView) getView().findViewById(R.id.tv_family_id);
        memberCountView = (TextView) getView().findViewById(R.id.tv_family_member_count);
        starFamilyContainer = (LinearLayout) getView().findViewById(R.id.ll_star_family_container);
        starFamilyList = (RecyclerView) getView().findViewById(R.id.rv_start_family_list);
        customerServiceLayout = (LinearLayout) getView().findViewById(R.id.ll_family_customer_service);
        instructionLayout = (LinearLayout) getView().findViewById(R.id.ll_family_instruction);
    }

    @Override
    public void onSetListener() {
        // All five clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        refreshLayout.setOnRefreshListener(this);
        plazaContainer.setOnClickListener(this);
        createFamilyLayout.setOnClickListener(this);
        myFamilyLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        instructionLayout.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        // The star family list scrolls vertically, with a 17 dp gap supplied by
        // SpaceItemDecoration2.
        starFamilyList.setLayoutManager(new LinearLayoutManager(mContext));
        starFamilyList.addItemDecoration(new SpaceItemDecoration2(ScreenUtil.dip2px(17), true, true));
        starFamilyAdapter = new FindStarFamilyAdapter(getActivity(), new ArrayList<>());
        starFamilyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the RankingFamilyInfo list passed to setNewData, so the
                // cast holds and position indexes that list; the family's id opens its home page.
                RankingFamilyInfo rankingFamilyInfo = (RankingFamilyInfo) (adapter.getData().get(position));
                FamilyHomeActivity.start(getActivity(), rankingFamilyInfo.getId());
            }
        });
        starFamilyList.setAdapter(starFamilyAdapter);

        //banner
        plazaAdapter = new FamilyBannerPagerAdapter(new ArrayList<>(), getContext());
        plazaRollPager.setAdapter(plazaAdapter);
        // The carousel advances every 3000 ms with a 500 ms slide animation.
        plazaRollPager.setPlayDelay(3000);
        plazaRollPager.setAnimationDurtion(500);
        plazaRollPager.setVisibility(VISIBLE);

        //创建HintView
        ColorDotHintView colorDotHintView = new ColorDotHintView(getContext(), Color.WHITE,getResources().getColor(R.color.color_66FFFFFF)){
            @Override
            public Drawable createSelectedDrawable() {
                GradientDrawable selectedDrawable=new GradientDrawable();
                selectedDrawable.setColor(Color.WHITE);
                selectedDrawable.setCornerRadius(DensityUtil.dip2px(getContext(),2));
                selectedDrawable.setSize(DensityUtil.dip2px(getContext(),9),DensityUtil.dip2px(getContext(),4));
                return selectedDrawable;
            }

            @Override
            public Drawable createNormalDrawable() {
                GradientDrawable normalDrawable=new GradientDrawable();
                normalDrawable.setColor(getContext().getResources().getColor(R.color.color_66FFFFFF));
                normalDrawable.setCornerRadius(DensityUtil.dip2px(getContext(),2));
                normalDrawable.setSize(DensityUtil.dip2px(getContext(),4),DensityUtil.dip2px(getContext(),4));
                return normalDrawable;
            }
        };
        //设置HintView
        plazaRollPager.setHintView(colorDotHintView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads banners and rankings, so the tab shows current data when the user
        // returns. The spinner is not started here; refreshData only ever stops it.
        refreshData();
        // Customer-service data loads apart from refreshData and does not count toward stopping
        // the spinner; a failure only shows a toast through showMessage.
        getMvpPresenter().loadCustomServiceInfo()
                .subscribe(new SingleObserver<FamilyCustomServiceInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(FamilyCustomServiceInfo familyCustomServiceInfo) {
                        showCustomServices(familyCustomServiceInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showMessage(e.getMessage());
                    }
                });
        // The family state is reloaded through the presenter without a Single subscribed here,
        // unlike the other loads.
        getMvpPresenter().refreshFamily();
        // The adapter is read at this instant, while refreshData's own ranking request may still
        // be pending. Once a ranking has been set, the adapter holds data and this extra load is
        // skipped on later resumes.
        if (ListUtils.isEmpty(starFamilyAdapter.getData())) {
            loadRankingFamilies();
        }



    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against the views found earlier rather than against R.id constants, so
        // each branch matches exactly the view registered in onSetListener.
        int id = v.getId();
        if (id == plazaContainer.getId()) {
            FamilyPlazaActivity.start(getActivity());
        } else if (id == createFamilyLayout.getId()) {
            CommonWebViewActivity.start(getActivity(), UriProvider.getCreateFamilyUrl());
        } else if (id == myFamilyLayout.getId()) {
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.FAMILY_MY_FAMILY_CLICK,
                    "我的家族",
                    null);
            // The family id comes from the presenter's stored FamilyInfo, not from the text shown
            // in familyIdView.
            FamilyHomeActivity.start(getActivity(), getMvpPresenter().getFamilyInfo().getFamilyId());
        } else if (id == customerServiceLayout.getId()) {
            // The contact uid is fetched on each tap, and a peer-to-peer chat then opens with it.
            // On error only a toast appears and no chat opens.
            getMvpPresenter().getContactUid()
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(String uid) {
                            NimP2PMessageActivity.start(getContext(), uid);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        } else if (id == instructionLayout.getId()) {
            CommonWebViewActivity.start(getContext(), UriProvider.getFamilyInstructionUrl());
        }
    }

    @Override
    public void showFamilyInfo(FamilyInfo info) {
        // A null info shows the create-family entry instead of the card. Either branch leaves
        // exactly one of the two visible.
        if (info != null) {
            myFamilyContainer.setVisibility(VISIBLE);
            // dontAnimate skips the fade-in. The icon is center-cropped first and then given
            // corners of radius 10, which RoundedCorners takes in pixels, not dp.
            GlideApp.with(this).load(info.getFamilyIcon()).dontAnimate()
                    .transforms(new CenterCrop(), new RoundedCorners(10))
                    .into(coverImage);
            familyNameView.setText(info.getFamilyName());
            // With a family id of 1024 this reads ID:1024. The member count is turned into a
            // string first so that %s receives text.
            familyIdView.setText(String.format(Locale.CHINA, "ID:%s", info.getFamilyId()));
            memberCountView.setText(String.format(Locale.CHINA, "成员:%s", String.valueOf(info.getMemberCount())));
            createFamilyLayout.setVisibility(GONE);
        } else {
            createFamilyLayout.setVisibility(VISIBLE);
            myFamilyContainer.setVisibility(GONE);
        }
    }

    public void showCustomServices(FamilyCustomServiceInfo info) {
        List<CustomServiceInfo> services = info.getServices();
        for (int i = 0; i < services.size(); i++) {
            CustomServiceInfo customServiceInfo = services.get(i);
            if (customServiceInfo.getType() == 1) {

            } else if (customServiceInfo.getType() == 2) {

            }
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family;
    }

    /**
     * A thin wrapper over toast, used for customer-service load errors.
     */
    public void showMessage(String message) {
        toast(message);
    }

    /**
     * Loads only the ranking and never touches the refresh spinner. An empty result hides the
     * whole star family section, and a non-empty one replaces the adapter data.
     */
    private void loadRankingFamilies() {
        getMvpPresenter().loadRankingList()
                .subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<RankingFamilyInfo> familyInfos) {
                        if (ListUtils.isEmpty(familyInfos)) {
                            starFamilyContainer.setVisibility(GONE);
                        } else {
                            starFamilyContainer.setVisibility(VISIBLE);
                            starFamilyAdapter.setNewData(familyInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A swipe runs the same reload as onResume, and the observer in refreshData clears the
        // spinner that the swipe started.
        refreshData();
    }



    /**
     * Wraps the banner and ranking requests in one Observable whose emitter both sets of callbacks
     * share. Each callback emits 1 whether it succeeds or fails. For example, a successful banner
     * load brings count to 1, and a failed ranking load then brings it to 2, which still stops the
     * spinner. No scheduler is applied to the outer Observable, so both requests start during
     * subscribe.
     */
    private void refreshData() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                getMvpPresenter().loadBanners()
                        .subscribe(new SingleObserver<List<FindBannerInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<FindBannerInfo> findBannerInfos) {
                                // The count is emitted before the banner views change. With an
                                // empty list the whole banner container is hidden rather than
                                // showing an empty pager.
                                emitter.onNext(1);
                                if (ListUtils.isEmpty(findBannerInfos)) {
                                    bannerContainer.setVisibility(GONE);
                                } else {
                                    bannerContainer.setVisibility(VISIBLE);

                                    plazaAdapter.setBanners(findBannerInfos);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                                // Errors still emit 1; without that, the count could never reach 2
                                // after a failure.
                                emitter.onNext(1);
                            }
                        });
                // The same handling as loadRankingFamilies, plus the count emission that the
                // refresh observer needs.
                getMvpPresenter().loadRankingList()
                        .subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<RankingFamilyInfo> familyInfos) {
                                emitter.onNext(1);
                                if (ListUtils.isEmpty(familyInfos)) {
                                    starFamilyContainer.setVisibility(GONE);
                                } else {
                                    starFamilyContainer.setVisibility(VISIBLE);
                                    starFamilyAdapter.setNewData(familyInfos);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                                emitter.onNext(1);
                            }
                        });
            }
        }).subscribe(new Observer<Integer>() {
            // Each refreshData call makes a new observer, so count and disposable belong to that
            // call alone, and overlapping refreshes each count their own pair of answers.
            Disposable disposable;
            int count = 0;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Integer value) {
                // stop refreshing once both the banner and the ranking requests have finished
                count += value;
                if (count == 2) {
                    refreshLayout.setRefreshing(false);
                    // Disposing after the second answer ends this subscription. The same
                    // Disposable was also added to mCompositeDisposable in onSubscribe.
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
