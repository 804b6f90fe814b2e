/*
 * Fetches one page of members not yet in the given team, filtered by a search key, by forwarding
 * to the family model with a fixed page size of 10.
 */
package com.dratavan.erban.team.viewmodel;

import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.model.FamilyModel;

import io.reactivex.Single;

public class TeamInviteViewModel extends BaseViewModel {
    public Single<RespFamilymember> queryNotInTeamMembers(String teamId, String queryKey, int pageNum) {
        return FamilyModel.Instance().getNotInTeamMember(teamId, queryKey, pageNum, 10);
    }
}
