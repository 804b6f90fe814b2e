/*
 * Refreshes the radish wallet and formats counts for display.
 */
package com.dratavan.erban.radish.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.contract.RadishRecordView;
import com.dratavan.xchat_android_core.radish.RadishModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RadishRecordPresenter extends BaseMvpPresenter<RadishRecordView>
{

    public void refreshWallet()
    {
        // Subscribed with no observer, so the result is not delivered to this presenter.
        RadishModel.get().updateRadishWallet().subscribe();
    }

    public String formatCount(long count)
    {
        try {
            // Groups thousands: 1234567 gives "1,234,567" and 0 gives "0". Any exception during
            // formatting returns "0".
            DecimalFormat df = new DecimalFormat("#,###");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(count);
        } catch (Exception e) {
            return "0";
        }

    }
}
