package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

/**
 * Apprentice side of mission two, subtype 345, with the same gift entries as the master side.
 */
public class MentoringApprenticeMissionTwoAttachment extends MentoringMasterMissionTwoAttachment {

    public MentoringApprenticeMissionTwoAttachment() {
        super(34, 345);
    }
}
