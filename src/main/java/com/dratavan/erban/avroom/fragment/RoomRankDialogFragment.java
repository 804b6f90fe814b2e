/*
 * Bottom-anchored dialog that hosts ranking pages in a ViewPager; when first built it holds a
 * single RoomRankListFragment. It registers itself with that page through setListener and
 * setCallback, so the page can close the dialog through onRankDismissed or change pages through
 * switchPage. The room owner's uid is read from the arguments in onAttach.
 */
package com.dratavan.erban.avroom.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomRankDialogFragment extends AppCompatDialogFragment implements RankDismissListener, ProfileOpenListener {
	private ViewPager viewPager;
	/**
	 * Read from the arguments in onAttach; stays 0 when no arguments were given.
	 */
	private long roomOwnerUid;

	public static RoomRankDialogFragment newInstance(long roomOwnerUid) {
		Bundle bundle = new Bundle();
		bundle.putLong("room_owner_uid", roomOwnerUid);
		final RoomRankDialogFragment dialogFragment = new RoomRankDialogFragment();
		dialogFragment.setArguments(bundle);
		return dialogFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getArguments() != null) {
			roomOwnerUid = getArguments().getLong("room_owner_uid");
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (getActivity() != null) {
			// A custom Dialog with its own style, no title and closing on outside touches; it is
			// built only when an activity is attached.
			Dialog dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_fragment_room_rank);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				// Anchored to the bottom, full width and as tall as its content, with the content
				// behind dimmed to 60%.
				params.gravity = Gravity.BOTTOM;
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setDimAmount(0.6f);
				window.setAttributes(params);
				window.setBackgroundDrawableResource(R.drawable.bg_room_rank);
			} else {
				// Without a window the custom dialog is dropped and the default one is returned.
				return super.onCreateDialog(savedInstanceState);
			}
			return dialog;
		}
		return super.onCreateDialog(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_room_rank, container, false);
		viewPager = view.findViewById(R.id.vp_room_rank);
		List<Fragment> fragmentList = new ArrayList<>();
		// After re-creation the child fragment manager already holds the restored pages, so they
		// are reused rather than new ones being added.
		if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
			RoomRankListFragment fragment = RoomRankListFragment.newInstance();
			fragment.setListener(this);
			fragment.setCallback(this);
			fragmentList.add(fragment);
		} else {
			fragmentList = getChildFragmentManager().getFragments();
		}
		viewPager.setAdapter(new RoomPagerAdapter(getChildFragmentManager(), fragmentList));
		// The offscreen limit equals the page count, so every page stays alive while the dialog is
		// open.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		viewPager.setCurrentItem(0, false);
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the back key close the dialog.
		setCancelable(true);
	}

    @Override
    public void onRankDismissed() {
        dismiss();
    }

    @Override
	public void switchPage(int position) {
	    // Jumps straight to the page with no scroll animation.
	    viewPager.setCurrentItem(position, false);
	}
}
