// Stand-in for the NetEase IM UI kit's AudioPartyOpenListener: the team input's "open audio party" button.
package com.netease.nim.uikit.api.model.team;

public interface AudioPartyOpenListener {
    void openAudioParty();
}
