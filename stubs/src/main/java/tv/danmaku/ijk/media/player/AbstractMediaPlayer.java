// Stand-in for ijkplayer's AbstractMediaPlayer (ijkplayer-java is not served): the three calls the
// app makes on GSYVideoManager.getMediaPlayer(). The GSY stand-in backs it with android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

public abstract class AbstractMediaPlayer {

    public abstract boolean isPlaying();

    public abstract void seekTo(long msec);

    public abstract long getDuration();
}
