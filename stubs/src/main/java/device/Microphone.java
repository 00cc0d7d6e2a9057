// Stand-in for the device's microphone (the host, Robolectric, has none): what the user says next
// is set by a test or the start with say(); silence() means nothing is said. The iFlytek speech
// stand-ins (com.iflytek.cloud) hear it from here and write the recording as silent PCM of the
// length that saying the words takes.
package device;

public final class Microphone {
    /** PCM as the app asks for it: 16 kHz, 16 bit, mono. */
    public static final int BYTES_PER_SECOND = 16000 * 2;
    /** How long one word takes to say. */
    public static final int MILLIS_PER_WORD = 400;

    private static volatile String words = "";

    private Microphone() {
    }

    public static void say(String spoken) {
        words = spoken == null ? "" : spoken.trim();
    }

    public static void silence() {
        say("");
    }

    /** What the user is saying, "" for nothing. */
    public static String words() {
        return words;
    }

    /** The words of what is said, in order. */
    public static String[] wordList(String spoken) {
        return spoken.isEmpty() ? new String[0] : spoken.split("\\s+");
    }

    /** How long saying these words takes. */
    public static int millisToSay(String spoken) {
        return wordList(spoken).length * MILLIS_PER_WORD;
    }

    /** A silent recording as long as saying these words takes. */
    public static byte[] silentPcm(String spoken) {
        return new byte[(int) ((long) millisToSay(spoken) * BYTES_PER_SECOND / 1000) & ~1];
    }
}
