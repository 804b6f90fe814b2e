package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

/**
 * Apprentice side of mission four, subtype 349, with the same mission data as the master side.
 */
public class MentoringApprenticeMissionFourAttachment extends MentoringMasterMissionFourAttachment {

    public MentoringApprenticeMissionFourAttachment() {
        super(34, 349);
    }
}
