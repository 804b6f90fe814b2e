/*
 * Holds the three PK settings chosen on screen and turns them into PK requests on PkModel. Each
 * setting starts at -1, meaning not chosen yet. openAndCreatePK fails early while any setting is
 * still -1; otherwise it opens PK mode and, once that succeeds, creates the PK with both user
 * lists. closePk and createPK2 go straight to the model.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.view.RoomBasicView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 创建PK的Presenter，处理创建Pk，关闭PK操作
 */

public class CreatePKPresenter extends BaseMvpPresenter<RoomBasicView> {
    
    //PK 模式
    private int pkMode = -1;
    
    //PK 的投票模式
    private int voteMode = -1;
    
    //PK的时间
    private long pkTime = -1;
    
    
    public int getPkMode() {
        return pkMode;
    }
    
    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }
    
    public int getVoteMode() {
        return voteMode;
    }
    
    public void setVoteMode(int voteMode) {
        this.voteMode = voteMode;
    }
    
    public long getPkTime() {
        return pkTime;
    }
    
    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }
    
    /**
     * 先开启Pk模式，再创建PK
     */
    public Single<String> openAndCreatePK(List<UserInfo> firstUsers, List<UserInfo> secondUsers) {
        // The checks run in order, so only the first unset setting is reported, and no request is
        // sent when any check fails.
        if (pkMode == -1) {
            return Single.error(new Throwable("请选择Pk 模式"));
        }
        if (voteMode == -1) {
            return Single.error(new Throwable("请选择PK的投票模式"));
        }
        if (pkTime == -1) {
            return Single.error(new Throwable("请选择PK的时间"));
        }
        
        return PkModel.get()
                .openPKMode()
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        // The fields are read here, when the open call succeeds, not when
                        // openAndCreatePK was called, so a setter called in between changes what
                        // is sent. The string returned by the open step is ignored.
                        return PkModel.get().createPK(pkMode, voteMode, pkTime, firstUsers, secondUsers);
                        
                    }
                });
    }
    
    /**
     * 关闭Pk 模式
     */
    public Single<String> closePk(){
        return PkModel.get().closePKMode();
    }
    
    /**
     * 直接创建PK，不先开启Pk模式
     */
    public Single<String> createPK2(List<UserInfo> firstUsers, List<UserInfo> secondUsers) {
        // Sends the current settings without the -1 checks of openAndCreatePK and without opening
        // PK mode first.
        return PkModel.get().createPK(pkMode, voteMode, pkTime, firstUsers, secondUsers);
    }
    
    
}
