/*
 * Writes a two-entry SRT file into a temporary folder, parses it with SubtitleTool.parseSrt and
 * checks the times and text lines of each entry; a second test checks that a path with no file
 * gives null.
 */
package com.syvotix.apps.srt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** The subtitles the dubbing and follow-reading screens play along. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleToolTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void entriesStartHalfASecondEarlyWithTheirTwoLinesAndTagsRemoved() throws Exception {
        File srt = dir.newFile("a.srt");
        String text = "1\n00:00:01,000 --> 00:00:03,250\n{\\i1}Good morning.{\\i0}\nBonjour.\n\n"
                + "2\n00:01:00,933 --> 00:01:02,000\nSee you.\n";
        Files.write(srt.toPath(), text.getBytes(StandardCharsets.UTF_8));

        ArrayList<SRT> list = SubtitleTool.parseSrt(srt.getPath());

        assertEquals(2, list.size());
        // The file says 00:00:01,000, which is 1000 ms; the expected 500 shows that the start is
        // moved 500 ms earlier, while the end stays at 3250.
        assertEquals(500, list.get(0).getBeginTime());
        assertEquals(3250, list.get(0).getEndTime());
        // The {\i1} and {\i0} tags are stripped from the line, and the second line of the entry
        // becomes srt2.
        assertEquals("Good morning.", list.get(0).getSrt1());
        assertEquals("Bonjour.", list.get(0).getSrt2());
        // 00:01:00,933 is 60933 ms, and 500 less gives 60433.
        assertEquals(60433, list.get(1).getBeginTime());
        assertEquals("See you.", list.get(1).getSrt1());
        // An entry with a single line of text leaves srt2 null.
        assertNull(list.get(1).getSrt2());
    }

    @Test
    public void missingFileGivesNull() {
        assertNull(SubtitleTool.parseSrt(new File(dir.getRoot(), "none.srt").getPath()));
    }
}
