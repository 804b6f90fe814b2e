/*
 * Serializable bean with an id, name, icon and link. Because every accessor is written out, @Data
 * only adds equals, hashCode and toString over these four fields.
 */
package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FamilyGameInfo implements Serializable {
    /**
     * Plain long, so an unset id reads as 0.
     */
    private long id;
    private String name;
    private String icon;
    private String link;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
