/*
 * Loads the data for the mentoring relationship screen from the MentoringRelationshipModel
 * singleton and passes each result, or the error message, to the attached view. refresh starts
 * four independent requests: whether an apprentice can be picked up, the results marquee, the
 * first page of the master/apprentice list and the ranking. Their callbacks can arrive in any
 * order. Each stream is bound to the presenter's DESTROY event, so no callbacks run after
 * teardown. The master/apprentice list is paged through masterApprenticePage;
 * reloadMasterApprentices resets it to 1, and each non-empty page moves it forward.
 */
package com.dratavan.tutu.mentoring_relationship.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.mentoring_relationship.view.IMentoringRelationshipView;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MentoringRelationshipPresenter extends BaseMvpPresenter<IMentoringRelationshipView> {

    private volatile AtomicInteger rankingPage = new AtomicInteger(1);
    /**
     * Next page of the master/apprentice list to request. It starts at 1 and only moves forward
     * when a page comes back non-empty, so after an empty page the next load asks for the same
     * page again.
     */
    private volatile AtomicInteger masterApprenticePage = new AtomicInteger(1);

    /**
     * 刷新页面数据
     */
    public void refresh() {
        rankingPage.set(1);
        //是否可以收徒
        MentoringRelationshipModel.get().canPickUpApprentice()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((info, throwable) -> {
                    if (throwable == null) {
                        getMvpView().onLoadTitle(info);
                    } else {
                        getMvpView().onGetDataFail(throwable.getMessage());
                    }
                });

        //获取出师成果展示
        MentoringRelationshipModel.get().resultDisplay(1)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((marqueeVos, throwable) -> {
                    if (throwable == null) {
                        getMvpView().onGetResultsMarquee(marqueeVos, 1);
                    } else {
                        getMvpView().onGetDataFail(throwable.getMessage());
                    }
                });
        // Resets the list paging to page 1 before loading, so a refresh always starts the list
        // from its first page.
        reloadMasterApprentices();
        //获取排行榜
        MentoringRelationshipModel.get().getMentoringRankingData(1, 1)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((info, throwable) -> {
                    if (throwable == null) {
                        // A successful ranking response can be null; in that case the view gets no
                        // ranking callback at all.
                        if (info != null) {
                            getMvpView().onGetRankingData(info.getMasterVos());
                        }
                    } else {
                        getMvpView().onGetRankingDataFail(throwable.getMessage());
                    }
                });
    }

    /**
     * Asks the model to pick an apprentice. On success the returned uid is stored in the model as
     * the most recent apprentice. A later failure with CODE_LESS_THAN_FIVE_MINUTE then hands that
     * stored uid to the view, together with the server message. A FailReasonException with any
     * other code gives the view no callback, and other errors go to onGetDataFail.
     */
    public void requestPickUpApprentice() {
        MentoringRelationshipModel.get().requestToPickUpApprentice()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((aLong, throwable) -> {
                    if (throwable == null) {
                        MentoringRelationshipModel.get().setRecentApprenticeUid(String.valueOf(aLong));
                        getMvpView().onGetApprentice(aLong);
                    } else {
                        if (throwable instanceof FailReasonException) {
                            if (((FailReasonException) throwable).getCode() == MentoringRelationshipModel.CODE_LESS_THAN_FIVE_MINUTE) {
                                getMvpView().onGetApprenticeFail(MentoringRelationshipModel.get().getRecentApprenticeUid(),
                                        throwable.getMessage());
                            }
                        } else {
                            getMvpView().onGetDataFail(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Unlike the other calls, this one returns the Single, so the caller subscribes and handles
     * the result; the DESTROY binding still applies.
     */
    public Single<String> releaseRelationship(long masterUid, long apprenticeUid) {
        return MentoringRelationshipModel.get().releaseMentoringRelationship(masterUid, apprenticeUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public void reloadMasterApprentices() {
        masterApprenticePage.set(1);
        loadMasterApprentices();
    }

    public void loadMasterApprentices() {
        MentoringRelationshipModel.get().getMyMasterAndApprenticesList(masterApprenticePage.get())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((mentoringRelationshipInfo, throwable) -> {
                    if (throwable == null) {
                        // The view is told which page was just loaded. After
                        // reloadMasterApprentices it gets page 1, and only then is the counter
                        // moved to 2, if the list had items.
                        getMvpView().onGetMyMasterAndApprenticeData(mentoringRelationshipInfo, masterApprenticePage.get());
                        if (!ListUtils.isEmpty(mentoringRelationshipInfo)) {
                            masterApprenticePage.incrementAndGet();
                        }
                    } else {
                        // On failure the counter is left unchanged, so calling
                        // loadMasterApprentices again retries the same page.
                        getMvpView().onGetMyMasterAndApprenticeDataFail(throwable.getMessage(), masterApprenticePage.get());
                    }
                });
    }
}
