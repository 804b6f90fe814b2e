/*
 * Sends a monster attack and refreshes the wallet, publishing results into walletState and
 * attackState for observers. attackMonster hands its callback to onAttackResult. On success, that
 * method reloads the wallet, records status 1 and then posts a chat room message built from the
 * attack info. A server-reported failure records status 2 with the server's code and message. A
 * thrown error records status 3 with code -1.
 */
package com.dratavan.erban.monsterhunting.viewmodel;

import android.util.Log;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.erban.monsterhunting.state.MonsterAttackState;
import com.dratavan.erban.monsterhunting.state.WalletState;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.monsterhunting.model.MonsterHuntingModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

import java.util.Locale;

/**
 * <p> 打怪ViewModel。 </p>
 *
 */
public class MonsterHuntingViewModel extends BaseViewModel {

    private static final String TAG = "MonsterHuntingViewModel";

    /**
     * Both are created once and changed in place, never replaced, so bindings that observe them
     * stay attached for the life of the view model.
     */
    public WalletState walletState = new WalletState();
    public MonsterAttackState attackState = new MonsterAttackState();

    public void attackMonster(String roomId, String monsterId, String costGearId) {
        MonsterHuntingModel.get().attackMonster(roomId, monsterId, costGearId)
                .subscribe((serviceResult, t) -> onAttackResult(serviceResult, t));
    }

    /**
     * A non-null t wins and the result is not inspected; otherwise success is decided by
     * serviceResult.isSuccess().
     */
    private void onAttackResult(ServiceResult<MonsterAttackInfo> serviceResult, Throwable t) throws Exception {
        if (t == null) {
            if (serviceResult != null && serviceResult.isSuccess()) {
                MonsterAttackInfo attackInfo = serviceResult.getData();
                loadWalletInfo();
                updateAttackState(serviceResult.getCode(), null, attackInfo, 1);
                // The message is sent after attackState already shows status 1, so the attack
                // counts as successful whether or not the message is delivered.
                MonsterHuntingModel.get().sendMonsterHuntingMagicMessage(attackInfo)
                        .subscribe((chatRoomMessage, throwable) -> {
                            onMagicMessageSent(chatRoomMessage, throwable);
                        });
            } else if (serviceResult != null && !serviceResult.isSuccess()) {
                Log.e(TAG, String.format(Locale.getDefault(), "attackMonster: code:%s, message: %s", serviceResult.getCode(), serviceResult.getMessage()));
                updateAttackState(serviceResult.getCode(), serviceResult.getErrorMessage(), null, 2);
            } else {
                updateAttackState(-1, serviceResult.getErrorMessage(), null, 3);
            }
        } else {
            Log.e(TAG, "attackMonster failed", t);
            updateAttackState(-1, t.getMessage(), null, 3);
        }
    }

    /**
     * Static because it touches no view-model state; a delivered message is handed back to the
     * model, otherwise the error's stack trace is printed.
     */
    private static void onMagicMessageSent(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
        if (chatRoomMessage != null) {
            MonsterHuntingModel.get().onSendMonsterAttackMessageSuccess(chatRoomMessage);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * Status is written last because it is the only setter that notifies, so observers reacting to
     * it read code, message and info already updated. Passing null attackInfo on failure clears
     * info left by an earlier success.
     */
    private void updateAttackState(
            int code,
            String errorMessage,
            MonsterAttackInfo attackInfo,
            int state) {
        attackState.setCode(code);
        attackState.setErrorMessage(errorMessage);
        attackState.setAttackInfo(attackInfo);
        attackState.setStatus(state);
    }

    public void loadWalletInfo() {
        PayModel.get().getMyRemoteWalletInfo()
                .subscribe((walletInfo, throwable) -> onWalletInfoLoaded(walletInfo, throwable));
    }

    /**
     * A callback with neither walletInfo nor throwable leaves walletState untouched. A failure
     * lowers the ready flag but keeps the previously stored walletInfo.
     */
    private void onWalletInfoLoaded(WalletInfo walletInfo, Throwable throwable) throws Exception {
        if (walletInfo != null) {
            walletState.setWalletInfo(walletInfo);
            walletState.setWalletReady(true);
        } else if (throwable != null) {
            walletState.setWalletReady(false);
        }
    }
}
