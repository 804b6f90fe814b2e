/*
 * Shows a swipeable full-screen set of user photos with a "current/total" counter and closes on a
 * tap. onCreate must find the views first, then build the adapter from the intent extras
 * "photoList" and "position", and only then bind listeners, because the tap listener is set on
 * that adapter.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import io.realm.RealmList;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {

    private ShowPhotoActivity activity;
    private ViewPager viewPager;
    private TextView countView;
    private PhotoPagerAdapter adapter;
    private ArrayList<UserPhoto> photos;
    private int position;
    private RealmList<UserPhoto> photoList = new RealmList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        activity = this;
        initViews();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        // Keeps the counter in step with swipes, while the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    countView.setText(position + 1 + "/" + adapter.getCount());
                }
                countView.setText(position + 1 + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

        });
        adapter.setOnTapListener(new PhotoPagerAdapter.OnTapListener() {
            @Override
            public void onTap() {
                // Any tap on a photo closes the viewer.
                finish();
            }
        });
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void initData() {
        // A zero-based page index that defaults to 1 when the extra is absent, which opens the
        // second photo.
        position = getIntent().getIntExtra("position", 1);
        System.out.println("position===" + position);
        // The cast to ArrayList is needed because the extra comes back typed as Serializable.
        photos = (ArrayList<UserPhoto>) getIntent().getSerializableExtra("photoList");
        adapter = new PhotoPagerAdapter(activity, photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The counter is one-based, so position 2 with 5 photos shows "3/5".
        countView.setText(position + 1 + "/" + adapter.getCount());
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.tv_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }
}
