/*
 * Creates a hall team for the current hall through HTeamModel and reports the outcome to a
 * CreateHallTeamView. The chosen members are sent as a comma-separated string of uids, and the
 * request is tied to the presenter's lifecycle so it is dropped on DESTROY.
 */
package com.dratavan.erban.module_hall.team.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.team.view.CreateHallTeamView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

public class CreateHallTeamPresenter extends BaseMvpPresenter<CreateHallTeamView> {

    /**
     * Builds the member string, then issues the request. The pos value is passed through to
     * HTeamModel unchanged.
     */
    public void createHTeam(String teamName, String introduce, List<MemberInfo> memberInfos,int pos) {
        // Joins the uids with commas and no trailing separator. For members with uids 10, 20 and
        // 30 the result is "10,20,30", and an empty list gives "".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < memberInfos.size(); i++) {
            sb.append(memberInfos.get(i).getUid());
            if (i < memberInfos.size() - 1) {
                sb.append(",");
            }
        }

        // The hall id comes from the HallManager singleton at call time. bindUntilEvent(DESTROY)
        // ends the subscription when the presenter is destroyed, so no callback runs after that.
        HTeamModel.get().createHTeam(HallManager.getInstance().getHallId(), teamName, introduce,
                sb.toString(),pos)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<HTeamInfo>() {
                    @Override
                    public void onSuccess(HTeamInfo data) {
                        getMvpView().onCreateHTeamSuccess(data);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        // Skips the report when no view is attached.
                        if (getMvpView() == null){return;}
                        getMvpView().onCreateHTeamFailed(errorMsg);
                    }
                });

    }
}
