package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

/**
 * Apprentice side of mission one, subtype 342, with the same user entries as the master side.
 */
public class MentoringApprenticeMissionOneAttachment extends MentoringMasterMissionOneAttachment {

    public MentoringApprenticeMissionOneAttachment() {
        super(34, 342);
    }
}
