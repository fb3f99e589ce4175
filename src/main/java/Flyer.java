/*
 * Falling pickup sprite built from 18x18 frames that is placed near a grass sprite or above the
 * player and moves down a fixed number of pixels per call. placeNear picks an animation row and a
 * placement pattern from a seed, fall and advance move it and hide it when it touches the tiled
 * layer, and applyEffect changes score, lives and bonus counters once the player catches it. All
 * of this reads and writes shared state on the GameScreen (player, grassSprites, hudImage,
 * sprEffect, boulder, counters), so that screen must be fully set up before any placement or
 * movement call.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class Flyer extends Sprite
{
    /**
     * Selects the reward in applyEffect (0 to 3) and the animation row in placeNear; kind 4 keeps
     * the unshifted base frames.
     */
    int    kind;
    /**
     * Row of four frames in use; Player.checkPickups compares it between catches to build combos.
     */
    int    frameRow;

    /**
     * Set by applyEffect; Player.checkPickups skips a hit flyer, and advance stops moving it.
     */
    boolean hit;
    private  GameScreen game;
    /**
     * Set true in the constructor and never cleared here, so fall and advance move the sprite down
     * whenever their other checks allow.
     */
    private boolean falling;
    /**
     * Ping-pong cycle over frames 0 to 3 of a row; placeNear adds row*4 to each entry to reach
     * another row.
     */
    private static final int[] baseFrames={0,1,2,3,2,1};
    /**
     * While true, fall neither moves the sprite nor tests terrain pixel by pixel.
     */
    boolean stopped;
    /**
     * Position is kept here and pushed with setPosition, so moves accumulate in these fields
     * rather than in the sprite.
     */
    private int posX;
    private int posY;
    /**
     * Chooses one of the offset patterns in placeNear's second switch; each kind takes it from the
     * seed with its own modulus.
     */
    private int edge;
    /**
     * Static, so it counts placeNear calls across every flyer.
     */
    private static int spawnCount=0;

    /**
     * Starts hidden, not hit and not stopped; showCentered, placeNear or advance make it visible.
     */
    public Flyer (Image image, int kind, int seed, GameScreen game)
    {
        super(image,18,18);
        falling = true;
        this.kind = kind;
        this.game = game;
        setVisible(false);
        stopped = false;
        hit = false;
                
	try {
	    Image.createImage("/arrow.png");
	}
	catch(Exception e){
	    System.out.println("caught"+e);
	}
    }

    /**
     * X is the player's x plus 0..127 taken from the seed, for example seed -300 gives 300 % 128 =
     * 44; y of minus the height puts it just above the top edge.
     */
    public final void placeAtTop(int seed)
    {
        posX = game.player.getX()+Math.abs(seed) %128;
        posY = -getHeight();
        setPosition(posX,posY );
    }
    
    /**
     * Centres the flyer on the player: with a 50 px player and 18 px flyer, x is player x + 25 - 9
     * = player x + 16.
     */
    public final void showCentered()
    {
      setVisible(true);     
      posX= game.player.getX()+game.player.getWidth()/2-getWidth()/2;
      posY= -getHeight();
       setPosition(game.player.getX()+game.player.getWidth()/2-getWidth()/2,-getHeight());     
    }
    
    /**
     * Kind 4 lands 0..9 px right of the chosen grass sprite and 50..249 px above it; other kinds
     * first pick a frame row and an edge, then place by edge.
     */
    public final void placeNear(int seed,int grassIndex)
    {
        setVisible(true);
        spawnCount++; 
        if (kind == 4)
        {
            setFrameSequence(baseFrames);
            posX = game.grassSprites[grassIndex].getX() + Math.abs(seed % 10);
            posY = game.grassSprites[grassIndex].getY()  - Math.abs(seed % 200)-50;
        }
        else
        {
            try{
             int[] colorFrames=new int[baseFrames.length];
                    int row;
           
            switch (this.kind)
            {
         case 0:      
               
                  // Kind 0 takes row 0..2 and edge 0..3 from the seed; seed 7 gives row 1 and edge
                  // 3.
                  row = Math.abs(seed) % 3;                  
                         frameRow =row;             
                        edge =Math.abs(seed%4); 
                         break;
                        
         case 1:
             row = 4;                   
                              frameRow =row; 
                             edge = Math.abs(seed % 2);
                              
                             break;
                              
         case 2:
                 row = 6;                   
                     frameRow =row;
                       edge =  Math.abs(seed % 5);
                       break;
                       
                      
         case 3:
             row = 5;       
                      frameRow =row;
                      
                              edge = Math.abs(seed % 4); 
                                  break;
                              
                          
         default:
              row = 2;
                   frameRow = row;
                   edge = Math.abs(seed % 4); 
                   break;
            }
            
            
            // Shifts the base cycle to the chosen row, so row 4 plays frames 16,17,18,19,18,17.
            for(int i=0;i< baseFrames.length;i++)
                            colorFrames[i] = baseFrames[i] +row * 4;
                            
                          
                setFrameSequence(colorFrames);
            }
                    catch(Exception e)
            {
                    System.out.println(" caught in set frames butterfly "+e);
            }
                    
         // Each edge offsets from the grass sprite differently; edge 0 with seed 131 gives x =
         // grass x - 1 - 4 and y = grass y - 1 - 10.
         switch (edge)
         {
            case 0:

                posX = game.grassSprites[grassIndex].getX()-Math.abs(seed % 2) - 4;
                posY = game.grassSprites[grassIndex].getY() -Math.abs(seed % 130)- 10;
                break;

            case 1:

                posX =game.grassSprites[grassIndex].getX()-Math.abs(seed % 5)+ 8;
                posY =  game.grassSprites[grassIndex].getY()-Math.abs(seed % 100)- 20;
                break;
                    
                case 2:
                 posX =game.grassSprites[grassIndex].getX() + Math.abs(seed % 7)- 13;
                posY = game.grassSprites[grassIndex].getY()-  Math.abs(seed % 180) - 30;
                break;
                    
                    case 3:
                posX =game.grassSprites[grassIndex].getX()  - Math.abs(seed % 4)+ 10;
                posY =game.grassSprites[grassIndex].getY() - Math.abs(seed % 220) - 40;
                // These two assignments replace the two above, so edge 3 ends at the same offsets
                // as edge 4.
                posX =game.grassSprites[grassIndex].getX()  - Math.abs(seed % 8);
                posY =game.grassSprites[grassIndex].getY() - Math.abs(seed % 20) - 60;
                break;

            case 4:
                posX =game.grassSprites[grassIndex].getX()  - Math.abs(seed % 8);
                posY =game.grassSprites[grassIndex].getY() - Math.abs(seed % 20) - 60;
                break;
			 
	          default:
                 System.out.println("Invalid edge: " + edge);
                     break;
            }

        }

        // A flyer placed above the HUD bottom is pushed down once by the HUD height plus 0..4;
        // with a 16 px HUD, y 10 becomes 26..30.
        if (posY < game.hudImage.getHeight())
            posY += game.hudImage.getHeight() + Math.abs(seed % 5);

        // Nudges flyers near the right edge of the 128 px view back by 2 px.
        if (posX > 126) posX -= 2;

        setPosition(posX,posY);
    }
    


    /**
     * Drops 11 px per call unless stopped or touching the player; hides on terrain contact only
     * while it is not touching the player.
     */
    public final void fall(TiledLayer tiledLayer)
    {
        if (!stopped && !collidesWith(game.player,true))
        {
            if (falling) posY +=11;
            setPosition(posX,posY);
        }
        if (collidesWith(tiledLayer, !stopped) && !collidesWith(game.player,true))
            setVisible(false);
    }
    
    /**
     * Shows the flyer, drops it 3 px per call until hit, and animates every call; terrain is
     * tested pixel by pixel only after a hit.
     */
    public final void advance(TiledLayer tiledLayer)
    {
        setVisible(true);
        if (!hit)
        {
            if (falling) posY += 3;
            setPosition(posX,posY);
        }
        nextFrame();
        if (collidesWith(tiledLayer, hit))
            setVisible(false);
    }

    public final void hide()
    {
        setVisible(false);
    }
    
    /**
     * While the boulder is stopped, steps the shared effect sprite one frame per call at (64,64);
     * on its last frame it rewinds, respawns the player and takes a life, so it must be called
     * every tick.
     */
    public final void checkHitEffect()
    {
        if (game.boulder.stopped)
        {
            game.sprEffect.setPosition(64,64);
            game.sprEffect.setVisible(true);
           game.sprEffect.nextFrame();

            if (game.sprEffect.getFrame() == game.sprEffect.getFrameSequenceLength()-1)
            {
                game.sprEffect.setFrame(0);
                game.player.respawn();
                game.player.lives--;
            }
        }
    }
    
    /**
     * Marks the flyer caught and applies its kind: 0 gives 5 points, 1 gives 10, 2 adds 5 bonus
     * and a life, 3 takes 10 bonus and 15 points; kind 4 only counts the catch.
     * Player.checkPickups sets comboCount before calling this, so a combo of exactly 2 adds
     * another 5 bonus.
     */
    public final void applyEffect()
    {
            hit = true;
            GameScreen.fruitsCaught++;	
            if (kind == 0)
            {
                game.sound.play(1);
                game.score += 5;
            }
            else if (kind == 1)
            {
                game.sound.play(2);
                game.score += 10;
            }
            else if (kind == 2)
            {
                game.sprEffect.setVisible(true);
                game.sprEffect.setFrame(0);
                game.sound.play(3);
                game.bonusCounter +=  5;
                game.player.lives++;	
            }
            else if (kind == 3)
            {
                game.sprEffect.setVisible(true);
                game.sprEffect.setFrame(0);
                game.sound.play(4);
                game.bonusCounter -= 10;
                game.score -= 15;
            }

            if (game.comboCount == 2)
            {
                game.sprEffect.setVisible(true);
                game.sprEffect.setFrame(0);
                game.sound.play(3);
                game.bonusCounter +=  5;	
            }
    }

    
}
