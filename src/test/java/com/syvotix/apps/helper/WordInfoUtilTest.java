/*
 * Checks how WordInfoUtil splits a lyric line into words: runs of spaces yield no empty words, and
 * each double underscore becomes a word of its own, even inside another word.
 */
package com.syvotix.apps.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The word and blank splitting that the lyrics game builds its gaps from. */
@RunWith(RobolectricTestRunner.class)
public class WordInfoUtilTest {

    @Test
    public void blanksStandAsTheirOwnWordsAndRepeatedSpacesLeaveNoEmptyWords() {
        String line = "I  want__to  __ go";
        // want__to splits into three tokens, so the four space-separated chunks give six words.
        assertArrayEquals(new String[]{"I", "want", "__", "to", "__", "go"},
                WordInfoUtil.CompatWordText(line));
        assertEquals(6, WordInfoUtil.CompatWordCount(line));
    }

    @Test
    public void nullOrEmptySentenceHasNoWords() {
        assertEquals(0, WordInfoUtil.CompatWordText(null).length);
        assertEquals(0, WordInfoUtil.CompatWordCount(""));
    }
}
