/*
 * Runs one round of a side-scrolling flap-and-dodge game as a libGDX screen. render calls update,
 * which builds all assets on the first frame, reads input for the current state, moves the avatar,
 * makes the camera follow it and recycles the columns. The state moves from PreGame to InGame on
 * the first accepted touch. It moves to PostGame when the avatar hits a column or falls to the
 * ground. A restart builds a fresh MainScreen, and this one releases its assets at the end of its
 * last render, so each round starts with score 0 and new objects.
 */
package com.obmetor.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.obmetor.game.MainV2;
import com.obmetor.game.sprites.Avatar;
import com.obmetor.game.sprites.Ground;
import com.obmetor.game.sprites.Tube;
import com.obmetor.game.ui.FontActor;
import com.obmetor.game.ui.HighScoreFileHandler;
import com.obmetor.game.ui.PostGameUI;
import com.obmetor.game.ui.PreGameUI;

public class MainScreen implements Screen {
	private MainV2 game;
	private enum GameState {
		PreGame, InGame, PostGame
	}
	private Texture backGround;
	private Ground ground;
	private Avatar avatar;
	private Array<Tube> tubes;
	private GameState gameState;
	private PreGameUI preGameUI;
	private PostGameUI postGameUI;
	private float gamePosX;
	
	private int score;
	private FontActor scoreImg;
	private HighScoreFileHandler highscore;
	private Sound deathSound;
	/**
	 * Set in the constructor so that the first update runs init, which means the assets are
	 * created on the first render rather than at construction.
	 */
	private boolean initFlag;
	/**
	 * Set when a restart is requested; it tells render to restore the viewport size and dispose
	 * this screen after the current frame is drawn.
	 */
	private boolean lastFrameFlag;
	/**
	 * Guards the death sound, since both the alive check in update and a column hit can report
	 * death on many frames in a row.
	 */
	private boolean soundPlayed;
	
	/**
	 * Lets resize skip its work until init has created the UI stages it updates.
	 */
	private boolean afterInit;
	private static final int TUBE_COUNT = 4;
	private static final int TUBE_SPACING = 130;
	private static final int AVATAR_OFFSET = 80;
	
	public MainScreen(MainV2 g) {	
		this.game = g;
		initFlag = true;
	}
	
	public void init() {
		// The world is the window size divided by SCALEVAL, so game units appear scaled up on
		// screen; render reverses this on the last frame.
		game.gameViewport.update((int)(Gdx.graphics.getWidth()/game.SCALEVAL), (int)(Gdx.graphics.getHeight()/game.SCALEVAL));
		game.gameCam.position.set(game.gameViewport.getWorldWidth() / 2, game.gameViewport.getWorldHeight() / 2, 0);
		gameState = GameState.PreGame;
		preGameUI = new PreGameUI(game.gameCam, game.gameViewport, game.batch);
		postGameUI = new PostGameUI(game.gameCam, game.gameViewport, game.batch);
		backGround = new Texture("bg2.png");
		// The camera x is avatar x + AVATAR_OFFSET, so the view starts at AVATAR_OFFSET -
		// worldWidth/2. The ground starts there to cover the left edge.
		ground = new Ground(0 - (game.gameViewport.getWorldWidth() / 2 - AVATAR_OFFSET));
		avatar = new Avatar(0, (int)game.gameViewport.getWorldHeight() / 2, (int)game.gameViewport.getWorldHeight(), ground.getGroundLevel());
		tubes = new Array<Tube>();
		score = 0;
		scoreImg = new FontActor(score + "", "fonts/Pixeled.ttf", Color.WHITE, 0, 0);
		scoreImg.setSize(18);
		highscore = new HighScoreFileHandler();
		deathSound = Gdx.audio.newSound(Gdx.files.internal("sounds/Critical Stop.mp3"));
		soundPlayed = false;

		initFlag = false;		
		lastFrameFlag = false;
		afterInit = true;
	}
	
	@Override
	public void show() {
	}

	public void handleInput() {		
		if (gameState == GameState.PreGame) {
			Gdx.input.setInputProcessor(preGameUI.gameStage);
				if (Gdx.input.justTouched()) preGameUI.startGame();
					// startGame must run before jump, because initBird is what enables jumping;
					// the touch that starts the round therefore also gives the first flap.
					if (preGameUI.getStartGame()) {
					   startGame();
					   gameState = GameState.InGame;
					   preGameUI.resetStartGame();
					   avatar.jump();
					  }			
			}
		else if (gameState == GameState.InGame) {
			// No stage receives input during play; touches are read directly from Gdx.input.
			Gdx.input.setInputProcessor(null);
			if (Gdx.input.justTouched()) {
				avatar.jump();
			}
		}
		else if (gameState == GameState.PostGame) {
		    Gdx.input.setInputProcessor(postGameUI.gameStage);
		    // Checked on every PostGame frame, and only a score above the stored best is written.
		    if(highscore.getHighscore() < score) highscore.write(score);
		    if(postGameUI.getRestartGame()) {
		    	lastFrameFlag = true;
		    	// The new screen takes over, but this one still finishes its current render, which
		    	// then disposes it because lastFrameFlag is set.
		    	game.setScreen(new MainScreen(game));
		    }
		}
	}
	public void startGame() {
		avatar.initBird();
		spawnTubes(TUBE_COUNT, TUBE_SPACING);
	}
	private void spawnTubes(int tubeCount, int tubeSpacing) {
		for(int i = 1; i <= tubeCount; i++) {
			// Columns start 200 units beyond the avatar and are 182 apart (width 52 plus spacing
			// 130). With the avatar at x 0, they sit at 382, 564, 746 and 928.
			tubes.add(new Tube((Tube.TUBE_WIDTH + tubeSpacing) * i + avatar.getPosition().x + 200));
		}
	}
	
	public void update(float dt) {
		// init runs only once, because it clears initFlag.
		if(initFlag) init();
		handleInput();
		avatar.update(dt);		
		// A fall below the ground kills the avatar inside its own update; this check turns that
		// into PostGame.
		if (!avatar.isAlive()) {
			gameState = GameState.PostGame;
			playDeathSound();
		}
		game.gameCam.position.x = avatar.getPosition().x + AVATAR_OFFSET;
		// The left edge of the view in world units, used for ground and column recycling and for
		// placing the score.
		gamePosX = game.gameCam.position.x - game.gameViewport.getWorldWidth() / 2;
		game.gameCam.update();
		ground.update(gamePosX);
		updateTubes();
		// Places the score near the horizontal centre of the view (10 units left of it) and 50
		// units below the top.
		scoreImg.setPosition(gamePosX + game.gameViewport.getWorldWidth() / 2 - 10, game.gameViewport.getWorldHeight() - 50);
		scoreImg.setMsg(score + "");

	}
	@Override
	public void render(float delta) {
		update(delta);
		game.batch.setProjectionMatrix(game.gameCam.combined);
		game.batch.begin();
		// The background is centred on the camera each frame, so it stays still on screen while
		// the world scrolls.
		game.batch.draw(backGround, game.gameCam.position.x - (backGround.getWidth() / 2), 0);	
		
		for (Tube tube : tubes) tube.render(game.batch);
		ground.render(game.batch);
		game.batch.draw(avatar.getSprite(), avatar.getPosition().x, avatar.getPosition().y);
		if(gameState != GameState.PostGame) scoreImg.draw(game.batch, 1);
		game.batch.end();
		
		// The overlays are drawn after batch.end, so they appear on top of the world.
		if (gameState == GameState.PreGame) {
			preGameUI.render(game.batch, game.gameCam); 
		}
		if (gameState == GameState.PostGame) {
			postGameUI.setScore(score, highscore.getHighscore());
			postGameUI.render();
		}
		
		if(lastFrameFlag) {
			// Multiplies back by SCALEVAL, undoing the division made in init and resize.
			game.gameViewport.update((int)(game.gameViewport.getScreenWidth() * game.SCALEVAL), (int)(game.gameViewport.getScreenHeight() * game.SCALEVAL));
			dispose();
		}
	}

	@Override
	public void resize(int width, int height) {
		// libGDX can call resize when the screen is set, before the first render has run init;
		// without this guard the UI stages would still be null.
		if(afterInit) {
			game.gameViewport.update((int)(Gdx.graphics.getWidth()/game.SCALEVAL), (int)(Gdx.graphics.getHeight()/game.SCALEVAL));
			preGameUI.gameStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());	
			postGameUI.gameStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());	
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {			
		backGround.dispose();
		ground.dispose();
		avatar.dispose();
		for (Tube tube : tubes) {
			tube.dispose();
		}
		preGameUI.dispose();
		postGameUI.dispose();
		scoreImg.dispose();
		deathSound.dispose();
	}
	public void updateTubes() {
		for (Tube tube : tubes) {
			// Tube scrolled off the left edge: move it behind the last tube
			if (gamePosX > tube.getPosTopTube().x + tube.getTubeTop().getWidth()) {
				// Moving a column four spacings ahead puts it one spacing behind the last column:
				// with columns at 382 to 928, the first one moves from 382 to 1110.
				tube.reposition(tube.getPosTopTube().x + (Tube.TUBE_WIDTH + TUBE_SPACING) * TUBE_COUNT);
			}
			// On a hit the loop stops, so no later column can score in that frame.
			if (tube.collides(avatar.getBounds())) {
				gameState = GameState.PostGame;
				avatar.stopBird();
				playDeathSound();
				break;
			} else if (tube.hasAvatarPassedTube(avatar.getPosition().x)) {
				score++;
			}
		}
				
	}
	private void playDeathSound() {
		if (soundPlayed == false) {
			deathSound.play(0.5f);
			soundPlayed = true;
		}
	}
}
