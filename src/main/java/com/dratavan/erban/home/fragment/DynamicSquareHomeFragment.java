package com.dratavan.erban.home.fragment;

/**
 * The main screen's square tab: the square, find and family pages of FindTabFragment.
 */
public class DynamicSquareHomeFragment extends FindTabFragment {
}
