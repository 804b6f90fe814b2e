/*
 * Backs the family screen. It caches the current user's family from FamilyModel, shows it on
 * FamilyInfoView, and returns Singles for the ranking list, the banners and the customer-service
 * lookups, which the caller subscribes to. onCreatePresenter must run first, because it creates
 * the CompositeDisposable that holds the FamilyUpdateEvent subscription. Each such event re-reads
 * the family and pushes it to the view. onDestroyPresenter disposes that container, which ends the
 * subscription.
 */
package com.dratavan.erban.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.FamilyInfoView;
import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FindBannerInfo;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.event.FamilyUpdateEvent;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.event.EventHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class FamilyFragmentPresenter extends BaseMvpPresenter<FamilyInfoView> {

    /**
     * Holds only the FamilyUpdateEvent subscription; the Singles returned below are bound to the
     * DESTROY event instead.
     */
    private CompositeDisposable disposable;

    private FamilyInfo familyInfo = null;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Created before subscribing, because the event subscription below is registered into this
        // container.
        disposable = new CompositeDisposable();
        subscribeFamilyUpdates();

    }

    @Override
    public void onResumePresenter() {
        super.onResumePresenter();
        Logger.e("onResumePresenter     ~~~");
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Nulled after disposal, so a second destroy call skips the dispose.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void subscribeFamilyUpdates() {
        // Every FamilyUpdateEvent triggers refreshFamily until the container is disposed.
        EventHelper.subscribe(FamilyUpdateEvent.class, disposable, new Consumer<FamilyUpdateEvent>() {
            @Override
            public void accept(FamilyUpdateEvent familyUpdateEvent) throws Exception {
                onFamilyUpdated(familyUpdateEvent);
            }

            public void onFamilyUpdated(FamilyUpdateEvent event) throws Exception {
                refreshFamily();
            }
        });
    }

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public void refreshFamily() {
        // Reads FamilyModel's current family synchronously, without a request, and keeps it so
        // getFamilyInfo returns what the view last received.
        familyInfo = FamilyModel.Instance().getMyFamily();
        getMvpView().showFamilyInfo(familyInfo);
    }

    public Single<List<RankingFamilyInfo>> loadRankingList() {
        // Requests the ranking with the fixed arguments 1, "1" and "6"; the flatMap only unwraps
        // the response into its family list.
        return FamilyModel.Instance().loadFamilyRankingList(1, String.valueOf(1), String.valueOf(6))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilyRankList, SingleSource<? extends List<RankingFamilyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<RankingFamilyInfo>> apply(RespFamilyRankList respFamilyRankList) throws Exception {
                        return extractRankingList(respFamilyRankList);
                    }

                    public SingleSource<? extends List<RankingFamilyInfo>> extractRankingList(RespFamilyRankList rankList) throws Exception {
                        return Single.just(rankList.getFamilys());
                    }
                });
    }

    public Single<String> getContactUid() {
        FamilyCustomServiceInfo customServiceInfo = FamilyModel.Instance().getCustomServiceInfo();
        // With no customer-service info held, the method returns an error Single before reaching
        // the loop.
        if (customServiceInfo == null) {
            return Single.error(new Throwable("没找到客服"));
        }

        String uid = "";
        // Scans every service entry; if more than one has type 1, the last one's uid is kept.
        for (int i = 0; i < customServiceInfo.getServices().size(); i++) {
            if (customServiceInfo.getServices().get(i).getType() == 1)
                uid = customServiceInfo.getServices().get(i).getUid();
        }
        // Covers both cases, no type-1 entry and a type-1 entry with an empty or null uid; either
        // one yields an error Single.
        if (TextUtils.isEmpty(uid)) {
            return Single.error(new Throwable("没找到对应的联系方式"));
        }

        return Single.just(uid);
    }

    public Single<List<FindBannerInfo>> loadBanners() {
        return FamilyModel.Instance().loadFamilyBanner()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * 获取公会的客服信息,废弃
     */
    @Deprecated
    public Single<FamilyCustomServiceInfo> loadCustomServiceInfo() {
        return FamilyModel.Instance().loadFamilyCustomServiceInfo()
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
