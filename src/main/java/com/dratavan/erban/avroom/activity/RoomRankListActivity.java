/*
 * Shows two ranking pages for the current room, charm first and contribution second, in a
 * ViewPager, with tab labels and a back button that share one click listener. Selecting a page, by
 * swipe or by tab tap, writes its index into the binding's tabType so the layout can mark the
 * active tab. AVRoomActivity.setBackBg builds the background from the current room info. The SVGA
 * callback then switches between the static image and the animation, depending on whether playback
 * finished or failed.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.fragment.RoomCharmTabFragment;
import com.dratavan.erban.avroom.fragment.RoomContributeTabFragment;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.SvgaBannerBinding;
import com.dratavan.erban.svga.SvgaInfo;
import com.dratavan.erban.svga.SvgaView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(layoutId = R.layout.activity_room_rank_list)
public class RoomRankListActivity extends BaseBindingActivity<SvgaBannerBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomRankListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mBinding.setClickListener(this);
        // The list is built once, and getItem returns these same instances rather than new ones.
        // Index 0 is charm and 1 is contribution, which matches the tab clicks in onClick.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(RoomCharmTabFragment.newInstance());
        fragments.add(new RoomContributeTabFragment());
        mBinding.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 or 1 goes into the binding, so the tab highlight follows both swipes
                // and tab taps.
                mBinding.setTabType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBinding.svgaBackground.setCallback(new SvgaView.PlaybackCallback() {
            @Override
            public void onStart(SvgaView view, SvgaInfo svgaInfo) {

            }

            @Override
            public void onRepeat(SvgaView view, SvgaInfo svgaInfo) {

            }

            @Override
            public void onFinished(SvgaView view, SvgaInfo svgaInfo) {
                // A finished playback keeps the animation view and hides the static image, and a
                // failed one does the reverse, so after either outcome exactly one of the two
                // views is visible.
                mBinding.bgImage.setVisibility(View.GONE);
                mBinding.svgaBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(SvgaView view, SvgaInfo svgaInfo) {
                mBinding.bgImage.setVisibility(View.VISIBLE);
                mBinding.svgaBackground.setVisibility(View.GONE);
            }
        });
        // Called after the callback is attached, so if this starts a playback, its outcome reaches
        // the handlers above.
        AVRoomActivity.setBackBg(this, AvRoomDataManager.get().mCurrentRoomInfo,
                mBinding.bgImage, mBinding.svgaBackground, mBinding.divider);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, then the id switch; ids not listed are ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_charm_tab:
                mBinding.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_contribute_tab:
                mBinding.viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any queued animations and detaches the callback so the view stops referring to
        // this activity's binding after destroy.
        mBinding.svgaBackground.clearQueue();
        mBinding.svgaBackground.setCallback(null);
    }
}
