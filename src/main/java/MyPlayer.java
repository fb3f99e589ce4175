/*
 * Controls the player sprite as it walks, jumps, double-jumps, falls and dies, checking against
 * the tile collision layer owned by the parent canvas. input turns key bits into turns, jump
 * starts and horizontal steps through movePlayer and screenScroll. detectCollision is the per-step
 * physics: it advances jumps, applies gravity, settles onto ground or under ceilings, and always
 * ends with playerUpdate. collisionWithFruit scores pickups and handles the boulder hit. Much
 * state lives in the parent and is read or written here: view offset, score counters, combo
 * tracking, the boulder's hitBoulder flag and doubleJumpFlag. Several methods widen the collision
 * rectangle for a check and then restore a short box near the bottom of the frame.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class MyPlayer extends Sprite {
	boolean flashing;
	long flashingTime;
	private static final long FLASHING_TIME = 5000;
	// player states
	public final static int IDLE_STATE = 0;
	public final static int WALKING_STATE = 1;
	public final static int JUMPING_STATE = 2;
	public final static int FALLING_STATE = 3;
	public final static int DOUBLEJUMP_STATE = 4;
	public final static int DYING_STATE = 5;

	/* player state, speed and jump indices, remaining lives */
	int playerState, speedIndex, jumpingIndex, playerLives;

	/* values for frame sequences. */
	public static int[] walkingFrameSequence = new int[] { 0, 1, 2, 3, 4, 5, 4,
			3, 2, 1 };
	public static int[] jumpingFrameSequence = new int[] { 7 };
	public static int[] dyingFrameSequence = new int[] { 16 };
	public static int[] djumpingFrameSequence = new int[] { 10, 11, 12 };
	public static int[] idleFrameSequence = new int[] { 0 };
	boolean forward = true;
	/**
	 * Upward pixels per detectCollision step during a normal jump, so a jump rises 20+15+10+5+0 =
	 * 50 pixels over five steps before falling begins.
	 */
	private int jumpingArray[] = new int[] { 20, 15, 10, 5, 0 };
	/**
	 * Horizontal step sizes used when the player moves without the map scrolling. movePlayer
	 * advances speedIndex before screenScroll reads it, so after a reset to 0 the steps run 5, 6,
	 * 8, 10, 12, 3, 5 and so on.
	 */
	private int walkingArray[] = new int[] { 3, 5, 6, 8, 10, 12 };
	/**
	 * Same role as jumpingArray for a double jump, which rises 30+15+10+5+0 = 60 pixels.
	 */
	private int doubleJumpingArray[] = new int[] { 30, 15, 10, 5, 0 };
	int doubleJumpingIndex;
	/**
	 * Grows by fallIncrement each falling step and is capped at 15, giving 3, 6, 9, 12, 15, 15 and
	 * so on.
	 */
	int fallingSpeed = 0;
	private int fallIncrement = 3;
	// represents the parent BungeeMonkeyCanvas' canvas
	BungeeMonkeyCanvas parent;
	/**
	 * Cleared only when a normal jump starts and set on landing, so a double jump is possible only
	 * while falling after a normal jump.
	 */
	boolean doubleJumping = false;
	boolean collisionWithBoulder = false;
	/**
	 * Set on a fruit pickup and cleared in detectCollision once the feet touch the layer, where
	 * the walking frames are reset.
	 */
	boolean collisionWithFruit = false;
	boolean collisionWithMovingFruit = false;
	int totalButterflyCatch = 0;

	public MyPlayer(BungeeMonkeyCanvas parent, Image image, int width, int height) {
		super(image, width, height);
		this.parent = parent;

		// put the reference pixel in the centre of the frame
		defineReferencePixel(width / 2, height / 2);
		// Only a 14-by-3 strip at frame offset (21, 43) counts for collisions, so ground contact
		// is judged by the feet.
		defineCollisionRectangle(21, 43, 14, 3);
		// setting player state to walking.
		playerState = WALKING_STATE;
		setFrameSequence(walkingFrameSequence);
		setFrame(0);
		setRefPixelPosition(-22, 50);
	}

	/*
	 * Method to move the player by accordingly to the speed factor of the
	 * playing the sprites and scrolling.
	 */
	public void movePlayer(boolean left) {
		// While falling the frame is held at 0 instead of animating. The speed index then wraps
		// past the last walkingArray entry back to 0.
		if (playerState != FALLING_STATE) {
			nextFrame();
		} else {
			setFrame(0);
		}

		if (speedIndex < walkingArray.length - 1) {
			speedIndex++;
		} else {
			speedIndex = 0;
		}
		screenScroll(left);
	}

	/**
	 * Only one key is acted on per call, with LEFT before RIGHT before UP. The first press toward
	 * the other direction only turns the sprite (mirror transform, frame 0, speed reset) without
	 * moving it.
	 */
	public void input(int keycode) {
		if ((keycode & GameCanvas.LEFT_PRESSED) != 0) {
			if (forward) {
				setFrame(0);
				forward = false;
				setTransform(Sprite.TRANS_MIRROR);
				speedIndex = 0;
			} else if (playerState != DYING_STATE) {
				movePlayer(true);
			}
		} else if ((keycode & GameCanvas.RIGHT_PRESSED) != 0) {
			if (!forward) {
				setFrame(0);
				forward = true;
				setTransform(Sprite.TRANS_NONE);
				speedIndex = 0;
			} else if (playerState != DYING_STATE) {
				movePlayer(false);
			}
		} else if ((keycode & GameCanvas.UP_PRESSED) != 0) {
			// A jump starts only from a non-airborne state. While falling, UP starts a double jump
			// only if doubleJumping is false and the parent's doubleJumpFlag is set, and that flag
			// is then consumed.
			if (playerState != FALLING_STATE) {
				if ((playerState != JUMPING_STATE)
						&& (playerState != DOUBLEJUMP_STATE)) {
					// setting player state to jumping.
					playerState = JUMPING_STATE;
					setFrameSequence(jumpingFrameSequence);
					setFrame(0);
					jumpingIndex = 0;
					doubleJumping = false;
					parent.up_key_released = true;

					parent.sounds.playSoundEffect(BungeeMonkeySounds.JUMPING_MUSIC);

					speedIndex = 0;
				}
			} else if ((playerState != JUMPING_STATE) && !doubleJumping
					&& (playerState != DOUBLEJUMP_STATE)) {
				if (parent.doubleJumpFlag) {
					// setting player state to double jumping.
					playerState = DOUBLEJUMP_STATE;
					setFrameSequence(djumpingFrameSequence);
					setFrame(0);
					doubleJumpingIndex = 0;
					doubleJumping = true;
					parent.doubleJumpFlag = false;

					parent.sounds.playSoundEffect(BungeeMonkeySounds.JUMPING_MUSIC);

					speedIndex = 0;
				}
			}

			// it will scroll the screen all the time when the user is pressing
			// up.
			if (forward) {
				screenScroll(false);
			} else {
				screenScroll(true);
			}
		}
	}

	boolean collidesWithCollisionLayer = false;
	int lifeBonusX, lifeBonusY;

	/*
	 * this method moves the player through jumps and falls and resolves the
	 * collisions with the collision layer
	 */

	public void detectCollision() {
		// Any exception in the physics is printed and swallowed, so playerUpdate below still runs
		// every call.
		try {
			// Each jump step lifts the player by the current jumpingArray value and moves it 1
			// pixel in the facing direction. No jump motion happens while the boulder is flagged
			// as hit.
			if ((playerState == JUMPING_STATE)
					&& !parent.boulder.hitBoulder) {
				if (forward) {
					setRefPixelPosition((getRefPixelX() + 1),
							getRefPixelY() - jumpingArray[jumpingIndex]);
				} else {
					setRefPixelPosition(getRefPixelX() - 1,
							getRefPixelY() - jumpingArray[jumpingIndex]);
				}
				jumpingIndex++;
				if (jumpingIndex >= jumpingArray.length
						&& playerState != DYING_STATE) {
					playerState = FALLING_STATE;
					setFrameSequence(walkingFrameSequence);
					setFrame(0);
				}
				// Stops the rise at the top: with the reference pixel centred, pinning it at
				// height/2 puts the top edge at y = 0.
				if (getY() < getHeight() / 2) {
					setRefPixelPosition(getRefPixelX(), getHeight() / 2);
				}
			} else if ((playerState == DOUBLEJUMP_STATE)
					&& !parent.boulder.hitBoulder) {
				// A double jump animates its three frames and drifts 2 pixels per step instead of
				// 1.
				nextFrame();
				if (forward) {
					setRefPixelPosition((getRefPixelX() + 2),
							getRefPixelY()
									- doubleJumpingArray[doubleJumpingIndex]);
				} else {
					setRefPixelPosition((getRefPixelX() - 2),
							getRefPixelY()
									- doubleJumpingArray[doubleJumpingIndex]);
				}
				doubleJumpingIndex++;
				if (doubleJumpingIndex >= doubleJumpingArray.length
						&& playerState != DYING_STATE) {
					playerState = FALLING_STATE;
					fallingSpeed = 0;
					setFrameSequence(walkingFrameSequence);
					setFrame(0);
				}
				if (getY() < getHeight() / 2) {
					setRefPixelPosition(getRefPixelX(), getHeight() / 2);
				}
			}
			if (collidesWith(parent.collisionLayer, true)
					|| (playerState == JUMPING_STATE)
					|| (playerState == DOUBLEJUMP_STATE)) {
				if (collidesWith(parent.collisionLayer, true)) {
					collidesWithCollisionLayer = true;
					// Landing: the sprite climbs one pixel at a time until the feet clear the
					// layer, then steps back down one pixel so it rests in contact.
					if (playerState == FALLING_STATE) {
						while (collidesWith(parent.collisionLayer, true)) {
							setRefPixelPosition(getRefPixelX(),
									(getRefPixelY() - 1));
						}
						setRefPixelPosition(getRefPixelX(),
								(getRefPixelY() + 1));
						playerState = WALKING_STATE;
						setFrameSequence(walkingFrameSequence);
						setFrame(0);
						doubleJumping = true;
					}
					if (collisionWithFruit) {
						setFrameSequence(walkingFrameSequence);
						setFrame(0);
						collisionWithFruit = false;
					}
				}
			} else if ((playerState != JUMPING_STATE)
					&& (playerState != DOUBLEJUMP_STATE)) {
				// With nothing under the feet and not airborne, a walking or idle player starts
				// falling from speed 0.
				if ((playerState != FALLING_STATE)
						&& (playerState != DYING_STATE)) {
					playerState = FALLING_STATE;
					fallingSpeed = 0;
				}
			}
			// A dying player respawns only after the boulder hit flag is cleared, and only on
			// levelTime values divisible by 10.
			if (!parent.boulder.hitBoulder
					&& playerState == DYING_STATE && parent.levelTime % 10 == 0) {
				parent.myPlayer.setPlayer();
			}

			// After moving down by fallingSpeed, the climb-out-then-down-one adjustment leaves the
			// feet resting on any ground reached. Dropping more than one sprite height below the
			// canvas costs a life and resets the view to x 0 and the level start.
			if (playerState == FALLING_STATE) {
				fallingSpeed += fallIncrement;
				if (fallingSpeed >= 15) {
					fallingSpeed = 15;
				}
				setRefPixelPosition(getRefPixelX(), getRefPixelY()
						+ fallingSpeed);
				while (collidesWith(parent.collisionLayer, true)) {
					setRefPixelPosition(getRefPixelX(), (getRefPixelY() - 1));
				}
				setRefPixelPosition(getRefPixelX(), (getRefPixelY() + 1));
				if (getRefPixelY() > parent.getHeight() + getHeight()) {
					playerLives--;
					parent.viewX = 0;
					parent.displacedX = 0;
					parent.lm.setViewWindow(parent.viewX, 0,
							BungeeMonkeyCanvas.screenWidth,
							BungeeMonkeyCanvas.screenHeight);
					setPlayerPosition();
				}
			}
			if (playerState == JUMPING_STATE
					|| playerState == DOUBLEJUMP_STATE) {
				// While airborne the box covers the full frame height, so a head bump against a
				// tile ends the ascent. The player is then pushed down until clear and switches to
				// falling.
				defineCollisionRectangle(21, 0, 19, this.getHeight());
				if (collidesWith(parent.collisionLayer, true)) {
					if (playerState == DOUBLEJUMP_STATE && !doubleJumping) {
						doubleJumping = true;
					}
					playerState = FALLING_STATE;
					fallingSpeed = 0;
					setFrameSequence(walkingFrameSequence);
					setFrame(0);
					int positionBefore = getRefPixelY();
					while (collidesWith(parent.collisionLayer, true)) {
						setRefPixelPosition(getRefPixelX(),
								(getRefPixelY() + 1));
					}
					// If that push took the sprite below the screen, it is moved back to one pixel
					// below its pre-push y, shifted 4 pixels against its facing, and set to
					// walking.
					if (getRefPixelY() > BungeeMonkeyCanvas.screenHeight) {
						int translateFactor = 1;
						if (forward) {
							translateFactor = -1;
						}
						setRefPixelPosition(getRefPixelX()
								+ translateFactor * (8 / 2),
								positionBefore + 1);
						playerState = WALKING_STATE;
					}
					setRefPixelPosition(getRefPixelX(),
							(getRefPixelY() - 1));
				}
				// Restores a feet box, here 5 pixels tall rather than the constructor's 3.
				defineCollisionRectangle(21, 40, 14, 5);
			}
		} catch (Exception e) {
			System.out.println(" caught in detect collision : " + e);
		}
		playerUpdate();
	}

	// calculating column of the player with respect to the
	// moving side.
	public int calculateCol(boolean moveLeft) {
		// Gives the 8-pixel tile column of a point 4 pixels ahead of the reference pixel, relative
		// to the layer's x. Example: ref x 100 moving right with layer x -16 gives 104/8 - (-16)/8
		// = 13 + 2 = 15.
		int moveSide = -1;
		if (!moveLeft) {
			moveSide = 1;
		}
		return (getRefPixelX() + moveSide * 4)
				/ 8 - parent.collisionLayerX() / 8;
	}

	// calculating row of the player.
	public int calculateRow() {
		int row = (getRefPixelY()) / 8;
		// A row outside the map is replaced by row 0 rather than failing.
		if ((row < 0) || (row >= BungeeMonkeyCanvas.ROWS)) {
			row = 0;
		}
		return row;
	}

	/*
	 * this method will be called with a true if the map is to be scrolled left
	 * and a false otherwise.
	 */
	public void screenScroll(boolean moveLeft) {
		try {
			int col = calculateCol(moveLeft);

			int row = calculateRow();
			int cell;
			try {
				if (moveLeft) {
					if (col > 0) {
						cell = parent.collisionLayer.getCell(col - 1, row);
					} else {
						cell = parent.collisionLayer.getCell(0, row);
					}
				} else {
					if (col < BungeeMonkeyCanvas.COLUMNS - 1) {
						cell = parent.collisionLayer.getCell(col + 1, row);
					} else {
						cell = parent.collisionLayer.getCell(
								BungeeMonkeyCanvas.COLUMNS - 1, row);
					}
				}
				// A non-zero tile beside the player in the move direction blocks the move. The
				// column is clamped to 0 or COLUMNS-1, and a lookup exception is printed, after
				// which the move still goes ahead.
				if (cell != 0) {
					return;
				}
			} catch (Exception e) {
				System.out.println("caught " + e);
			}

			// movingDistance is 2 while falling and 8 otherwise. It is used only on steps where
			// the layer scrolls.
			int movingDistance = 8;
			if (playerState == FALLING_STATE) {
				movingDistance = 2;
			} else if (playerState == JUMPING_STATE) {
				movingDistance = 8;
			} else if (playerState == DOUBLEJUMP_STATE) {
				movingDistance = 8;
			} else {
				movingDistance = 8;
			}
			if (moveLeft) {
				if (playerState == FALLING_STATE) {// falling
					movingDistance = 2;
				} else {
					movingDistance = 8;
				}
				if (parent.canMoveLeft()) {
					// Right of the screen midpoint, a left move only walks the sprite by the
					// current walkingArray step. At or left of the midpoint, the layer scrolls and
					// the sprite shifts by movingDistance.
					if (getRefPixelX() > parent.viewX
							+ BungeeMonkeyCanvas.screenWidth
							- BungeeMonkeyCanvas.screenWidth / 2) {
						setRefPixelPosition(getRefPixelX()
								- walkingArray[speedIndex], getRefPixelY());
						return;
					}
					parent.collisionLayerMove(true);

					setRefPixelPosition(getRefPixelX() - movingDistance,
							getRefPixelY());
				} else {
					// When the map cannot scroll left, the sprite walks and is clamped at x = -64.
					setRefPixelPosition(getRefPixelX()
							- walkingArray[speedIndex], getRefPixelY());
					if (getRefPixelX() <= (-8) * 8) {
						setRefPixelPosition((-8) * 8, getRefPixelY());
					}
				}
				return;

			} else {
				if (parent.canMoveRight()) {
					if (playerState == FALLING_STATE) {// falling
						movingDistance = 2;
					} else {
						movingDistance = 8;
					}
					// Compares the sprite's left edge, not its reference pixel, with the midpoint.
					// Left of it the sprite only walks, otherwise the layer scrolls.
					if (getX() < parent.viewX
							+ BungeeMonkeyCanvas.screenWidth / 2) {
						setRefPixelPosition(getRefPixelX()
								+ walkingArray[speedIndex], getRefPixelY());
						return;
					}

					parent.collisionLayerMove(false);
					setRefPixelPosition(getRefPixelX() + movingDistance,
							getRefPixelY());
				} else {
					setRefPixelPosition(getRefPixelX()
							+ walkingArray[speedIndex], getRefPixelY());
					// Keeps the reference pixel a third of the sprite width inside the right
					// screen edge.
					if (getRefPixelX() > parent.viewX
							+ BungeeMonkeyCanvas.screenWidth - getWidth() / 3) {
						setRefPixelPosition(parent.viewX
								+ BungeeMonkeyCanvas.screenWidth
								- getWidth() / 3, getRefPixelY());
					}
				}
				return;
			}
		} catch (Exception e) {
			System.out.println("caught in screen scroll" + e);
		}
	}
	
	/*
	 * this method checks the collisions with the fruits, the bonus fruit and
	 * the boulder
	 */

	public void collisionWithFruit() {
		// A full-height box is used for pickups and restored to the feet strip at the end. The
		// loop breaks after the first unhit fruit touched, so at most one fruit is collected per
		// call.
		defineCollisionRectangle(21, 0, 14, this.getHeight());
		for (int i = 0; i < parent.Fruits.length; i++) {
			if (collidesWith(parent.Fruits[i], true) && !parent.Fruits[i].hitFruit) {
				if (parent.Fruits[i].type == BungeeMonkey.TYPE_POSITIVE_POWERS) { // life bonus
					// Records a point 40 pixels above the fruit, which is also done for poison
					// mangoes and combo bonuses.
					lifeBonusX = parent.Fruits[i].getX();
					lifeBonusY = parent.Fruits[i].getY() - 40;
					parent.lifeBonusCount++;
				} else if (parent.Fruits[i].type == BungeeMonkey.TYPE_NORMAL) { // normal fruit
					parent.normalCount++;
				} else if (parent.Fruits[i].type == BungeeMonkey.TYPE_RARE) { // rare fruit
					parent.rareCount++;
				} else if (parent.Fruits[i].type == BungeeMonkey.TYPE_NEGATIVE_POWERS) { // poison mango
					parent.createPoisonMango();
					lifeBonusX = parent.Fruits[i].getX();
					lifeBonusY = parent.Fruits[i].getY() - 40;
					parent.minusCount++;
				}
				collisionWithFruit = true;
				// A prevType of -1 means no previous fruit. Same-colored fruit in a row raise
				// comboCount, and another color resets it to 1 and hides lifeBonus. Example: two
				// fruits of one color give comboCount 2 and a combo bonus; a third gives 3 and no
				// new bonus.
				if (parent.prevType == -1) {
					parent.comboCount = 1;
					parent.prevType = parent.Fruits[i].color;
				} else if (parent.Fruits[i].color == parent.prevType) {
					parent.comboCount++;
					parent.comboBonusCount++;
				} else {
					parent.lifeBonus.setVisible(false);
					parent.comboCount = 1;
					parent.prevType = parent.Fruits[i].color;
				}
				if (parent.comboCount == 2) {
					parent.createComboBonus();
					lifeBonusX = parent.Fruits[i].getX();
					lifeBonusY = parent.Fruits[i].getY() - 40;
				}
				parent.Fruits[i].hitFruits();
				break;
			}
		}
		if (collidesWith(parent.bonusFruit, true)
				&& !parent.bonusFruit.hitFruit) {
			parent.bonusFruit.hitFruits();
			parent.score = parent.score + 50;
		}
		if (collidesWith(parent.boulder, true)) {
			// The hit counts only when the boulder's top is above the player's bottom edge, and
			// the boulder is then set at the player's y + 40 minus its height. Off the lift, off
			// the layer and still above the screen bottom, both drop 11 pixels and no life is lost
			// yet. Otherwise a lost life is created and hitBoulder is set, which freezes jump
			// motion and delays the respawn in detectCollision.
			if (!parent.boulder.hitBoulder
					&& parent.boulder.getY() < getY() + getHeight()) {
				// player has collided with an enemy.
				// lose a life, continue game.
				playerState = DYING_STATE;
				parent.boulder.setPosition(parent.boulder.getX(), getY()
						+ (40 - parent.boulder.getHeight()));

				this.setFrameSequence(dyingFrameSequence);
				if (!parent.setPLayerPositionOnLift) {
					if (!collidesWith(parent.collisionLayer, true)) {
						if (getY() < BungeeMonkeyCanvas.screenHeight) {
							setPosition(getX(), getY() + 11);
							parent.boulder.setPosition(parent.boulder.getX(),
									getY() + 40 - parent.boulder.getHeight());
						} else {
							parent.createLostLife();
							parent.boulder.hitBoulder = true;
						}
					} else {
						parent.createLostLife();
						parent.boulder.hitBoulder = true;
					}
				} else {
					parent.createLostLife();
					parent.boulder.hitBoulder = true;
				}
			}
		}
		defineCollisionRectangle(21, 40, 14, 3);
	}
	
	/*
	 * this method sets player in right position
	 */

	public void setPlayer() {
		// Clearing hitBoulder at the end is what lets detectCollision resume jump motion and stop
		// calling this respawn.
		parent.viewX = 0;
		parent.displacedX = 0;
		parent.lm.setViewWindow(parent.viewX, 0, BungeeMonkeyCanvas.screenWidth,
				BungeeMonkeyCanvas.screenHeight);
		setPlayerPosition();
		this.setFrameSequence(walkingFrameSequence);
		setFrame(0);
		if (parent.boulder.isVisible()) {
			parent.boulder.setVisible(false);
		}
		parent.lifeBonus.setVisible(false);
		parent.createLifeBonus();
		parent.boulder.hitBoulder = false;
		playerState = WALKING_STATE;
	}
	
	/*
	 * this method sets player position level wise
	 */

	public void setPlayerPosition() {
		setFrameSequence(walkingFrameSequence);
		setFrame(0);
		// Start x is a tile count times 8 and y is 8; level 12, for example, starts at x 88. An
		// unlisted level keeps the current position but still sets walking.
		switch (parent.currentLevel) {
		case 1:
			setRefPixelPosition(8 * 3, 8);
			break;
		case 2:
			setRefPixelPosition(8 * 4, 8);
			break;
		case 3: 
			setRefPixelPosition(8 * 6, 8);
			break;
		case 4: 
			setRefPixelPosition(8 * 4, 8);
			break;
		case 5: 
			setRefPixelPosition(8 * 4, 8);
			break;
		case 6: 
			setRefPixelPosition(8 * 6, 8);
			break;
		case 7: 
			setRefPixelPosition(8 * 7,8);
			break;
		case 8:	
			setRefPixelPosition(8 * 3, 8);
			break;
		case 9: 
			setRefPixelPosition(8 * 7, 8);
			break;
		case 10: 
			setRefPixelPosition(8 * 3, 8);
			break;
		case 11: 
			setRefPixelPosition(8 * 4, 8);
			break;
		case 12: 
			setRefPixelPosition(8 * 11, 8);
			break;
		case 13: 
			setRefPixelPosition(8 * 5, 8);
			break;
		case 14: 
			setRefPixelPosition(8 * 4, 8);
			break;
		case 15: 
			setRefPixelPosition(8 * 5, 8);
			break;
		case 16:
			setRefPixelPosition(8 * 9, 8);
			break;
		case 17: 
			setRefPixelPosition(8 * 1, 8);
			break;
		case 18: 
			setRefPixelPosition(8 * 2, 8);
			break;
		default:
			break;

		}
		playerState = WALKING_STATE;

	}
	
	/*
	 * on some levels this method pushes a walking player to the right out of
	 * fixed x ranges.
	 */

	public void playerUpdate() {
		// On levels 7, 8, 10 and 12, a walking player whose left edge lies in the listed x range
		// is stepped right 2 pixels at a time until it leaves. Example, level 12: x -60 takes five
		// steps to reach -50.
		switch (parent.currentLevel) {

		case 7:
		case 8:
			if (playerState == WALKING_STATE && playerState != JUMPING_STATE && playerState != FALLING_STATE) {
				while (getX() >= -100 && getX() <= -90) {
					setRefPixelPosition(getRefPixelX() + 2, getRefPixelY());
				}
			}
			break;
			
		case 10:
			if (playerState == WALKING_STATE && playerState != JUMPING_STATE && playerState != FALLING_STATE) {
				while (getX() >= -90 && getX() <= -80) {
					setRefPixelPosition(getRefPixelX() + 2, getRefPixelY());
				}
			}
			break;
		case 12:
			if (playerState == WALKING_STATE && playerState != JUMPING_STATE && playerState != FALLING_STATE) {
				while (getX() >= -68 && getX() <= -52) {
					setRefPixelPosition(getRefPixelX() + 2, getRefPixelY());
				}
			}
			break;
		default:
			break;

		}
	}

}
