/*
 * Holds one playback record as public fields: VID and SpePicID as ints and three strings, with a
 * toString that quotes each string.
 */
package com.syvotix.apps.bean;

public class VideoPlay {
    public int VID;
    public String RecText;
    public String RecTextTra;
    /**
     * RecDuration is kept as a string and is not parsed into a number.
     */
    public String RecDuration;
    public int SpePicID;

    @Override
    public String toString() {
        return "VideoPlay{" +
                "VID=" + VID +
                ", RecText='" + RecText + '\'' +
                ", RecTextTra='" + RecTextTra + '\'' +
                ", RecDuration='" + RecDuration + '\'' +
                ", SpePicID=" + SpePicID +
                '}';
    }
}
