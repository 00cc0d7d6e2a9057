/*
 * Carries a single practice identifier, SPID, as a public field.
 */
package com.syvotix.apps.bean.lyrics;

public class BeginPracticeBean {
    public int SPID;
}
