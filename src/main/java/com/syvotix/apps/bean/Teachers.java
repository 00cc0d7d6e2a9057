/*
 * Serializable record with a GID, name, picture, intro text, voice, teaching experience, level,
 * tags and SpePicID.
 */
package com.syvotix.apps.bean;

import java.io.Serializable;

public class Teachers implements Serializable {


    public int GID;
    public String Name;
    public String Picture;
    public String Inctro;
    public String Voice;
    public String TeachExper;
    public String Level;
    public String Tags;
    public int SpePicID;


}
