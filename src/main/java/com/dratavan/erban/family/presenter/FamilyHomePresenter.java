/*
 * Backs the family home screen. loadFamilyHome fetches a family and caches it in family, and the
 * other calls and event handlers work from that cached copy. Three event subscriptions are
 * registered into a CompositeDisposable in onCreatePresenter and disposed in onDestroyPresenter.
 * Currency and member updates ask the view to reload by the cached id, and a family update either
 * replaces the cache or closes the screen. exitFamily, applyJoinFamily, joinFamilyGroup and
 * inviteUser return Singles bound to presenter destroy for the caller to subscribe to.
 */
package com.dratavan.erban.family.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.FamilyView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.dratavan.xchat_android_core.family.event.FamilyMemberUpdateEvent;
import com.dratavan.xchat_android_core.family.event.FamilyUpdateEvent;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.event.EventHelper;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

/**
 * @see com.dratavan.erban.home.view.FamilyView
 */
public class FamilyHomePresenter extends BaseMvpPresenter<FamilyView> {

    /**
     * Null until a loadFamilyHome Single succeeds; every event handler returns early while it is
     * null.
     */
    private FamilyInfo family;
    private CompositeDisposable disposables;

    public FamilyInfo getFamily() {
        return family;
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Created before subscribeEvents, which adds all three subscriptions to it.
        disposables = new CompositeDisposable();

        subscribeEvents();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            // Ends all three event subscriptions at once.
            disposables.dispose();
            disposables = null;
        }
    }

    private void subscribeEvents() {
        EventHelper.subscribe(FamilyCurrencyUpdateEvent.class, disposables,
                new Consumer<FamilyCurrencyUpdateEvent>() {
                    @Override
                    public void accept(FamilyCurrencyUpdateEvent update) throws Exception {
                        onCurrencyUpdate(update);
                    }

                    private void onCurrencyUpdate(FamilyCurrencyUpdateEvent update) throws Exception {
                        // Reloads by the cached family id; ignored until family has been loaded.
                        if (family == null) return;
                        getMvpView().reloadMyFamilyInfo(family.getFamilyId());
                    }
                });
        EventHelper.subscribe(FamilyUpdateEvent.class, disposables,
                new Consumer<FamilyUpdateEvent>() {

                    @Override
                    public void accept(FamilyUpdateEvent update) throws Exception {
                        onFamilyUpdate(update);
                    }

                    private void onFamilyUpdate(FamilyUpdateEvent update) throws Exception {
                        if (family == null) return;

                        // Matches by id. With cached id "A", an event carrying family "A" replaces
                        // the cache and redraws, and one carrying "B" is ignored. An event with no
                        // family closes the screen only when the cached enterStatus is 1.
                        if (update.getFamilyInfo() != null && family.getFamilyId().equals(update
                                .getFamilyInfo().getFamilyId())) {
                            family = update.getFamilyInfo();
                            getMvpView().onLoadData(update.getFamilyInfo());
                        } else if (update.getFamilyInfo() == null && family.getEnterStatus() == 1) {

                            getMvpView().close();
                        }
                    }
                });

        EventHelper.subscribe(FamilyMemberUpdateEvent.class, disposables,
                new Consumer<FamilyMemberUpdateEvent>() {

                    @Override
                    public void accept(FamilyMemberUpdateEvent update) throws Exception {
                        onMemberUpdate(update);
                    }

                    private void onMemberUpdate(FamilyMemberUpdateEvent update) throws Exception {
                        if (family == null) return;

                        // Same reload as a currency update, by the cached id.
                        getMvpView().reloadMyFamilyInfo(family.getFamilyId());
                    }
                });
    }

    public Single<FamilyInfo> loadFamilyHome(String familyId) {
        // Each successful load overwrites the cache, so the handlers follow the last family
        // loaded.
        return FamilyModel.Instance().loadFamilyHomeInfo(familyId)
                .compose(this.<FamilyInfo>bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<FamilyInfo, SingleSource<? extends FamilyInfo>>() {

                    @Override
                    public SingleSource<? extends FamilyInfo> apply(FamilyInfo familyInfo
                    ) throws Exception {
                        // Cached so the event handlers and applyJoinFamily can use its id later.
                        family = familyInfo;
                        return Single.just(family);
                    }
                });
    }

    public Single<String> exitFamily() {
        // Only forwards the request; the cached family is left as it is.
        return FamilyModel.Instance().exitFamily()
                .compose(this.<String>bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> applyJoinFamily(String reason) {
        // Needs loadFamilyHome to have succeeded; otherwise it returns an error Single and sends
        // no request.
        if (family == null)
            return Single.error(new Exception("没有家族数据!"));
        return FamilyModel.Instance().applyJoinFamily(family.getFamilyId(), reason)
                .compose(this.<String>bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> joinFamilyGroup(String yid, String inviteCode) {
        return FamilyModel.Instance().joinFamilyGroup(yid, inviteCode)
                .compose(this.<String>bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<String, SingleSource<? extends String>>() {

                    @Override
                    public SingleSource<? extends String> apply(String s
                    ) throws Exception {
                        // Reads the cached family, so loadFamilyHome must have succeeded before
                        // this Single is subscribed.
                        getMvpView().reloadMyFamilyInfo(family.getFamilyId());
                        return Single.just(s);
                    }
                });
    }

    public Single<String> inviteUser(long yid) {
        // The numeric id is passed to the model as its decimal string.
        return FamilyModel.Instance().inviteIntoFamily(String.valueOf(yid))
                .compose(this.<String>bindUntilEvent(PresenterEvent.DESTROY));
    }
}
