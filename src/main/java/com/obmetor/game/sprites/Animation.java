package com.obmetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Cuts a strip into frameCount equal frames side by side and shows each for an equal share of
 * cycleTime.
 */
public class Animation {
	private Array<TextureRegion> frames;
	private float frameTime;
	private float currentFrameTime;
	private int frame;

	public Animation(TextureRegion region, int frameCount, float cycleTime) {
		frames = new Array<TextureRegion>();
		int frameWidth = region.getRegionWidth() / frameCount;
		for (int i = 0; i < frameCount; i++) {
			frames.add(new TextureRegion(region, i * frameWidth, 0, frameWidth, region.getRegionHeight()));
		}
		frameTime = cycleTime / frameCount;
	}

	public void update(float dt) {
		currentFrameTime += dt;
		while (currentFrameTime >= frameTime) {
			currentFrameTime -= frameTime;
			frame = (frame + 1) % frames.size;
		}
	}

	public TextureRegion getFrame() {
		return frames.get(frame);
	}
}
