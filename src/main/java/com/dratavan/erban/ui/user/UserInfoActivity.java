/*
 * Hosts a UserDetailFragment for one user and is launched through the nested Navigator. Navigator
 * packs the user id, a search flag and a "from" value into the intent, and init reads the id and
 * flag back to create the fragment.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.content.Intent;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.UserInfoActivityBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.family.view.activity.FamilyMemberListActivity;
import com.dratavan.erban.family.view.activity.FamilyMemberSearchActivity;
import com.dratavan.erban.home.fragment.UserDetailFragment;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.activity_user_info)
public class UserInfoActivity extends BaseBindingActivity<UserInfoActivityBinding> {

    private long userId;

    @Override
    protected void init() {
        StatusBarUtils.setStatusBarStyle(this, false);
        // A missing extra gives 0, which is passed to the fragment unchanged.
        userId = getIntent().getLongExtra("userId", 0);
        boolean isSearch = getIntent().getBooleanExtra("is_search", false);
        // Using replace rather than add keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                UserDetailFragment.newInstance(userId, true, isSearch)).commit();
    }

    public static final class Navigator {

        public static final String TAG = UserInfoActivity.class.getSimpleName();

        public static void start(Context context, long userId) {
            // The one-argument form opens the profile with the search flag off.
            start(context, userId, false);
        }

        public static void start(Context context, long userId, boolean isSearch) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("userId", userId);
            // Launches from the three family screens are tagged with 2, and every other context
            // with 1.
            if (context instanceof FamilyHomeActivity || context instanceof FamilyMemberListActivity || context instanceof FamilyMemberSearchActivity) {
                intent.putExtra("from", 2);
            } else {
                intent.putExtra("from", 1);
            }
            intent.putExtra("is_search", isSearch);
            context.startActivity(intent);
        }
    }

}
