package com.obmetor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmetor.game.screens.MainScreen;

/**
 * Holds the batch, camera and viewport that MainScreen draws with. The game view is the window
 * size divided by SCALEVAL.
 */
public class MainV2 extends Game {
	public static final float SCALEVAL = 2;
	public SpriteBatch batch;
	public OrthographicCamera gameCam;
	public Viewport gameViewport;

	@Override
	public void create() {
		batch = new SpriteBatch();
		gameCam = new OrthographicCamera();
		gameViewport = new ScreenViewport(gameCam);
		setScreen(new MainScreen(this));
	}

	@Override
	public void render() {
		ScreenUtils.clear(0, 0, 0, 1);
		super.render();
	}

	@Override
	public void dispose() {
		super.dispose();
		batch.dispose();
	}
}
