package com.ixlator.primarysorani;

/**
 * One page of a stage: an image address and the res/raw id of its sound (R.string.space when it
 * has none).
 */
public class Page {

    private String mImg;
    private int mSoundResId;
    private boolean mHasSound;

    public Page(String img, int soundResId, boolean hasSound) {
        mImg = img;
        mSoundResId = soundResId;
        mHasSound = hasSound;
    }

    public String getImg() {
        return mImg;
    }

    public int getSoundResId() {
        return mSoundResId;
    }

    public boolean hasSound() {
        return mHasSound;
    }
}
