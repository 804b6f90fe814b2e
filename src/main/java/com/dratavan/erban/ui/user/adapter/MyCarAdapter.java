/*
 * Shows the user's cars as tiles, each with a picture and an optional corner flag chosen from the
 * car's status code. Taps on the picture are reported as child clicks.
 */
package com.dratavan.erban.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class MyCarAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    public MyCarAdapter() {
        super(R.layout.user_info_my_car_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        bindCar(helper, item);
    }

    protected void bindCar(BaseViewHolder helper, CarInfo item) {
        // -1 means no flag. Status 2 picks ic_car_expire and status 1 picks ic_car_down. Any other
        // status hides the flag and leaves its image as it was.
        int resId = -1;
        if (item.getStatus() == 2) {
            resId = R.drawable.ic_car_expire;
        } else if (item.getStatus() == 1) {
            resId = R.drawable.ic_car_down;
        }

        // Visibility tests the same two status codes as the icon choice, so a visible flag always
        // gets its icon set during this bind.
        helper.setVisible(R.id.user_info_car_flag, (item.getStatus() == 2 || item.getStatus() == 1))
                .addOnClickListener(R.id.user_info_car_pic);

        if (resId != -1) {
            helper.setImageResource(R.id.user_info_car_flag, resId);
        }

        ImageView imageView = helper.getView(R.id.user_info_car_pic);
        ImageLoader.loadOriginal(mContext, item.getPic(), imageView);
    }
}
