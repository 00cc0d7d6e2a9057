/*
 * Recording start and end callbacks, each given the selected page index and the view.
 */
package com.syvotix.apps.biz;

import android.view.View;

/**
 * 声音控件 录音回调
 */

public interface VoiceRecViewListener {
    void onstartRec(int viewPageSelect, View view);

    void onEncRec(int viewPageSelect, View view);
}
