/*
 * Fetches a ranking list of families and unwraps the response to its plain list of
 * RankingFamilyInfo entries. The public method only delegates to the private loader. The loader
 * calls FamilyModel with fixed arguments, the same as FamilyPlazaPresenter except 20 in place of
 * 6, so this presenter keeps no paging state.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyNoticeView;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

public class FamilyListPresenter extends BaseMvpPresenter<FamilyNoticeView> {

    public Single<List<RankingFamilyInfo>> getFamilyRankList() {
        return loadFamilyRankList();
    }

    private Single<List<RankingFamilyInfo>> loadFamilyRankList() {
        return FamilyModel.Instance().loadFamilyRankingList(
                2, String.valueOf(1), String.valueOf(20))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilyRankList, SingleSource<? extends List<RankingFamilyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<RankingFamilyInfo>> apply(RespFamilyRankList respFamilyRankList) throws Exception {
                        return Single.just(respFamilyRankList.getFamilys());
                    }
                });
    }

}
