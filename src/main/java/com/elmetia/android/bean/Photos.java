/*
 * Wraps a list of Image objects, kept as the passed reference and null until setImages runs.
 */
package com.elmetia.android.bean;

import com.elmetia.android.model.report.data.Image;

import java.io.Serializable;
import java.util.List;

/**
 * Photos model.
 */
public class Photos implements Serializable {

    List<Image> images;

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
