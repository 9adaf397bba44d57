package com.nokia.phone.sdk.concept.cmp;

import java.awt.Image;

/**
 * The two arrows of a scrolling menu: up and down.
 */
public class ImagePair {

    Image up;
    Image down;

    public ImagePair(Image up, Image down) {
        this.up = up;
        this.down = down;
    }
}
