/*
 * Binds the four views of MusicListActivity by id into its fields and clears them again on unbind.
 */
package com.dratavan.tutu.music.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dratavan.erban.R;

public class MusicListActivity_ViewBinding implements Unbinder {
  private MusicListActivity target;

  public MusicListActivity_ViewBinding(MusicListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the expected
    // type, naming the field in the message.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.stl_music_list, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_music_list, "field 'viewPager'", ViewPager.class);
    target.addMusicIcon = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'addMusicIcon'", ImageView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail with the exception above instead of running
    // again.
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
    target.addMusicIcon = null;
    target.backIcon = null;
  }
}
