/*
 * Moves a sprite back and forth along one axis at a fixed speed, painting it on each call and
 * reporting when it turns around.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class To_n_Fro_Sprite extends Sprite {
	private int start;
	private int distance;
	private int end;
	private int speed;
	public int axis;
	public boolean forward;
	private boolean vertical; // whether the sprite moves vertically or
								// horizontally

	public To_n_Fro_Sprite(boolean vertical, int axis, int start, int distance, int speed,
			Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
		this.vertical = vertical;
		this.axis = axis;
		this.start = start; // start Position
		this.distance = distance; // distance
		this.speed = speed; // speed of the sprite
		forward = true; // the sprite starts moving forward
		// start then serves as the current position, so the lower bound is recomputed as end -
		// distance.
		end = start + distance;
		this.setFrame(3);
	}

	public boolean to_fro(Graphics g) {
		boolean flag = false;
		if (forward)
			start += speed;
		else
			start -= speed;

		// The flag is true on the step that reaches or passes either bound, and overshoot is not
		// clamped. Example: start 0, distance 10, speed 4 runs 4, 8, 12 and turns there.
		if (start >= end) {
			forward = false;
			flag = true;
		} else if (start <= end - distance) {
			forward = true;
			flag = true;
		}
		if (vertical)
			this.setPosition(axis, start);
		else
			this.setPosition(start, axis);

		this.paint(g);
		return flag;
	}
}
