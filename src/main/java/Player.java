/*
 * Player sprite with 50x40 frames that walks, jumps, double-jumps, falls and dies on a tiled
 * platform while the shared view scrolls with it. handleInput turns key states into turns, steps
 * and jump starts; update then runs the jump arc, gravity, landing and ceiling checks;
 * checkPickups tests fruits, the bonus fruit and the boulder. The state field drives all three: 1
 * standing, 2 jumping, 3 falling, 4 double jump, 5 dying under the boulder. Scrolling, lives,
 * score counters and view position live on the shared GameScreen, which this class updates
 * directly.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class Player extends Sprite
{
    /**
     * Pixels moved while the view scrolls; a quarter of it (2 px) while falling.
     */
    private static final int     walkStep = 8;
    int  state;
    public static int[] walkFrames = { 0,1,2,3,4,5,4,3,2,1 };
    private static int[] jumpFrames = { 7 };
    private static int[] dyingFrames = { 16 };
    private static int[] doubleJumpFrames = { 10,11,12 };
    private int stepIndex;
    private int jumpIndex;
    private boolean facingRight = true;
    /**
     * Upward pixels per update during a jump: 20+15+10+5+0 gives a 50 px rise over five updates
     * before falling starts.
     */
    private int[] jumpOffsets = { 20, 15, 10, 5, 0 };
    /**
     * Horizontal pixels per walking step; stepIndex cycles through these six values.
     */
    private int[] stepOffsets = { 3, 5, 6, 8, 10, 12 };
    /**
     * Double-jump rise per update: 30+15+10+5+0 = 60 px over five updates.
     */
    private int[] doubleJumpOffsets = { 30, 15, 10, 5, 0 };
    private int doubleJumpIndex;
    /**
     * Grows by gravity each falling update and is capped at 15 px.
     */
    private int fallSpeed = 0;
    private int gravity = 3;
    
    private GameScreen game;
    /**
     * Cleared when a jump starts and set on landing or when a double jump begins, so a double jump
     * happens at most once per airborne spell.
     */
    boolean landed=false;
    int lives;
    /**
     * Set by checkPickups so the walk animation restarts at frame 0 on the next platform contact.
     */
    private boolean needsReset = false;
    /**
     * Spot 40 px above a caught fruit where a pickup effect is shown.
     */
    int pointX;
    int pointY;

    /**
     * Reference pixel (25,20) is the frame centre; the 14x3 collision rectangle at y 36 covers
     * only the feet, so platform tests use that strip. The sprite starts off-screen at (-22,18)
     * until placeAtStart positions it.
     */
    public Player(GameScreen game, Image spriteImage, int xPosition, int yPosition)
    {
        super(spriteImage,50,40);
        this.game = game;
        defineReferencePixel(25,20);
        defineCollisionRectangle(21,36,14,3);
        state = 1;
        setFrameSequence(walkFrames);
        setFrame(0);
        setRefPixelPosition(-22,18);
    }

    /**
     * Animates unless falling, where frame 0 is held; stepIndex wraps from 5 back to 0 before
     * scrollScreen moves the sprite by the new offset.
     */
    private void step(boolean left)
    {
  if(state!=3)
    nextFrame();
    else
    setFrame(0);

  if ((stepIndex < stepOffsets.length-1))
        {
        
        stepIndex++;
        }
        else
            stepIndex = 0;
        scrollScreen(left);
    }

    /**
     * Only one direction is handled per call, in the order left, right, up. Pressing the opposite
     * direction first only turns the sprite, without moving it, and dying blocks steps. Up starts
     * a jump from the ground, or a double jump while falling if landed is still false and the
     * screen's flag allows it; either way it also moves in the facing direction.
     */
    public final void handleInput(int keyStates)
    {
        if ((keyStates & GameCanvas.LEFT_PRESSED) != 0)
        {
            if (facingRight)
            {
                setFrame(0);
                facingRight = false;
                setTransform(TRANS_MIRROR);
                stepIndex = 0;
            }
            else if (state != 5)
            {
                step(true);
            }
        }
        else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0)
        {
            if (!facingRight)
            {
                setFrame(0);
                facingRight = true;
                setTransform(TRANS_NONE);
                stepIndex = 0;
            }
            else if (state != 5)
                step(false);
        }
       else if ((keyStates & GameCanvas.UP_PRESSED) != 0)
        {
            if (state != 3)
            {
                if (state != 2 && state != 4 )
                {
                    
                    state = 2;
                    setFrameSequence(jumpFrames);
                    setFrame(0);
                    jumpIndex = 0;
                    landed = false;
                    game.upKeyReleased =true ;
                    game.sound.play(5);
                    stepIndex = 0;
                }
            }
            else if (state != 2 && !landed &&  state!=4 && game.doubleJumpFlag )
            {  
                  state=4;
                  setFrameSequence(doubleJumpFrames);
                  setFrame(0);
                  doubleJumpIndex=0;
                  landed=true;
                  game.doubleJumpFlag=false;
                  game.sound.play(5);
                  stepIndex = 0;
            }
            if (facingRight)
            {
                scrollScreen(false);
            }
            else
            {
                scrollScreen(true);
            }
        }
    }

    /**
     * Runs in a fixed order each tick: jump arc, platform contact, dying timer, gravity, ceiling
     * check, then scrollIntoView. Any exception is printed and the frame carries on.
     */
    public final void update()
    {
        
        try
        {
            if (state == 2 && !game.boulder.stopped)
            {
                if (facingRight)
                {
                    // Moves 1 px forward and up by the current offset; after five updates the jump
                    // turns into a fall.
                    setRefPixelPosition(getRefPixelX()+1,getRefPixelY() - jumpOffsets[jumpIndex]);
                
                }
                else
                {
                    setRefPixelPosition(getRefPixelX()-1,getRefPixelY() - jumpOffsets[jumpIndex]);
                   
                }

                jumpIndex++;
                if (jumpIndex >= jumpOffsets.length && state != 5)
                {
                    state = 3;
                    setFrameSequence(walkFrames); 
                    setFrame(0);
                }
                // A ref y of 20 puts the top of the 40 px sprite at row 0, keeping it on screen.
                if (getY() < getHeight()/2 )
                {
                    setRefPixelPosition(getRefPixelX(),getHeight()/2);
                }
            }
            else if (state == 4 && !game.boulder.stopped)
            {
               nextFrame();  
                    
                if (facingRight)
                {
                    setRefPixelPosition(getRefPixelX()+2,getRefPixelY() - doubleJumpOffsets[doubleJumpIndex]);
                }
                else
                {
                    setRefPixelPosition(getRefPixelX()-2,getRefPixelY() - doubleJumpOffsets[doubleJumpIndex]);
                }

                doubleJumpIndex++;
                if (doubleJumpIndex >= doubleJumpOffsets.length && state != 5)
                {
                    state = 3;
                    fallSpeed = 0;
                    setFrameSequence(walkFrames);  
                    setFrame(0);
                }
                
               if (getY() < getHeight()/2 )

                {
                    setRefPixelPosition(getRefPixelX(),getHeight()/2);
                }      
            }
           
        // Leaving the platform outside a jump switches to falling with speed reset, unless already
        // falling or dying.
        if (!collidesWith(game.platform , true) && state != 2 && state != 4)
        {
            if (state != 3  && state != 5)
            {
                state = 3;
                fallSpeed = 0;
            }
        }
        else if (collidesWith(game.platform , true))
        {
            // Lifts the sprite until clear, then drops it 1 px so the feet overlap the platform
            // and the next update still sees contact instead of falling.
            if (state == 3)
            {
                while (collidesWith(game.platform,true))
                {
                    setRefPixelPosition(getRefPixelX(),getRefPixelY()-1);
                }
                setRefPixelPosition(getRefPixelX(),getRefPixelY()+1);

                state = 1;
                setFrameSequence(walkFrames);
                setFrame(0);
                landed = true;
            }
            if (needsReset)
            {
                setFrameSequence(walkFrames);
                setFrame(0);
                needsReset = false;
            }
        }

        if (!game.boulder.stopped)
        {
            if (state == 5)
            {
                // While dying, respawn happens only on updates where levelTime is a multiple of
                // 10.
                if (game.levelTime%10 == 0)
                    game.player.respawn();
            }
        }
            
	if (state == 3)
	{
            // Speed runs 3,6,9,12,15,15 px; after the drop the sprite is raised out of the
            // platform and set back 1 px into it.
            fallSpeed += gravity;
            if (fallSpeed >= 15) fallSpeed = 15;
            setRefPixelPosition(getRefPixelX(),getRefPixelY() + fallSpeed);

            while (collidesWith(game.platform , true))
            {
                setRefPixelPosition(getRefPixelX(),getRefPixelY() - 1);
            }
            setRefPixelPosition(getRefPixelX(),getRefPixelY() + 1);
			
            // Falling past the screen bottom by a sprite height costs a life and resets the view
            // and position.
            if (getRefPixelY() > game.getHeight() + getHeight())
            {
                lives--;
                game.viewX = 0;
                game.viewTarget=0;
                game.layers.setViewWindow( game.viewX, 0, 128, 128);
                placeAtStart();
            }
        }
        
                if (state == 2 || state == 4)
        	{

            // A full-height rectangle detects head bumps during a jump; hitting the platform ends
            // the jump and pushes the sprite down until clear.
            defineCollisionRectangle(21,0,19,getHeight());

            if (collidesWith(game.platform , true))
            {
                if (state == 4 && !landed) landed = true;
                state = 3;
                fallSpeed = 0;
                setFrameSequence(walkFrames);
                setFrame(0);
					
                int oldY = getRefPixelY();
                while (collidesWith(game.platform,true)) setRefPixelPosition(getRefPixelX(),getRefPixelY()+1);
			
			
                // If pushing down went past row 128, the sprite instead moves 4 px against its
                // facing, returns to just below its old height and stands.
                if (getRefPixelY() > 128)
                {
                    int translateFactor = 1;
                    if (facingRight) translateFactor = -1;
                    setRefPixelPosition(getRefPixelX()+(translateFactor<<2),oldY+1);
                    state = 1;
                }

                setRefPixelPosition(getRefPixelX(),getRefPixelY()-1);
            }
            
        	// Restores a foot rectangle, 5 px tall at y 33, for the ground checks of later
        	// updates.
        	defineCollisionRectangle(21,33,14,5);
			
        }
        }
        catch(Exception e)
        {
            System.out.println(" caught in detect collision : "+e);
        }
        
        scrollIntoView();
    }

    private void scrollScreen(boolean left)
    {
        
        try
		{
        // Converts the point 4 px ahead into a tile column relative to the layer, with 8 px tiles;
        // a row outside 0..19 becomes 0. With ref x 60, layer x 0 and moving right, column 8 is
        // used and cell 9 is tested.
        int tileCol = (getRefPixelX() +((left? -1 : 1) << 2))/ 8 - game.getTileX() / 8;
        int tileRow =  getRefPixelY()/8;
        tileRow = tileRow >= 0 && tileRow < 20 ? tileRow : 0;

        int cellIndex = 0;
        try
        {
            if (left)
            {
                if (tileCol > 0)
                    cellIndex = game.platform.getCell(tileCol-1,tileRow);
                else
                    cellIndex = game.platform.getCell(0,tileRow);
            }
            else
            {
                if (tileCol < 69)
                    cellIndex = game.platform.getCell(tileCol+1,tileRow);
                else
                    cellIndex = game.platform.getCell(69,tileRow);
            }
            
            // A non-zero cell in the path blocks the move completely.
            if (cellIndex != 0)	return;
        }
        catch (Exception e)
        {
            System.out.println("caught "+ e);
        }

        int shiftX = 0;

        if (left)
        {
						// What speed should the screen scroll at?
            int scrollSpeed = state == 3 ? walkStep/4 : walkStep;
            // Left of the view middle (viewX+64), the view scrolls and the sprite moves walkStep;
            // otherwise only the sprite moves by the step offset. With no scroll room, ref x stops
            // at -64.
            if (game.canScrollLeft())
            {
                if (getRefPixelX() > game.viewX + 128 - 64)
                {
                // Move the sprite only
                    setRefPixelPosition(getRefPixelX() -  stepOffsets[stepIndex],getRefPixelY());
                }
                else
                {
                    // Scroll the screen and move the sprite
                    game.scrollView(true);
                    setRefPixelPosition(getRefPixelX() - (scrollSpeed),getRefPixelY());
                }
            }
            else
            {
                setRefPixelPosition(getRefPixelX() - stepOffsets[stepIndex],getRefPixelY());
            
                if (getRefPixelX() <= -64)
                {
                    setRefPixelPosition(-64,getRefPixelY());
                }
            }
        }
        else
        {
            // When the sprite's left edge is past viewX+64, the view scrolls; otherwise only the
            // sprite moves.
            if (game.canScrollRight())
            {
                int scrollSpeed = state == 3 ? walkStep/4 : walkStep;

                if (getX() < game.viewX + 64)
                {
                    setRefPixelPosition(getRefPixelX() + stepOffsets[stepIndex],getRefPixelY());
                }
                else
                {
                    game.scrollView(false);
                    setRefPixelPosition(getRefPixelX() + (scrollSpeed),getRefPixelY());
                }
            }
            else
            {
                // Make sure player holds at the edge of screen
                setRefPixelPosition(getRefPixelX() +  stepOffsets[stepIndex],getRefPixelY());

                // Clamps ref x to viewX+128-16 (50/3 = 16) so the player stays at the right edge.
                if (getRefPixelX() > game.viewX + 128 - getWidth()/3)
                {
                    setRefPixelPosition(game.viewX + 128 - getWidth()/3,getRefPixelY());
                }
            }
        }
		}
		catch(Exception e)
		{
			System.out.println("caught in screen scroll"+e);
		}
    }
    
    /**
     * Uses a full-height rectangle for pickups and restores the foot rectangle at the end. Only
     * the first uncaught fruit touched is taken per call. Catches in the same frame row raise
     * comboCount; a different row resets it to 1, so rows 1,1,1 give 1,2,3, and only the second
     * catch triggers the combo effect.
     */
    public final void checkPickups()
    {
        defineCollisionRectangle(21,0,14,getHeight());

        int i = 0;
        while ( i < game.fruits.length)
        {
            if (collidesWith(game.fruits[i],true ))
            {
                if (!game.fruits[i].hit )
                {
                    if (game.fruits[i].kind == 2)
                    {
                        pointX = game.fruits[i].getX();
                        pointY = game.fruits[i].getY()-40;
                        game.bonusLife++;
                    }
                    else if (game.fruits[i].kind == 0)
                    {
                        game.pickedGrapes++;
                    }
                    else if (game.fruits[i].kind == 1)
                    {
                        game.pickedMangos++;
                    }
                    else if (game.fruits[i].kind == 3)
                    {
                        game.loadPoisonMangoEffect();

                        pointX = game.fruits[i].getX();
                        pointY = game.fruits[i].getY()-40;
                        game.penalty++;
                    }
					
                    needsReset = true;
					
					
                    if (game.lastFruitRow == -1)
                    {
                        game.comboCount = 1;	
						
			game.lastFruitRow = game.fruits[i].frameRow;
                    }
                    else if (game.fruits[i].frameRow == game.lastFruitRow)
                    {
                        game.comboCount++;
                        game.bonusCombo++;
                    }
                    else
                    {
                        game.sprEffect.setVisible(false);
                        game.comboCount = 1;	
			game.lastFruitRow = game.fruits[i].frameRow;
                    }

                    if (game.comboCount == 2)
                    {
                        game.loadComboBonusEffect();
                        pointX = game.fruits[i].getX();
                        pointY = game.fruits[i].getY()-40;
                    }

                    game.fruits[i].applyEffect();
					
                    break;
                }
            }
            i++;
        }
		
	// Adds 50 on top of the bonus fruit's own effect; applyEffect sets hit, so this happens once.
	if (collidesWith(game.bonusFruit ,true ))
        {
            if (!game.bonusFruit.hit)
            {
                game.bonusFruit.applyEffect();
                game.score += 50;
            }
        }
		
	if (collidesWith(game.boulder,true ))
        {
            // A moving boulder whose top is above the player's bottom kills the player and is set
            // so its bottom lines up with the player's 40 px frame.
            if (!game.boulder.stopped && game.boulder.getY() < getY() + getHeight())
            {
                state = 5;
                game.boulder.setPosition(game.boulder.getX(), getY()+40-game.boulder.getHeight());
                setFrameSequence(dyingFrames);
				
                // In mid-air off a lift, player and boulder sink 11 px per call; on a platform,
                // below row 128 or on a lift, the boulder stops and checkHitEffect later respawns
                // the player.
                if (!game.onLift)
                {
		    if (!collidesWith(game.platform,true) && getY() < 128 )
                    {
                        setPosition(getX(), getY() + 11);
                        game.boulder.setPosition(game.boulder.getX(), getY()+40-game.boulder.getHeight());
                    }
                    else
                    {	
                        game.loadLostLifeEffect();
                        game.boulder.stopped = true;
                    }
                }
                else
                {
                    game.loadLostLifeEffect();
                    game.boulder.stopped = true;
                }
            }
        }
		
        defineCollisionRectangle(21,36,14,3);
    }

    /**
     * Resets the view to 0, returns to the level start, hides the boulder and effect, plays the
     * life effect and lets the boulder move again.
     */
    public final void respawn()
    {
        game.viewX = 0;
        game.viewTarget=0;
        game.layers.setViewWindow(game.viewX, 0, 128, 128);
        placeAtStart();
        setFrameSequence(walkFrames);
        setFrame(0);
		
        if (game.boulder.isVisible()) game.boulder.setVisible(false);
		
        game.sprEffect.setVisible(false);
		
        game.loadLifeBonusEffect();
		
        game.boulder.stopped = false;
        state = 1;
    }

    /**
     * Each level has its own start x at y 8; any other level leaves the position unchanged but
     * still sets standing.
     */
    public final void placeAtStart()
    {
        setFrameSequence(walkFrames);
        setFrame(0);
        
        switch (game.level)
        {
            case 1:
                setRefPixelPosition(24,8);
                break;
                
            case 2:
                setRefPixelPosition(32,8);
                break;
                
            case 3:
                setRefPixelPosition(48,8);
                break;
                
            case 4:
                setRefPixelPosition(32,8);
                break;
                
            case 5:
                setRefPixelPosition(32,8);
                break;
                
            case 6:
                setRefPixelPosition(48,8);
                break;
                
            case 7:
                setRefPixelPosition(56,8);
                break;
                
            case 8:
                setRefPixelPosition(24,8);
                break;
                
            case 9:
                setRefPixelPosition(56,8);
                break;
                
            case 10:
               setRefPixelPosition(24,8);
                break;
                
            case 11:
                setRefPixelPosition(32,8);
                break;
                
            case 12:
                setRefPixelPosition(88,8);
                break;
                
            case 13:
               setRefPixelPosition(40,8);
                break;
                
            case 14:
                setRefPixelPosition(32,8);
                break;
                
            case 15:
                setRefPixelPosition(40,8);
                break;
                
            case 16:
                setRefPixelPosition(72,8);
                break;
                
            case 17:
                setRefPixelPosition(8,8);
                break;
                
            case 18:
                setRefPixelPosition(16,8);
                break;
            default:
                break;
        }
        state = 1;
    }

    /**
     * On levels 7, 8, 10 and 12 a standing player inside a level-specific x band is pushed right 2
     * px at a time until out of it; x -95 on level 7 becomes -89 after three steps.
     */
    private void scrollIntoView()
    {
        switch (game.level)
        {
		
			case 7:
			case 8:
				if (state == 1 && (state != 2 &&  state != 3))
				{
					while (getX() >= -100 && getX() <= -90)
					{
						setRefPixelPosition(getRefPixelX() + 2,getRefPixelY());
					}
				}
				break;
         
			case 10:
				if (state == 1 && (state != 2 &&  state != 3) )
				{
					while (getX() >= -90 && getX() <= -80)
					{
						setRefPixelPosition(getRefPixelX() + 2,getRefPixelY());
					}
				}
				break;

                        case 12:
				if (state == 1 && (state != 2 &&  state != 3))
				{
					while (getX() >= -68 && getX() <= -52)
					{
						setRefPixelPosition(getRefPixelX() + 2,getRefPixelY());
					}
				}
 	 	}
    }
}
