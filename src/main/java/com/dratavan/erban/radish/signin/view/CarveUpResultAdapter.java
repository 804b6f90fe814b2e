/*
 * Feeds a marquee with draw notices, one styled line per DrawNoticeInfo made from its erbanNo and
 * gold number in separate colors. The marquee calls createViewHolder and bindViewHolder, which
 * forward to createHolder and bindNotice, and getCount reports the list size. The three color
 * spans are built once in the constructor from the context's colors and reused on every bind.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;

import java.util.List;

public class CarveUpResultAdapter extends BetterMarqueeView.Adapter {
    private Context context;
    private List<DrawNoticeInfo> notices;
    private ForegroundColorSpan goldSpan;
    private ForegroundColorSpan idSpan;
    private ForegroundColorSpan suffixSpan;

    @Override
    public void bindViewHolder(BetterMarqueeView.ItemViewHolder holder, int position) {
        // createViewHolder here always returns a CarveUpResultHolder, and this cast relies on
        // that.
        bindNotice((CarveUpResultHolder) holder, position);
    }

    @Override
    public BetterMarqueeView.ItemViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public CarveUpResultAdapter(Context context, List<DrawNoticeInfo> notices) {
        this.context = context;
        this.notices = notices;
        goldSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor));
        idSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
        suffixSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
    }

    public CarveUpResultHolder createHolder(ViewGroup parent){
        return new CarveUpResultHolder(LayoutInflater.from(context).inflate(R.layout.item_carve_up_result, parent, false));
    }

    /**
     * Builds "ID<erbanNo>瓜分" and "<goldNum>金币" plus "!", then colors the three parts by index
     * ranges. For erbanNo 123 and goldNum 50, string1 is 7 chars and string2 is 4, so the ID span
     * covers 0–7, the gold span 7–11 and the suffix span 11–12. A null entry returns early and
     * leaves the holder's previous text in place.
     */
    public void bindNotice(CarveUpResultHolder holder, int position){
        DrawNoticeInfo notice = notices.get(position);
        if(notice == null) return;
        String string1 = "ID"+notice.getErbanNo()+"瓜分";
        String string2 = String.valueOf(notice.getGoldNum())+"金币";
        SpannableString result = new SpannableString(string1+string2+"!");
        result.setSpan(idSpan, 0, string1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(goldSpan, string1.length(), string1.length()+string2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(suffixSpan, string1.length()+string2.length(), string1.length()+string2.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.noticeText.setText(result);
    }

    @Override
    public int getCount() {
        // The list is held by reference as passed to the constructor, so changes made to it later
        // show up in this count.
        return notices.size();
    }

    /**
     * Holds the inflated item layout; bindNotice writes only noticeText.
     */
    class CarveUpResultHolder extends BetterMarqueeView.ItemViewHolder {
        TextView masterName;
        TextView apprenticeName;
        TextView noticeText;

        public CarveUpResultHolder(View itemView) {
            super(itemView);
            masterName = (TextView) itemView.findViewById(R.id.tv_master_name);
            apprenticeName = (TextView) itemView.findViewById(R.id.tv_apprentice_name);
            noticeText = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }
}
