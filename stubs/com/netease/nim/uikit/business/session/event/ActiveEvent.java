// Stand-in for the NetEase IM UI kit's ActiveEvent: the user acted in a session screen (for activity reports).
package com.netease.nim.uikit.business.session.event;

public class ActiveEvent {
}
