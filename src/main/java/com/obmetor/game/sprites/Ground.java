package com.obmetor.game.sprites;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Two copies of the texture sit side by side and leapfrog each other to give an endless floor.
 */
public class Ground extends Sprite {
	private Texture ground;
	private Vector2 groundPos1;
	private Vector2 groundPos2;

	private static final int GROUND_Y_OFFSET = -68;

	public Ground(float x) {
		ground = new Texture("GroundGrid.png");
		groundPos1 = new Vector2(x, GROUND_Y_OFFSET);
		groundPos2 = new Vector2(x + ground.getWidth(), GROUND_Y_OFFSET);
	}
	
	public void update(float gamePosX) {		                                                  
		// A copy whose right edge has left the view jumps two widths right. For width W, the copy
		// at 0 moves to 2W once gamePosX passes W.
		if (gamePosX > groundPos1.x + ground.getWidth()) groundPos1.add(ground.getWidth() * 2, 0);
		if (gamePosX > groundPos2.x + ground.getWidth()) groundPos2.add(ground.getWidth() * 2, 0);				
	}
	public void render(SpriteBatch sb) {
		sb.draw(ground, groundPos1.x, groundPos1.y);
		sb.draw(ground, groundPos2.x, groundPos2.y);
	}
	public int getGroundLevel() {
		// The world y of the texture's top edge.
		return ground.getHeight() + GROUND_Y_OFFSET;
	}
	public void dispose() {
		ground.dispose();
	}
}
