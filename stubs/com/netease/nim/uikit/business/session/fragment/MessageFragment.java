// Stand-in for the NetEase IM UI kit's MessageFragment.
package com.netease.nim.uikit.business.session.fragment;

public class MessageFragment {
}
