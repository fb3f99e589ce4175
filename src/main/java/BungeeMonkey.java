/*
 * Drives one falling sprite that acts either as a fruit or as a boulder, tied to its
 * BungeeMonkeyCanvas. reset picks a fruit type from the canvas levelTime. generateFruits then
 * chooses the colour frames and a spawn point above one flower sprite, and moveFruit or
 * moveBoulder is called each tick to drop the sprite until it touches the tile layer. hitFruits
 * applies score, time, lives and sounds to the canvas when a fruit is caught, and lifeLostFunc
 * runs the life animation and takes a life after a boulder hit.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class BungeeMonkey extends Sprite
{
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RARE = 1;
    public static final int TYPE_POSITIVE_POWERS = 2;
    public static final int TYPE_NEGATIVE_POWERS = 3;
    public static final int TYPE_SPECIAL_POWERS = 4;
    /**
     * Static, so it counts generateFruits calls across every instance, not per sprite.
     */
    public static int callOfGenerateFruits=0;

    public int startX,startY;
    public int speed;
	int type;
	int color;
    /**
     * Flap animation over the four base frames, played forward then back so the loop from 0 to 3
     * has no jump.
     */
    private static final int []frameSequence = {0,1,2,3,2,1};
    private static final int WIDTH = 18;
    private static final int HEIGHT = 18;
    /**
     * Number of image frames per colour block in the strip, used as the stride from one colour to
     * the next.
     */
    private static final int BUTTERFLY_SEQUENCE = 4;

    
	boolean forward = true;
	int direction;
    /**
     * Selects one of the spawn offset cases in generateFruits; setFramesFruits sets it from the
     * random value.
     */
    int edge;

    public static final int  EAST = 0;
    public static final int  WEST = 1;
    public static final int  NORTH = 2;
    public static final int  SOUTH = 3;
    public static final int  SOUTHEAST = 4;
    public static final int  SOUTHWEST = 5;
    public static final int  NORTHWEST = 6;
    public static final int  NORTHEAST = 7;

    boolean hitFruit;
    boolean hitFallingFruit;
    boolean hitBoulder;
	BungeeMonkeyCanvas parent;
    Image arrow;
    boolean flying = true;
    
    /**
     * The image is cut into 18x18 frames. The sprite starts hidden until generateFruits or
     * generateBoulder shows it, and a missing arrow image is only printed, leaving arrow null.
     */
    public BungeeMonkey ( Image img , int type, int speed, BungeeMonkeyCanvas parent){
        super(img, WIDTH, HEIGHT);
		this.type = type;
		this.speed = speed;
		this.parent = parent;
		setVisible (false);
        hitBoulder = false;
        hitFruit = false;
        hitFallingFruit= false;
        
        try {
            arrow    = Image.createImage("/arrow.png");
		}catch ( Exception e){
           System.out.println("caught"+e);
		}
	}
    

    /**
     * Both colour and edge come from the type and the random value, with Math.abs because % keeps
     * the sign of a negative random; e.g. normal with random -7 gives colour abs(-7)%3=1 and edge
     * abs(-7%4)=3.
     */
    public void setFramesFruits(int random){

		try {
			int newFrameSequence[] = new int[frameSequence.length];
            int colorToSet;
			//frames 0 1 2 3 are flapping frames of the given butterfly type
			switch ( type ){
				case  TYPE_NORMAL	: colorToSet= Math.abs(random) % 3;
					   color = colorToSet; edge = Math.abs(random%4); break;
				case  TYPE_RARE	: colorToSet= 4;
					 color = colorToSet; edge = Math.abs(random%2); break;
                case TYPE_POSITIVE_POWERS: colorToSet= 6;
					color = colorToSet; edge = Math.abs(random%5);break;
                case TYPE_NEGATIVE_POWERS: colorToSet= 5;
					color = colorToSet; edge = Math.abs(random % 4);break;
				default: colorToSet= 2;
					 color = colorToSet; edge = Math.abs(random % 4);break;
			}
			// set each frame in the flap sequence to the Color to set.
			// each frame of the original sequence is offset by BUTTERFLY_SEQUENCE
			// frames per color to get the matching frame of the given color.
			for ( int i = 0; i < frameSequence.length; i++ )
				newFrameSequence[i] = frameSequence[i] + (BUTTERFLY_SEQUENCE * colorToSet);
			// For rare (colour 4) the offset is 16, giving frames 16,17,18,19,18,17.
			this.setFrameSequence( newFrameSequence );
		}catch ( Exception e ){
			System.out.println(" caught in set frames butterfly "+e);
		}

	}
	public void generateMoveFruit(int random){
     // X lands between the player's X and one screen width to its right; Y is one sprite height
     // above the top so the fruit enters from off screen.
     startX = parent.myPlayer.getX()+Math.abs(random)%BungeeMonkeyCanvas.screenWidth;
     this.startY = -getHeight();
     setPosition(startX,this.startY);
    }

    /**
     * Centres the boulder horizontally on the player and puts it just above the screen, clearing
     * the player's boulder flag so a new hit can register.
     */
    public void generateBoulder(){
        setVisible(true);
        parent.myPlayer.collisionWithBoulder=false;
        startX=parent.myPlayer.getX()+parent.myPlayer.getWidth()/2-this.getWidth()/2;
        startY=-getHeight();
      setPosition(parent.myPlayer.getX()+parent.myPlayer.getWidth()/2-this.getWidth()/2,-getHeight());
     }


    /**
     * The index must be a valid index into parent.flowerSprites. Special powers keep the base
     * frames and appear 50 to 249 px above the flower.
     */
    public void generateFruits(int random,int index)
    {

        this.setVisible(true);
        this.callOfGenerateFruits++;
         if ( type == TYPE_SPECIAL_POWERS )
		{
			setFrameSequence( frameSequence );
            this.startX =  parent.flowerSprites[index].getX() +Math.abs(random % 10);
			this.startY = parent.flowerSprites[index].getY() - Math.abs(random % 200) - 50;
		}
		else{
            // This must run before the switch because it sets edge: 0 to 3 for normal and
            // negative, 0 to 1 for rare, 0 to 4 for positive powers.
            setFramesFruits(random);
            switch (edge) {
               case 0:
                    this.startX =parent.flowerSprites[index].getX() -Math.abs(random % 2) - 4;
					this.startY =parent.flowerSprites[index].getY() - Math.abs(random % 130) - 10;
                 break;
               case 1:
                    this.startX =parent.flowerSprites[index].getX()-Math.abs(random % 5)+8;
					this.startY =parent.flowerSprites[index].getY() - Math.abs(random % 100) - 20;
                  break;
               case 2:
                 this.startX =parent.flowerSprites[index].getX()+Math.abs(random % 7)-13;
					this.startY =parent.flowerSprites[index].getY() - Math.abs(random % 180) - 30;
                  break;
               case 3:
                   this.startX =parent.flowerSprites[index].getX() -Math.abs(random % 4)+10;
					this.startY =parent.flowerSprites[index].getY() - Math.abs(random % 220) - 40;
                  this.startX =parent.flowerSprites[index].getX() -Math.abs(random % 8) ;
					this.startY =parent.flowerSprites[index].getY() - Math.abs(random % 20) - 60;
                  break;
                case 4:
                   // Case 4 only arises for positive powers, whose edge comes from random % 5.
                   this.startX =parent.flowerSprites[index].getX() -Math.abs(random %8) ;
					this.startY =parent.flowerSprites[index].getY() - Math.abs(random % 20) - 60;
                  break;
                default:
                    System.out.println("Invalid edge: " + edge);
            } 
		}

        // keep the fruit below the HUD
		if (startY < parent.hud_img.getHeight() ) {
			
           // e.g. HUD height 20, startY 5, random 7: since 5 < 20, startY becomes 5+20+2=27.
           startY += parent.hud_img.getHeight()+Math.abs(random %5);
        }
        
        // A spawn past the right edge is pulled back two pixels, once.
        if(startX > BungeeMonkeyCanvas.screenWidth-2 )
		{
			startX-=2;
		}
         setPosition(startX,startY);

    }

    /**
     * Drops 11 px per call while not hit, not touching the player and flying. The boulder hides on
     * touching the tile layer unless it also touches the player, and the tile check is pixel-level
     * only while hitBoulder is false.
     */
    public void moveBoulder(TiledLayer tiles){
      if(!hitBoulder && !collidesWith(parent.myPlayer, true)){  
        if ( flying )
            startY+=11;
        setPosition(startX,startY);
      }

        if ( collidesWith (tiles,!hitBoulder ) && !collidesWith(parent.myPlayer, true)){
                setVisible(false);
        }

    }




    /**
     * Drops 3 px per call until hit and advances the flap frame on every call, even after a hit.
     * It hides on tile contact, and that check is pixel-level only once hitFruit is set.
     */
    public void moveFruit(TiledLayer tiles)
    {
       this.setVisible(true);
         if ( !hitFruit){
            if ( flying )

                startY+=3;
               
                setPosition(startX,startY);
        }
        this.nextFrame();
       
          if ( this.collidesWith(tiles,hitFruit ) ){
                    
                    setVisible(false);
        }
    }

    boolean check_collision = false;
    
    long startTime;


    public void setVisiblity()
    {
        this.setVisible(false);
    }

    /**
     * The lists are checked in order and the first match wins. The edge set here is replaced when
     * setFramesFruits runs in generateFruits.
     */
    public void reset ( int random ){

        if ( parent.levelTime == 8 || parent.levelTime == 16 || parent.levelTime == 24 || parent.levelTime == 32 || parent.levelTime == 40 || parent.levelTime ==48 || parent.levelTime== 56)
			type = TYPE_RARE;
            else if ( parent.levelTime ==15 || parent.levelTime == 30 || parent.levelTime == 45 || parent.levelTime == 55)
                type=TYPE_POSITIVE_POWERS;
                else if ( parent.levelTime ==12 || parent.levelTime == 24 || parent.levelTime == 36 || parent.levelTime == 48)
                type=TYPE_NEGATIVE_POWERS;
            
            else
			type = TYPE_NORMAL;
		edge = Math.abs(random % 3);
    }


    /**
     * Called each tick after a boulder hit: each call advances lifeBonus one frame at screen
     * centre, and on the last frame it rewinds the animation, resets the player and takes one
     * life.
     */
    public void lifeLostFunc ( ){
       
        if (this.parent.boulder.hitBoulder){
            this.parent.lifeBonus.setPosition(BungeeMonkeyCanvas.screenWidth/2,BungeeMonkeyCanvas.screenHeight/2);
            parent.lifeBonus.setVisible(true);
            parent.lifeBonus.nextFrame();
            if ( parent.lifeBonus.getFrame () == parent.lifeBonus.getFrameSequenceLength()-1){

                this.parent.lifeBonus.setFrame(0);
                parent.myPlayer.setPlayer();
                parent.myPlayer.playerLives--;
                
            }
        }

    }



    /**
     * Setting hitFruit freezes the fruit in moveFruit. Effects by type: normal adds 5 score, rare
     * adds 10, positive powers add 5 to levelCompleteTime and one life, and negative powers take
     * 10 time and 15 score. Special powers only count toward totalFruitsCollected.
     */
    public void hitFruits(){

        
			hitFruit = true;
            parent.totalFruitsCollected++ ;
			//butterfly hitting and lives functionalities

			if ( type == TYPE_NORMAL ){
                
			   parent.sounds.playSoundEffect(parent.sounds.NORMAL_BFLY_MUSIC);
                parent.score += 5;
			}else if ( type == TYPE_RARE ){
                
                 parent.sounds.playSoundEffect(parent.sounds.RARE_BFLY_MUSIC);
                 parent.score += 10;
             
			}else if ( type == TYPE_POSITIVE_POWERS ){
                parent.lifeBonus.setVisible(true);
				parent.lifeBonus.setFrame(0);
                parent.sounds.playSoundEffect(parent.sounds.POWERS_UPS_MUSIC);
                parent.levelCompleteTime+=5;
				parent.myPlayer.playerLives++;
			}else if ( type == TYPE_NEGATIVE_POWERS ){
				parent.lifeBonus.setVisible(true);
				parent.lifeBonus.setFrame(0);
                parent.sounds.playSoundEffect(parent.sounds.NEGATIVE_POWERS_MUSIC);
                parent.levelCompleteTime-=10;
                parent.score=parent.score-15;
			}

            // A combo count of exactly 2 adds another 5 to levelCompleteTime whatever the type.
            if(parent.comboCount==2)
            {
                parent.lifeBonus.setVisible(true);
				parent.lifeBonus.setFrame(0);
                parent.sounds.playSoundEffect(parent.sounds.POWERS_UPS_MUSIC);
                parent.levelCompleteTime+=5;
            }

  }


/**
 * Only rare fruits react. When the player's reference X is at least startX-50, the fruit keeps
 * flying northeast. Otherwise it snaps to the flower's stored coordinates for the current level,
 * stops flying and hides, so currentLevel must be at least 1.
 */
public void collisionWithFlowers() {

    for (int i = 0; i < parent.flowerSprites.length; i++) {

       
        if ((this.type == TYPE_RARE) && collidesWith(parent.flowerSprites[i], true)) {
                //Rare butterfly collides with flower
             if(parent.myPlayer.getRefPixelX()>=startX-50 ){
                flying=true;
                direction=NORTHEAST;
            }
            else if(parent.myPlayer.getRefPixelX()>=startX+50 ){
               flying=true;
               direction=NORTHWEST;
            }
            else{
                // Move to the flower's pixel coordinates
              int flowerX=parent.flowerX[parent.currentLevel-1][i];
               int flowerY=parent.flowerY[parent.currentLevel-1][i];
               setRefPixelPosition(flowerX, flowerY);
                flying=false;
                setVisible(false);

            }
        }
    }

    }
    

}
