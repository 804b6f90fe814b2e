// Stand-in for TakePhoto: the result of a pick.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private final ArrayList<TImage> images;
    private TImage image;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
        if (images != null && !images.isEmpty()) {
            this.image = images.get(0);
        }
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return image;
    }
}
