/*
 * Drives MainV2 frame by frame on the headless backend and checks play through what a recording
 * batch saw: start, flapping, scrolling columns, scoring, death, the high score file, the
 * post-game buttons and resize. start() boots libGDX, mocks input and audio, creates the game and
 * swaps in Recorder. Each frame() clears the recorder and the GL call log before one render, so
 * checks see only that frame. tap() holds justTouched true for exactly one frame, and sounds are
 * cached mocks keyed by file name so a test can verify one by name.
 */
package com.obmetor.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.obmetor.game.ui.FontActor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/** Plays the game as the desktop start runs it: MainV2 on the headless backend, taps through Gdx.input. */
class GameTest {
	/** Records what each frame draws: texture sizes, the avatar, the top columns and the ground copies. */
	static class Recorder extends SpriteBatch {
		final Set<String> textures = new HashSet<>();
		final Vector2 avatar = new Vector2();
		TextureRegion avatarFrame;
		final Array<Vector2> tops = new Array<>(), grounds = new Array<>();

		void add(Texture t) {
			textures.add(t.getWidth() + "x" + t.getHeight());
		}

		@Override
		public void draw(Texture t, float x, float y) {
			add(t);
			// Only 52-wide textures drawn above y 0 count as top columns; in RulesTest a bottom
			// column sits 420 below its top one, which puts it below 0.
			if (t.getWidth() == 52 && y > 0) tops.add(new Vector2(x, y));
			if (t.getWidth() == 336) grounds.add(new Vector2(x, y));
			super.draw(t, x, y);
		}

		@Override
		public void draw(TextureRegion region, float x, float y) {
			avatar.set(x, y);
			avatarFrame = region;
			super.draw(region, x, y);
		}

		@Override
		public void draw(TextureRegion region, float x, float y, float w, float h) {
			add(region.getTexture());
			super.draw(region, x, y, w, h);
		}

		@Override
		public void draw(Texture t, float[] vertices, int offset, int count) {
			add(t);
			super.draw(t, vertices, offset, count);
		}
	}

	Input input;
	Map<String, Sound> sounds = new HashMap<>();
	MainV2 game;
	Recorder batch;

	@BeforeEach
	void start() {
		Headless.boot();
		Headless.resize(480, 800);
		Gdx.input = input = mock(Input.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenAnswer(
				i -> sounds.computeIfAbsent(i.<FileHandle>getArgument(0).name(), n -> mock(Sound.class)));
		game = new MainV2();
		game.create();
		// The original batch is disposed before the recorder takes its place, so only one batch
		// stays open.
		game.batch.dispose();
		game.batch = batch = new Recorder();
	}

	@AfterEach
	void removeHighscore() {
		// Deleting the data folder keeps a high score written by one test from reaching the next.
		Gdx.files.local("data").deleteDirectory();
	}

	void frame() {
		batch.textures.clear();
		batch.tops.clear();
		batch.grounds.clear();
		// Without this, verifying glBlendFunc would also count calls from earlier frames.
		clearInvocations(Gdx.gl);
		game.render();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	void tap() {
		when(input.justTouched()).thenReturn(true);
		frame();
		when(input.justTouched()).thenReturn(false);
	}

	Stage stage() {
		ArgumentCaptor<InputProcessor> stage = ArgumentCaptor.forClass(InputProcessor.class);
		verify(input, atLeastOnce()).setInputProcessor(stage.capture());
		// The last processor handed to Gdx.input is the current screen's stage.
		return (Stage) stage.getValue();
	}

	void touch(Stage stage, Actor actor, boolean down) {
		// The point (5, 5) inside the actor goes to stage and then screen coordinates, because
		// Stage.touchDown and touchUp take y-down screen pixels.
		Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(5, 5)));
		if (down) stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
		else stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
	}

	float viewLeft() {
		return game.gameCam.position.x - game.gameViewport.getWorldWidth() / 2;
	}

	/** Taps to keep the avatar in the opening of the next column pair until the first pair has left the view. */
	float flyPastFirstColumn() {
		tap();
		float first = batch.tops.get(0).x;
		while (viewLeft() <= first + 52) {
			Vector2 next = null;
			// Picks the nearest column whose right edge (x + 52) is still ahead of the avatar.
			for (Vector2 top : batch.tops) if (top.x + 52 > batch.avatar.x && (next == null || top.x < next.x)) next = top;
			// next.y is the lower edge of the top column; the opening is 100 high, so taps come
			// once the avatar sinks more than 15 above the opening's floor.
			if (batch.avatar.y < next.y - 85) tap();
			else frame();
			// The death sound must stay silent for the whole run.
			verify(sounds.get("Critical Stop.mp3"), never()).play(anyFloat());
		}
		return first;
	}

	@Test
	void startTapAndFlap() {
		frame();
		// 480 x 800 divided by SCALEVAL 2 gives 240 x 400.
		assertEquals(240, game.gameViewport.getWorldWidth());
		assertEquals(400, game.gameViewport.getWorldHeight());
		assertTrue(batch.textures.containsAll(Set.of("288x512", "336x112", "80x60")), batch.textures.toString());
		verify(Gdx.gl).glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		float y = batch.avatar.y;
		frames(30);
		assertEquals(y, batch.avatar.y);
		assertEquals(0, batch.tops.size);
		Sound flap = sounds.get("Ding.mp3");
		verify(flap, never()).play(anyFloat());

		tap();
		assertEquals(4, batch.tops.size);
		verify(flap).play(0.5f);
		frames(5);
		assertTrue(batch.avatar.y > y);
		// Blending is set on the first frame only; later frames must not set it again.
		verify(Gdx.gl, never()).glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		Set<Integer> frameXs = new HashSet<>();
		for (int i = 0; i < 30; i++) {
			tap();
			frameXs.add(batch.avatarFrame.getRegionX());
			assertEquals(34, batch.avatarFrame.getRegionWidth());
		}
		verify(flap, times(31)).play(0.5f);
		// Thirty taps must show all five 34-wide frames.
		assertEquals(Set.of(0, 34, 68, 102, 136), frameXs);
		// Repeated taps pin the avatar 24 below the top of the 400-high view.
		assertEquals(400 - 24, batch.avatar.y);
	}

	@Test
	void flyScoreDieAndReplay() {
		float first = flyPastFirstColumn();
		assertEquals(batch.avatar.x + 80, game.gameCam.position.x);
		float ahead = 0;
		for (Vector2 top : batch.tops) ahead = Math.max(ahead, top.x);
		// The first column has been moved past the others, so the farthest one lies 4 gaps of 182
		// beyond where it started.
		assertEquals(first + 4 * 182, ahead);
		assertEquals(4, batch.tops.size);
		float groundLeft = Math.min(batch.grounds.get(0).x, batch.grounds.get(1).x);
		assertTrue(groundLeft <= viewLeft() && groundLeft + 2 * 336 >= viewLeft() + 240);

		for (int i = 0; i < 60; i++) tap();
		float x = batch.avatar.x;
		frames(120);
		assertEquals(x, batch.avatar.x);
		// 112 - 68 = 44: the 112-high ground drawn at y -68 has its top edge at 44, where the dead
		// avatar rests.
		assertEquals(112 - 68, batch.avatar.y);
		verify(sounds.get("Critical Stop.mp3")).play(0.5f);
		assertEquals("1", Gdx.files.local("data/highscore").readString());
		assertTrue(batch.textures.containsAll(Set.of("150x120", "80x24", "24x24")), batch.textures.toString());

		Stage post = stage();
		Application app = Gdx.app;
		Gdx.app = mock(Application.class);
		touch(post, post.getActors().get(0), true);
		touch(post, post.getActors().get(0), false);
		verify(Gdx.app).exit();
		Gdx.app = app;

		Group board = (Group) post.getActors().get(1);
		FontActor caption = (FontActor) board.getChildren().get(7);
		float captionX = caption.getX();
		// Pressing child 6 must push caption child 7 right by 2; releasing it starts a new round.
		touch(post, board.getChildren().get(6), true);
		frame();
		assertEquals(captionX + 2, caption.getX());

		Screen old = game.getScreen();
		touch(post, board.getChildren().get(6), false);
		frame();
		assertNotSame(old, game.getScreen());
		// The new round frees the old round's death sound.
		verify(sounds.get("Critical Stop.mp3")).dispose();
		frames(30);
		assertEquals(0, batch.tops.size);
		assertNotSame(post, stage());
		verify(Gdx.gl).glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Test
	void bestScoreIsReadBack() {
		Gdx.files.local("data/highscore").writeString("3", false);
		flyPastFirstColumn();
		frames(120);
		verify(sounds.get("Critical Stop.mp3")).play(0.5f);
		// A run scoring 1 must not lower a stored best of 3.
		assertEquals("3", Gdx.files.local("data/highscore").readString());
	}

	@Test
	void resizeKeepsViewAndStages() {
		frame();
		Stage pre = stage();
		tap();
		frames(120);
		Stage post = stage();
		assertNotSame(pre, post);
		Headless.resize(600, 1000);
		game.resize(600, 1000);
		// 600 x 1000 divided by 2 gives 300 x 500.
		assertEquals(300, game.gameViewport.getWorldWidth());
		assertEquals(500, game.gameViewport.getWorldHeight());
		// Both the pre-game stage and the post-game stage must follow the new window size.
		for (Stage s : new Stage[] {pre, post}) {
			assertEquals(600, s.getViewport().getScreenWidth());
			assertEquals(1000, s.getViewport().getScreenHeight());
		}
	}
}
