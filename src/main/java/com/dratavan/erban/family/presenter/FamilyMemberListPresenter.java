/*
 * Loads the members of the user's family in pages of 20, asks the view to reload whenever a
 * FamilyMemberUpdateEvent arrives, and wraps the kick-out and currency transfer calls. pageIndex
 * and loading are shared by the refresh and load-more paths. requestFamilyMembers sets loading as
 * soon as it builds the Single, and the success or error step clears it. Each returned Single must
 * therefore be subscribed for later requests to go through.
 */
package com.dratavan.erban.family.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyMemberView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.event.EventHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FamilyMemberListPresenter extends BaseMvpPresenter<FamilyMemberView> {

    /**
     * Created in onCreatePresenter to hold the event subscription, which onDestroyPresenter
     * disposes.
     */
    private CompositeDisposable disposables;

    private int pageIndex = 1;
    private boolean loading = false;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Must exist before subscribeMemberUpdates runs, since that registers into it.
        disposables = new CompositeDisposable();
        subscribeMemberUpdates();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (null != disposables) {
            disposables.dispose();
            disposables.dispose();
        }
    }

    //监听家族成员更新事件
    private void subscribeMemberUpdates() {
        EventHelper.subscribe(FamilyMemberUpdateEvent.class, disposables, new Consumer<FamilyMemberUpdateEvent>() {
            @Override
            public void accept(FamilyMemberUpdateEvent event) throws Exception {
                // Every event triggers a full reload on the view, whatever the event carries.
                getMvpView().reloadFamilyMember();
            }
        });
    }


    /**
     * Resets to page 1 only when idle; while a request is in flight the page is left alone, and
     * requestFamilyMembers answers with the busy error.
     */
    public Single<RespFamilymember> refreshFamilyMembers() {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();

        if (null == myFamily) {
            return Single.error(new Throwable("没有家族信息"));
        }

        if (!loading) {
            pageIndex = 1;
        }

        return requestFamilyMembers(myFamily.getFamilyId(), pageIndex);
    }

    /**
     * Requests pageIndex as left by the last success, for example 3 after pages 1 and 2 have
     * loaded.
     */
    public Single<RespFamilymember> loadMoreFamilyMembers() {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();

        if (null == myFamily) {
            return Single.error(new Throwable("没有家族信息"));
        }

        return requestFamilyMembers(myFamily.getFamilyId(), pageIndex);
    }

    /**
     * page is written to pageIndex before sending. A success advances it by one, while an error
     * leaves it so the same page is requested again.
     */
    private Single<RespFamilymember> requestFamilyMembers(String familyId, int page) {
        if (loading) {
            return Single.error(new Throwable("正在加载,请稍后..."));
        }
        pageIndex = page;
        loading = true;

        return FamilyModel.Instance().loadFamilyMemberList(familyId, String.valueOf(pageIndex), String.valueOf(20))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<RespFamilymember>>() {
                    @Override
                    public SingleSource<RespFamilymember> apply(RespFamilymember respFamilymember) throws Exception {
                        loading = false;
                        pageIndex++;
                        return Single.just(respFamilymember);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                    }
                });
    }

    /**
     * May return null when the user has no family, as the null checks in the other methods show.
     */
    public FamilyInfo getFamilyInfo() {
        return FamilyModel.Instance().getMyFamily();
    }

    //踢出家族
    public Single<String> kickOutMember(FamilyMemberInfo data) {
        if (null == data) {
            return Single.error(new Throwable("没有成员信息"));
        }
        return FamilyModel.Instance().kickOutFamily(String.valueOf(data.getUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    //转移家族币
    public Single<String> transferMemberCurrency(FamilyMemberInfo data, double currency) {
        return FamilyModel.Instance().transferCurrency(String.valueOf(data.getUid()), currency)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
