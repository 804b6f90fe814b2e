/*
 * Drives the hall member screen. It loads which permissions the current user actually holds, lets
 * the user leave the hall or remove a member, and builds the coloured confirmation texts for those
 * actions. Requests go through HallModel with the uid from AuthModel and the role from
 * HallManager, and report to a HallAuthView. The two hint builders make no request; they only
 * return styled text.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.view.HallAuthView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberPresenter extends BaseMvpPresenter<HallAuthView> {
    public void loadHallAuths() {
        // Both the viewer's uid and role type are sent, so the answer is specific to this user's
        // role.
        HallModel.get().getHallAuths(AuthModel.get().getCurrentUid(), HallManager.getInstance().getRoleType())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<AuthInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<AuthInfo> response) {
                        handleAuths(response);
                    }

                    private void handleAuths(List<AuthInfo> response) {
                        // Keeps only non-null entries whose code is in canHandleAuth and that the
                        // user owns. For example, a handled owned A, an unowned B, an owned but
                        // unhandled C and a null give just [A].
                        List<AuthInfo> authInfos = new ArrayList<>();
                        // Fetched once per response rather than once per item.
                        List<String> canHandleAuths = AuthInfo.canHandleAuth();
                        for (AuthInfo authInfo : response) {
                            if (authInfo != null) {
                                if (canHandleAuths.contains(authInfo.getCode())) {
                                    if (authInfo.isOwnAuth()) {
                                        authInfos.add(authInfo);
                                    }
                                }
                            }
                        }
                        // The result may be empty; the view then still gets the success callback,
                        // with an empty list.
                        getMvpView().getHallAuthsSuccess(authInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() == null) return;
                        getMvpView().getHallAuthsFail(e.getMessage());
                    }
                });
    }

    public void quitHall() {
        HallModel.get().quit(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        handleSuccess(response);
                    }

                    private void handleSuccess(String response) {
                        getMvpView().quitSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().quitFail(e.getMessage());
                    }
                });
    }

    public void removeMember(long erbanNo) {
        // Only the member's erbanNo is sent; no hall id goes with it.
        HallModel.get().removeFromHall(erbanNo)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        handleSuccess(response);
                    }

                    private void handleSuccess(String response) {
                        getMvpView().removeSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() == null) return;
                        getMvpView().removeFail(e.getMessage());
                    }
                });
    }

    public CharSequence buildQuitHint(Context context) {
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
        // Five pieces are appended in order; the two spans are coloured with appColor and the
        // plain text keeps the default colour.
        builder.appendText("退出将解除关系并")
                .appendSpan("退出群聊", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)))
                .appendText(", 此操作")
                .appendSpan("需要厅主审核",
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)))
                .appendText(", 你真的要退出吗?");
        return builder.build();
    }

    /**
     * Builds the remove confirmation for a manager (role 2) or an ordinary member (role 3). Any
     * other role gives an empty SpannableString with no spans. For roles 2 and 3, nick must be
     * non-null, because its length sets the span offsets.
     */
    public SpannableString buildRemoveHint(Context context, int roleType, String nick) {
        String text = "";
        if (roleType == 2) {
            text = nick + "为高管，移除将清除数据和权限并退出群聊，确认移除吗?";
        } else if (roleType == 3) {
            text = "移除" + nick + "将清除数据并退出群聊，\n确认移除吗?";
        }
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan fcsGray = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_333333));
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor));
        if (roleType == 2) {
            // The text starts with the nick. For a nick "Tom", 0..3 gets appColor and 3..end
            // color_333333.
            ss.setSpan(fcsRed, 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcsGray, nick.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (roleType == 3) {
            // The prefix "移除" is exactly two characters, which is why the offsets are 2 and
            // nick.length()+2. For "Tom": 0..2 is grey, 2..5 is appColor, and 5..end is grey.
            // Changing the prefix means changing these offsets.
            ss.setSpan(fcsGray, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcsRed, 2, nick.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_333333)),
                    nick.length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
