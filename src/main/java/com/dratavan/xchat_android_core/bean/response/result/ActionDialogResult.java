package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import java.util.List;

/**
 * Answer with the activity dialogs to show.
 */
public class ActionDialogResult extends ServiceResult<List<ActionDialogInfo>> {
}
