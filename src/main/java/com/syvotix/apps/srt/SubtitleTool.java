/*
 * Parses an SRT subtitle file into SRT entries, each with a begin and end in milliseconds and up
 * to two text lines. getCharset picks a decoder from the file's first two bytes. parseSrt reads
 * line by line, skipping blanks, noting index lines, starting a new entry at each timing line and
 * assigning text lines to srt1 or srt2. TimeToMs converts the hh:mm:ss,mmm stamps. Any failure
 * while reading returns null instead of a partial list.
 */
package com.syvotix.apps.srt;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SubtitleTool {
    private static final String EXPRESSION = "[0-9]+";
    /**
     * Matches only the exact timing layout with single spaces around the arrow; any other form
     * falls through to the text branch.
     */
    private static final String EXPRESSION1 = "[0-9][0-9]:[0-5][0-9]:[0-5][0-9],[0-9][0-9][0-9] --> [0-9][0-9]:[0-5][0-9]:[0-5][0-9],[0-9][0-9][0-9]";


    public static ArrayList<SRT> parseSrt(String filePath) {
        String encode = getCharset(filePath);
        ArrayList<SRT> srtList = new ArrayList<SRT>();
        String lastnum = "";
        String newnum = "";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)), encode));
            String line = "";
            SRT srt = null;
            while ((line = br.readLine()) != null) {
                if (line.equals("")) {
                    continue;
                } else if (Pattern.matches(EXPRESSION, line)) {
                    newnum = line;
                } else if (Pattern.matches(EXPRESSION1, line)) {
                    // Uses fixed offsets: characters 0 to 11 hold the start stamp and 17 to 28 the
                    // end stamp.
                    String beginTime = line.substring(0, 12);//判断时间段 00:00:50,299 --> 00:01:00,933
                    String endTime = line.substring(17, 29);
                    int begin = TimeToMs(beginTime);
                    // Every start is moved 500 ms earlier. Example: 00:00:50,299 becomes 50299 -
                    // 500 = 49799.
                    begin -= 500;
                    int end = TimeToMs(endTime);
                    // The previous entry is stored only when the next timing line arrives or the
                    // file ends.
                    if (srt != null){
                        srtList.add(srt);
                    }
                    srt = new SRT();
                    srt.setBeginTime(begin);
                    srt.setEndTime(end);
                } else {
                    // The first text line after a new index goes to srt1. lastnum then catches up
                    // with newnum, so later lines under the same index go to srt2, and a third
                    // line overwrites it.
                    if (!lastnum.equals(newnum)) {//正则表达式应该是数字段落下面才有字幕
                        byte[] by2 = line.getBytes();
                        String str2 = new String(by2, "utf-8");
                        if (srt != null) {
                            // Removes each {...} tag pair in turn. Example: "{i}Hello" becomes
                            // "Hello".
                            while (str2.contains("{") && str2.contains("}") && str2.indexOf("{") < str2.indexOf("}")) {
                                str2 = str2.replace(str2.substring(str2.indexOf("{"), str2.indexOf("}") + 1), "");
                            }
                            if (!str2.equalsIgnoreCase("\ufffd\ufffd"))
                                srt.setSrt1(str2);
                        }
                    } else {
                        byte[] by2 = line.getBytes();
                        String str2 = new String(by2, "utf-8");
                        if (srt != null) {
                            while (str2.contains("{") && str2.contains("}") && str2.indexOf("{") < str2.indexOf("}")) {
                                str2 = str2.replace(str2.substring(str2.indexOf("{"), str2.indexOf("}") + 1), "");
                            }
                            if (!str2.equalsIgnoreCase("\ufffd\ufffd"))
                                srt.setSrt2(str2);
                        }
                    }
                    lastnum = newnum;
                }
            }
            if (srt != null)
                srtList.add(srt);
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return srtList;
    }

    /**
     * 把 00:00:57,500格式时间换成 毫秒
     *
     * @return 毫秒
     */
    private static int TimeToMs(String time) {
        int ms = 0;
        int hh = Integer.parseInt(time.substring(0, 2));//把时换成
        int mi = Integer.parseInt(time.substring(3, 5));//分换成
        int ss = Integer.parseInt(time.substring(6, 8));//秒换成
        int s = Integer.parseInt(time.substring(9, 12));//毫秒换成
        // Example: 00:01:00,933 gives (0 + 60 + 0) * 1000 + 933 = 60933.
        ms = (hh * 3600 + mi * 60 + ss) * 1000 + s;
        return ms;
    }

    /**
     * //关键代码，就是判断文本编码类型
     */
    public static String getCharset(String path) {
        String charset = "UTF-8";
        try {
            charset = "Unicode";
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(path));
            // The first two bytes are combined into one 16-bit value. On an empty file both reads
            // return -1, which gives -257 and falls to the GBK default.
            int p = (bis.read() << 8) + (bis.read());
            switch (p) {
                // The cases compare against byte-order marks. A file without one is read as GBK,
                // and a missing or unreadable file falls back to UTF-8.
                case 0xefbb://UTF-8
                    charset = "UTF-8";
                    Log.e("srt", charset);
                    break;
                case 0xfffe://Unicode
                    Log.e("srt", "Unicode");
                    break;
                case 0xfeff://UTF-16BE
                    charset = "UTF-16BE";
                    Log.e("srt", charset);
                    break;
                default:
                    charset = "GBK";
                    break;
            }
        } catch (FileNotFoundException e) {
            charset = "UTF-8";
            e.printStackTrace();
        } catch (IOException e) {
            charset = "UTF-8";
            e.printStackTrace();
        }
        return charset;
    }
}
