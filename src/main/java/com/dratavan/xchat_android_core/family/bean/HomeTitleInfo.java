/*
 * Describes a home title that can nest sub-titles in opts and picks a default sub-title,
 * preferring the id that saveDefault last stored under key_subtitle. Being Serializable, the
 * nested tree can be serialized whole.
 */
package com.dratavan.xchat_android_core.family.bean;

import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeTitleInfo implements Serializable {

    private int id;
    private String name;
    private int tabId;
    private int type;
    private List<HomeTitleInfo> opts;
    private int tabType;

    public boolean hasSubTitle(){
        return opts != null && !opts.isEmpty();
    }

    /**
     * Returns null when there are no sub-titles or nothing matches; the tabType parameter hides
     * the field of the same name.
     */
    public HomeTitleInfo getDefault(int tabType){
        if(!hasSubTitle()) {
            return null;
        }
        // -1 means no id is saved; a saved id not found in opts falls through to the type rule.
        int key = (int) SharedPreferenceUtils.get("key_subtitle", -1);
        if (key != -1) {
            //缓存的key存在
            for (HomeTitleInfo info : opts) {
                if (info.getId() == key) {
                    return info;
                }
            }
        }
        // 按传入的tabType选出默认子标题的类型
        int type = 3;
        if(tabType == 2){
            type = 1;
        }else if(tabType == 1){
            type = 2;
        }
        for (HomeTitleInfo info : opts) {
            if (info.getType() == type) {
                return info;
            }
        }
        return null;
    }

    public void saveDefault(){
        SharedPreferenceUtils.put("key_subtitle", this.id);
    }
}
