/*
 * Serializable value object holding an image string, a sound string and a flag; values are set
 * only through the constructor and read through getters.
 */
package com.ixlator.primarysorani.model;

import java.io.Serializable;

public class myData implements Serializable {
    private boolean hasSound = false;
    private String img = "", sound = "";

    /**
     * Leaves both strings empty and hasSound false.
     */
    public myData() {
    }

    /**
     * hasSound is stored as passed, not derived from whether sound is empty.
     */
    public myData(boolean hasSound, String img, String sound) {
        this.img = img;
        this.sound = sound;
        this.hasSound = hasSound;
    }

    public String getImg() {
        return img;
    }

    public String getSound() {
        return sound;
    }

    public boolean isHasSound() {
        return hasSound;
    }

}
