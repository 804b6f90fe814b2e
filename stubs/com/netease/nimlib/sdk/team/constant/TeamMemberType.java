// Stand-in for the NetEase IM SDK's TeamMemberType: a member's role in a team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Apply, Normal, Owner, Manager
}
