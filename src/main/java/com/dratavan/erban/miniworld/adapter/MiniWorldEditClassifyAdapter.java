/*
 * Shows each world category as a thumbnail picture with its type name. Images are loaded with the
 * context given to the constructor.
 */
package com.dratavan.erban.miniworld.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;

import java.util.List;

/**
 * @function: 编辑小世界时选择分类：分类图片和名称
 */
public class MiniWorldEditClassifyAdapter extends BaseQuickAdapter<MiniWorldEditClassifyInfo, BaseViewHolder> {
    /**
     * Held separately from the inherited mContext and is the context used for the image load in
     * convert.
     */
    private Context context;

    public MiniWorldEditClassifyAdapter(Context context, List<MiniWorldEditClassifyInfo> data) {
        super(R.layout.item_mini_world_edit_classify, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldEditClassifyInfo item) {
        // The picture is loaded through loadAvatarThumb using the constructor's context, not
        // mContext.
        ImageLoader.loadAvatarThumb(context, item.getPict(), (ImageView) helper.getView(R.id.iv_classify_pict), false);
        helper.setText(R.id.tv_classify_name, item.getTypeName());
    }
}
