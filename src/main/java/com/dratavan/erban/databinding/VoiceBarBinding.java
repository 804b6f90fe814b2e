/*
 * Holds the voice bar's views as public final fields set once by the protected constructor, which
 * VoiceBarBindingImpl calls with views mapped from the layout.
 */
package com.dratavan.erban.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.dratavan.erban.audio.widget.VoiceLine;

public abstract class VoiceBarBinding extends android.databinding.ViewDataBinding {
  /**
   * A FlexboxLayout, not a TextView, despite the name.
   */
  public final FlexboxLayout nameplateText;
  public final ImageView rightArrow;
  public final ImageView rightArrowSecond;
  public final ImageView voiceBarPlay;
  public final LinearLayout voiceBarLayout;
  public final VoiceLine voiceLine;
  public final TextView toRecord;
  public final SuperTextView descText;
  public final TextView infoDesText;
  public final TextView isOneselfText;
  public final TextView voiceDurationText;
  public final TextView voiceNameText;
  public final ImageView voiceDelete;
  /**
   * Parameter order differs from field order: nameplateText is declared first but taken tenth,
   * between isOneselfText and voiceDurationText, so callers must follow this signature rather than
   * the field list.
   */
  protected VoiceBarBinding(Object bindingComponent, android.view.View root_, int localFieldCount
      , ImageView rightArrow, ImageView rightArrowSecond, ImageView voiceBarPlay, LinearLayout voiceBarLayout, VoiceLine voiceLine
      , TextView toRecord, SuperTextView descText, TextView infoDesText, TextView isOneselfText, FlexboxLayout nameplateText, TextView voiceDurationText, TextView voiceNameText, ImageView voiceDelete) {
    // A non-null bindingComponent of any other type makes this cast throw.
    super((android.databinding.DataBindingComponent) bindingComponent, root_, localFieldCount);
    this.nameplateText = nameplateText;
    this.rightArrow = rightArrow;
    this.rightArrowSecond = rightArrowSecond;
    this.voiceBarPlay = voiceBarPlay;
    this.voiceBarLayout = voiceBarLayout;
    this.voiceLine = voiceLine;
    this.toRecord = toRecord;
    this.descText = descText;
    this.infoDesText = infoDesText;
    this.isOneselfText = isOneselfText;
    this.voiceDurationText = voiceDurationText;
    this.voiceNameText = voiceNameText;
    this.voiceDelete = voiceDelete;
  }
}
