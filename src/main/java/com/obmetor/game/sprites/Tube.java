/*
 * Models one pair of columns at a random height with an opening between them, together with their
 * hit boxes and a scored flag. MainScreen creates several of these and moves each one ahead with
 * reposition once it scrolls off. It tests them against the avatar with collides and counts points
 * through hasAvatarPassedTube.
 */
package com.obmetor.game.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Tube {
	public static final int TUBE_WIDTH = 52;
	private static final int FLUCTUATION = 80;
	private static final int TUBE_GAP = 100;
	private static final int LOWEST_OPENING = 80;

	private Texture tubeTop;
	private Texture tubeBottom;
	private Vector2 posTopTube;
	private Vector2 posBotTube;
	private Random rand;
	private Rectangle boundsTop;
	private Rectangle boundsBot;
	/**
	 * Ensures that each column position scores at most once until reposition clears the flag.
	 */
	private boolean hasBeenPassed;


	public Tube(float x) {
		hasBeenPassed = false;
		tubeTop = new Texture("ColumnTop.png");
		tubeBottom = new Texture("ColumnBottom.png");
		rand = new Random();
		// The top column's bottom edge lies between 180 and 259 (a random value from 0 to 79, plus
		// 100, plus 80); for a draw of 30, it is at 210.
		posTopTube = new Vector2(x, rand.nextInt(FLUCTUATION) + TUBE_GAP + 
		LOWEST_OPENING);
		// Places the bottom column so that its top edge is exactly TUBE_GAP below: for a top y of
		// 210, the opening runs from 110 to 210, and it never starts below 80.
		posBotTube = new Vector2(x, posTopTube.y - TUBE_GAP - tubeBottom.getHeight());
		// Hit boxes use the full texture sizes and must move with the positions, as reposition
		// does.
		boundsTop = new Rectangle(posTopTube.x, posTopTube.y, tubeTop.getWidth(), tubeTop.getHeight());
		boundsBot = new Rectangle(posBotTube.x, posBotTube.y, tubeBottom.getWidth(), tubeBottom.getHeight());
	}
	public Texture getTubeTop() {
		return tubeTop;
	}

	public Texture getTubeBottom() {
		return tubeBottom;
	}

	public Vector2 getPosTopTube() {
		return posTopTube;
	}

	public Vector2 getPosBotTube() {
		return posBotTube;
	}
	public boolean getHasBeenPassed() {
		return hasBeenPassed;
	}
	public void setHasBeenPassed(boolean hasBeenPassed) {
		this.hasBeenPassed = hasBeenPassed;
	}
	
	public void render(SpriteBatch sb) {		
        			sb.draw(this.getTubeTop(), this.getPosTopTube().x, this.getPosTopTube().y);
        			sb.draw(this.getTubeBottom(), this.getPosBotTube().x, this.getPosBotTube().y);
	}
	public void reposition(float xOffset) {
		posTopTube.set(xOffset, rand.nextInt(FLUCTUATION) + TUBE_GAP
				+ LOWEST_OPENING);
		posBotTube.set(xOffset, posTopTube.y - TUBE_GAP - tubeBottom.getHeight());
		boundsTop.setPosition(posTopTube.x, posTopTube.y);
		boundsBot.setPosition(posBotTube.x, posBotTube.y);
		// Clearing the flag lets a recycled column score again.
		hasBeenPassed = false;
	}
	public boolean collides(Rectangle player) {
		// A touch on either column counts as a hit.
		return player.overlaps(boundsTop) || player.overlaps(boundsBot);
	}
	// True only once per tube, the first time the avatar is past its right edge
	public boolean hasAvatarPassedTube(float avatarPosX) {
		if (avatarPosX > getPosTopTube().x + getTubeTop().getWidth() && !getHasBeenPassed()) {
			setHasBeenPassed(true);
			return true;
		}
		return false;
	}
	public void dispose() {
		tubeTop.dispose();
		tubeBottom.dispose();
	}
}
