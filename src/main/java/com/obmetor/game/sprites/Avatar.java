/*
 * Holds the player's position, velocity and hit box, and steps them each frame. The avatar has a
 * constant rightward speed, gravity added per call, a floor that kills it and a ceiling that
 * clamps it. Nothing moves it vertically until initBird sets gravity and enables jumps. stopBird
 * disables jumps and horizontal movement, but the avatar keeps falling until it reaches the floor.
 */
package com.obmetor.game.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class Avatar {
	private Vector3 position;
	private Vector3 velocity;
	private Rectangle bounds;
	private Animation birdAnimation;
	private Texture texture;
	private Sound flap;
	private Sprite birdSprite;
	private float fixedRotationTime;
	private float rotateBy = 35;
	private boolean jumpFlag = false;
	private float currentRotation = 0;

	private int movement;
	private int gravity;
	private int heightBounds;
	private int groundOffset;
	private boolean allowJump;

	private boolean alive;
		
	public boolean isAlive() {
		return alive;
	}

	public Avatar(int x, int y, int heightBounds, int groundOffset) {
		position = new Vector3(x, y, 0);
		velocity = new Vector3(0, 0, 0);
		this.heightBounds = heightBounds;
		this.groundOffset = groundOffset;
		texture = new Texture("WindowsAnimated.png");
		birdAnimation = new Animation(new TextureRegion(texture), 5,
				0.5f);

		// The sheet holds five frames side by side, so the hit box is one frame wide.
		bounds = new Rectangle(x, y, texture.getWidth() / 5, texture.getHeight());
		flap = Gdx.audio.newSound(Gdx.files.internal("sounds/Ding.mp3"));
		allowJump = false;
		alive = true;
		gravity = 0;
		movement = 100;
		birdSprite = new Sprite(birdAnimation.getFrame());

	}
	public void update(float dt) {
		if (alive) {
			birdAnimation.update(dt);
			birdSprite = new Sprite(birdAnimation.getFrame());
		}
		// Once the avatar rests exactly on the floor, it stops moving entirely.
		if (position.y != groundOffset) {
			// Gravity is added once per call and is not scaled by dt: after a jump to 320, the
			// vertical velocity reaches zero after about 19 updates (320 / 17).
			velocity.add(0, gravity, 0);
			position.add(movement * dt, velocity.y * dt, 0);			
		}
		
		if (position.y < groundOffset) {
			position.y = groundOffset;			
			stopBird();
		}
		
		if (position.y > heightBounds - texture.getHeight()) {
			position.y = heightBounds - texture.getHeight();
			// Hitting the ceiling sets a small upward speed, which the next update's gravity turns
			// into -2.
			velocity.y = 15;
		}
		
		bounds.setPosition(position.x, position.y);
		
	}
	public Vector3 getPosition() {
		return position;
	}

	public Sprite getSprite() {
		return birdSprite;
	}
	
	public Rectangle getBounds() {
		return bounds;
	}
	public void jump() {
		if (allowJump) {
			// Ignored before initBird and after stopBird, because allowJump is false then.
			velocity.y = 320;
			flap.play(0.5f);	
			jumpFlag = true;			
		}

	}
	public void initBird() {
		gravity = -17;
		allowJump = true;
	}
	public void stopBird() {
		allowJump = false;
		alive = false;
		movement = 0;
	}

	public void dispose() {
		texture.dispose();
		flap.dispose();
	}	
}
