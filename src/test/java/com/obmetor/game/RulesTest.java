/*
 * Tests single game parts directly after a headless boot: column openings and scoring, ground
 * recycling, avatar states, animation timing and button placement.
 */
package com.obmetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.obmetor.game.sprites.Animation;
import com.obmetor.game.sprites.Avatar;
import com.obmetor.game.sprites.Ground;
import com.obmetor.game.sprites.Tube;
import com.obmetor.game.ui.MyImgBtnBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RulesTest {
	@BeforeAll
	static void boot() {
		Headless.boot();
	}

	@Test
	void tubeOpeningRepositionAndScoringOnce() {
		Tube tube = new Tube(100);
		for (int i = 0; i < 200; i++) {
			tube.reposition(100);
			float top = tube.getPosTopTube().y;
			// Over 200 draws the top column's lower edge stays in [180, 260), and the bottom
			// column sits 100 + 320 below it.
			assertTrue(top >= 180 && top < 260, "opening edge " + top);
			assertEquals(top - 100 - 320, tube.getPosBotTube().y);
		}
		assertFalse(tube.hasAvatarPassedTube(152));
		assertTrue(tube.hasAvatarPassedTube(153));
		// Passing counts from x + 53 and only once: 152 is false, 153 is true, and 200 is false
		// again.
		assertFalse(tube.hasAvatarPassedTube(200));

		// Repositioning resets the pass, so 828 + 53 = 881 counts again.
		tube.reposition(828);
		float gap = tube.getPosTopTube().y - 50;
		// The rectangle from gap + 40 to gap + 60 crosses the top column's edge at gap + 50; gap -
		// 10 to gap + 10 lies inside the opening.
		assertTrue(tube.collides(new Rectangle(828, gap + 40, 10, 20)));
		assertFalse(tube.collides(new Rectangle(828, gap - 10, 10, 20)));
		assertFalse(tube.collides(new Rectangle(100, gap + 40, 10, 20)));
		assertTrue(tube.hasAvatarPassedTube(881));
	}

	@Test
	void groundCopiesLeapfrog() {
		Ground ground = new Ground(0);
		SpriteBatch sb = mock(SpriteBatch.class);
		ground.update(336);
		ground.update(337);
		ground.render(sb);
		// After update(337), the two 336-wide copies are drawn at 336 and 672.
		verify(sb).draw(any(Texture.class), eq(672f), eq(-68f));
		verify(sb).draw(any(Texture.class), eq(336f), eq(-68f));
		ground.update(673);
		ground.render(sb);
		// Passing 673 moves the copy at 336 forward by two widths to 1008.
		verify(sb).draw(any(Texture.class), eq(1008f), eq(-68f));
	}

	@Test
	void avatarJumpsOnlyBetweenInitAndStop() {
		Avatar avatar = new Avatar(0, 200, 400, 44);
		avatar.jump();
		avatar.update(0.1f);
		// Before initBird, jump and update leave the avatar at 200.
		assertEquals(200, avatar.getPosition().y);
		avatar.initBird();
		avatar.jump();
		avatar.update(0.1f);
		assertTrue(avatar.getPosition().y > 200);
		avatar.stopBird();
		assertFalse(avatar.isAlive());
		for (int i = 0; i < 60; i++) {
			avatar.jump();
			avatar.update(1 / 60f);
		}
		// After stopBird, jumps have no effect: the avatar drops to 44, the last constructor
		// argument, and ends at x 20.
		assertEquals(44, avatar.getPosition().y);
		assertEquals(20, avatar.getPosition().x);
	}

	@Test
	void animationCyclesOverCycleTime() {
		Animation animation = new Animation(new TextureRegion(new Texture("WindowsAnimated.png")), 5, 0.5f);
		animation.update(0.05f);
		// With frames 0.5 / 5 = 0.1 s long, 0.05 s stays on frame 0 and the next 0.05 s reaches
		// frame 1.
		assertEquals(0, animation.getFrame().getRegionX());
		animation.update(0.05f);
		for (int i = 1; i <= 10; i++) {
			// Each further 0.1 s moves one 34-wide frame on, wrapping after 5.
			assertEquals(34 * (i % 5), animation.getFrame().getRegionX());
			assertEquals(34, animation.getFrame().getRegionWidth());
			animation.update(0.1f);
		}
	}

	@Test
	void buttonCentresOnUpTexture() {
		ImageButton button = new MyImgBtnBuilder("ExitButton.png", "Button.png", 50, 20).getImgBtn();
		// Centred on (50, 20): 50 - 24 / 2 = 38 and 20 - 12 = 8.
		assertEquals(38, button.getX());
		assertEquals(8, button.getY());
		assertEquals(24, button.getWidth());
	}
}
