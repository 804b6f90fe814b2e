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

import io.reactivex.ac;
import io.reactivex.b.g;
import io.reactivex.b.h;
import io.reactivex.disposables.a;
import io.reactivex.y;

/**
 * @see com.dratavan.erban.home.view.FamilyView
 */
public class FamilyHomePresenter extends BaseMvpPresenter<FamilyView> {

    /**
     * Caches the family last loaded or pushed by an update event; the event handlers and the join
     * helpers read its id.
     */
    private FamilyInfo family;
    private a disposables;

    public FamilyInfo getFamily() {
        return family;
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Must exist before subscribeEvents, which passes it to every EventHelper.subscribe call;
        // onDestroyPresenter disposes it.
        disposables = new a();

        subscribeEvents();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    private void subscribeEvents() {
        EventHelper.subscribe(FamilyCurrencyUpdateEvent.class, disposables,
                new g<FamilyCurrencyUpdateEvent>() {
                    @Override
                    public void accept(FamilyCurrencyUpdateEvent update) throws Exception {
                        onCurrencyUpdate(update);
                    }

                    private void onCurrencyUpdate(FamilyCurrencyUpdateEvent update) throws Exception {
                        // Reloads by the cached family id, so family must be loaded before this
                        // event arrives.
                        getMvpView().reloadMyFamilyInfo(family.getFamilyId());
                    }
                });
        EventHelper.subscribe(FamilyUpdateEvent.class, disposables,
                new g<FamilyUpdateEvent>() {

                    @Override
                    public void accept(FamilyUpdateEvent update) throws Exception {
                        onFamilyUpdate(update);
                    }

                    private void onFamilyUpdate(FamilyUpdateEvent update) throws Exception {

                        // Only an update for the shown family replaces the cache and the view; a
                        // null family info closes the view only when enterStatus is 1.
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
                new g<FamilyMemberUpdateEvent>() {

                    @Override
                    public void accept(FamilyMemberUpdateEvent update) throws Exception {
                        onMemberUpdate(update);
                    }

                    private void onMemberUpdate(FamilyMemberUpdateEvent update) throws Exception {

                        getMvpView().reloadMyFamilyInfo(family.getFamilyId());
                    }
                });
    }

    public y<FamilyInfo> loadFamilyHome(String familyId) {
        return FamilyModel.Instance().loadFamilyHomeInfo(familyId)
                .a(this.<FamilyInfo>bindUntilEvent(PresenterEvent.DESTROY))
                .a(new h<FamilyInfo, ac<? extends FamilyInfo>>() {

                    @Override
                    public ac<? extends FamilyInfo> apply(FamilyInfo familyInfo
                    ) throws Exception {
                        // Cached so the event handlers and applyJoinFamily2 can use its id later.
                        family = familyInfo;
                        return y.a(family);
                    }
                });
    }

    public y<String> exitFamily2() {
        return FamilyModel.Instance().exitFamily()
                .a(this.<String>bindUntilEvent(PresenterEvent.DESTROY));
    }

    public y<String> applyJoinFamily2(String reason) {
        // With no family loaded yet this fails with an error instead of calling the server.
        if (family == null)
            return y.a(new Exception("没有家族数据!"));
        return FamilyModel.Instance().applyJoinFamily(family.getFamilyId(), reason)
                .a(this.<String>bindUntilEvent(PresenterEvent.DESTROY));
    }

    public y<String> joinFamilyGroup2(String yid, String inviteCode) {
        return FamilyModel.Instance().joinFamilyGroup(yid, inviteCode)
                .a(this.<String>bindUntilEvent(PresenterEvent.DESTROY))
                .a(new h<String, ac<? extends String>>() {

                    @Override
                    public ac<? extends String> apply(String s
                    ) throws Exception {
                        // After joining, the view reloads the shown family through the cached
                        // family's id.
                        getMvpView().reloadMyFamilyInfo(family.getFamilyId());
                        return y.a(s);
                    }
                });
    }

    /**
     * yid is sent as its decimal string.
     */
    public y<String> inviteUser(long yid) {
        return FamilyModel.Instance().inviteIntoFamily(String.valueOf(yid))
                .a(this.<String>bindUntilEvent(PresenterEvent.DESTROY));
    }
}
