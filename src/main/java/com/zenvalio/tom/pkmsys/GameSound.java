/*
 * Loads four wav clips from the assets' "music/" folder into one static SoundPool and plays or
 * stops them by id. Until `initSound` has run, `sp` is null and both `playSound` and `stopSound`
 * do nothing.
 */
package com.zenvalio.tom.pkmsys;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class GameSound {
	
	public static SoundPool sp;

	public static String[] fileList = { 
			"A_Q_1.wav", "A_Q_2.wav", "A_Q_3.wav", "A_Q_4.wav",
			};
	
	 public static void initSound() 
	 {
            try {
            	 // One stream per file, so all clips can sound at once. Each descriptor is closed
            	 // after loading, and an IOException stops loading the remaining files.
            	 sp = new SoundPool(fileList.length, AudioManager.STREAM_MUSIC,0); 
		 
		     AssetFileDescriptor fileDesc;
		     for(int i=0;i<fileList.length;i++)
		     {
		    	 fileDesc = GameMain.ins.getResources().getAssets().openFd(soundPath+fileList[i]);
		    	 sp.load(fileDesc, 1);
		    	 fileDesc.close();
		     }

            } catch (IOException e) {
            	e.printStackTrace();
                }   
 
	    }   
	 public static String soundPath = "music/";
	 
	 
	 public static void playSound(int sID)
	 {
		 // Full volume on both channels, priority 1, no loop, normal rate.
		 if(sp!= null) sp.play(sID, 1, 1, 1, 0, 1);
	 }
	 
	 public static void stopSound(int sID)
	 {
		 if(sp!= null) sp.stop(sID);
	 }
	 
	 
}
