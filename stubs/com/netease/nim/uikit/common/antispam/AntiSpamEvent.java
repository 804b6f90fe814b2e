// Stand-in for the NetEase IM UI kit's AntiSpamEvent: a text was stopped by the anti-spam check.
package com.netease.nim.uikit.common.antispam;

public class AntiSpamEvent {
}
