/*
 * Plays sound through a static MediaPlayer shared by the whole process: playAudio reuses it for
 * each new URI, stopPlayTranslator releases it, and the next playAudio or isPlaying rebuilds it.
 */
package com.syvotix.apps.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class MediaPlay {
	 static MediaPlayer mp=new MediaPlayer();
	 public static void playAudio(Context context,String path){
		 if(mp==null)
		 {
			 mp=new MediaPlayer();
		 }
		 try {
			 // reset lets the same player take a new source; failures are logged and leave it
			 // unstarted.
			 mp.reset();
			 mp.setDataSource(context, Uri.parse(path));
			 mp.prepare();
			 mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) { 
			e.printStackTrace();
		} 
	 }
	 
	 public static boolean isPlaying(){
		 // Rebuilds an idle player after release, so this returns false instead of failing.
		 if(mp==null){
      		mp = new MediaPlayer();
      	}
		return mp.isPlaying();
	 }
	    
	public static void PlayMusic(Context context,int id)
	{
		// Each call makes a fresh player that is not kept; it is released when playback completes.
		MediaPlayer mp = MediaPlayer.create(context, id);
		if (mp!=null)
		{
		  mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		    @Override
		    public void onCompletion(MediaPlayer player) {
		      player.release();
		    }
		  });
		  try
		  {
		    mp.start();
		  } 
		  finally
		  {
		  }
		}
	}
	
	/*停止播放并释放播放器*/
	public static void stopPlayTranslator(){
		if(mp!=null){
			mp.stop();
			mp.release();
			mp=null;
		}
	}
}
