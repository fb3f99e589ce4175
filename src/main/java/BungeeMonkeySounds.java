/*
 * Loads and plays the game's audio through the MIDP Media API, holding one Player per sound index
 * in musicPlayer. The constructor realizes a player for each entry of musicFiles. playSoundEffect
 * rebuilds a closed player and hands it to playMedia, which prefetches it, applies the canvas
 * volume, starts it and records lastMusicIndex. stopPlayer stops and closes that last player, and
 * setvolume acts on the volume control taken during the last playMedia.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class BungeeMonkeySounds implements PlayerListener{
    

    BungeeMonkeyCanvas parent;

    public Player musicPlayer [];

    VolumeControl vc;

    /**
     * Matches the length of musicFiles; the index constants below select both the file and its
     * player.
     */
    public static final int TOTAL_PLAYERS = 7;
    int   musicIndex ;

   
    public static final int BACKGROUND_MUSIC=0;
    public static final int NORMAL_BFLY_MUSIC=1;
    public static final int RARE_BFLY_MUSIC=2;
    public static final int POWERS_UPS_MUSIC=3;
    public static final int NEGATIVE_POWERS_MUSIC=4;
    public static final int JUMPING_MUSIC=5;
    public static final int LEVEL_UP_MUSIC=6;


    /**
     * Several effects share one file, but each gets its own Player, so they can be started
     * independently.
     */
    public String musicFiles[] = {"/mgsong1.mid","/prizes.wav","/prizes.wav","/prizes.wav","/prizes.wav","/jump.wav","/prizes.wav" };
    /**
     * Files ending in this suffix are opened as audio/midi and the rest as audio/x-wav.
     */
    String xtension = "mid";
    
    /**
     * Stays -1 until the first playMedia; stopPlayer before that fails on the array index and only
     * prints the exception.
     */
    public int lastMusicIndex = -1;

    public BungeeMonkeySounds(BungeeMonkeyCanvas parent){
        this.parent = parent;
        musicPlayer = new Player[TOTAL_PLAYERS];
        initializeSounds();

    }

    public void initializeSounds(){

        try {
              
              // An exception ends the loop, leaving the slots from that index onward unset.
              for (musicIndex = 0; musicIndex < musicPlayer.length; musicIndex++){
               InputStream is = getClass().getResourceAsStream(musicFiles[musicIndex]);
              if (musicFiles[musicIndex].endsWith(xtension)) {
                musicPlayer[musicIndex] = Manager.createPlayer(is,"audio/midi");
                }else{
                musicPlayer[musicIndex] = Manager.createPlayer(is,"audio/x-wav");
                 }
                 musicPlayer[musicIndex].realize();
         }

        }catch (MediaException me){
             System.out.println(" caught in initialization" +me);

        }catch (Exception e){
            System.out.println("Media file not found : "+e);
        }
     }


    public  void playMedia(int effect) {
     
        try {

            // Recorded before playback so that stopPlayer targets this player.
            lastMusicIndex=effect;

             if (musicPlayer[effect].getState()!=Player.REALIZED){
                 musicPlayer[effect].realize();
            }
	        if (musicPlayer[effect].getState()!=Player.PREFETCHED){
                 musicPlayer[effect].prefetch();
            }
             
              // vc is kept as a field, so setvolume changes only the most recently played player,
              // and playMedia must have run first.
              vc = (VolumeControl)musicPlayer[effect].getControl("VolumeControl");
               
              vc.setLevel(parent.volumeIndex);
              musicPlayer[effect].start();
              
        } catch (Exception e){
            
            System.out.println("caught in playMedia: "+e);
        }

    }
     

    public void setvolume(int level){
        // Zero means mute; any other level unmutes first so the new level is audible.
        if (level == 0)
	    {
	        vc.setMute(true);
	    }
	    else
	    {
	        if (vc.isMuted())
	             vc.setMute(false);
	        vc.setLevel(level);
	    }

      
    }

    public void playSoundEffect(int effect) {
    
         try
        {
           // a player closed by stopPlayer has to be created again
           if ( musicPlayer[effect].getState() == Player.CLOSED){
           InputStream is = getClass().getResourceAsStream(musicFiles[effect]);
              if (musicFiles[effect].endsWith(xtension)) {
               musicPlayer[effect] = Manager.createPlayer(is,"audio/midi");
                }else{
                musicPlayer[effect] = Manager.createPlayer(is,"audio/x-wav");
                 }
                 musicPlayer[effect].realize();
           }
            // A loop count of -1 repeats the background track until it is stopped.
            if (effect==BACKGROUND_MUSIC) 
                  musicPlayer[effect].setLoopCount(-1);
                  
               playMedia(effect);
        }
        catch (Exception e)
        {	    System.out.println("caught in playSoundEffect : "+e);
	        
        }
    }
    public void playerUpdate(Player player, String event, Object eventData){

    }

    public void stopPlayer (){

        try {
            // Only a started player is stopped and closed, and once closed, playSoundEffect
            // rebuilds it on its next use.
            if(musicPlayer[lastMusicIndex].getState() == Player.STARTED){
             musicPlayer[lastMusicIndex].stop();
             musicPlayer[lastMusicIndex].close();
    
           } 
          }catch ( Exception e ){
          System.out.println(" caught in stop sounds : "+e);
        }
    }
}
