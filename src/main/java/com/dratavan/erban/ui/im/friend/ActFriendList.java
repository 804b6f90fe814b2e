/*
 * Hosts the contact list screen. It sets the layout and title, then puts a ContactListFragment
 * into the R.id.fl_friend_list container. The static start method opens the screen from a given
 * Context.
 */
package com.dratavan.erban.ui.im.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.fragment.ContactListFragment;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

@RequiresPresenter(BaseMvpPresenter.class)
public class ActFriendList extends BaseMvpActivity<MvpView, BaseMvpPresenter<MvpView>> implements MvpView {


    public static void start(Context context) {
        Intent intent = new Intent(context, ActFriendList.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_list);
        initTitleBar(getString(R.string.message_contact));
        Fragment fragment = ContactListFragment.newInstance();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier one, so adding it again would stack a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_friend_list,fragment).commit();
        }
    }
}
