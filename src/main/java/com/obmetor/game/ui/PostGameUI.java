/*
 * Builds and draws the game-over screen on its own Stage, which shares the caller's SpriteBatch. A
 * Group holds the scoreboard image, its text labels and the replay button, and is placed relative
 * to the game camera; the exit button sits directly on the stage near its top-right corner. Each
 * frame, render first runs update, which shifts the replay caption to follow the button's pressed
 * state, then draws the stage. A replay click only raises a flag that the caller polls through
 * getRestartGame, while an exit click ends the application.
 */
package com.obmetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class PostGameUI {
//Draws the game over screen: scoreboard, replay button and exit button
    public Stage gameStage;
    private Group group;
    private TextureRegion scoreboardRegion;
    private int score;
    private int highscore;
    /**
     * These record which way the replay caption is currently shifted, so each press or release
     * moves it exactly once. They start in the released state.
     */
    private boolean replayMsgOffsetDown, replayMsgOffsetUp;
    /**
     * Set by the replay click listener and never cleared here, so it stays true after the first
     * click.
     */
    private boolean restartGame = false;

    //Textures
    private Texture scoreboard;
    private Texture popUpButton;
    private Texture gameOverBanner;

    //Objects
    private Image scoreboardImg;
    private MyImgBtnBuilder replayBtn;
    private MyImgBtnBuilder exitButton;
    private FontActor scoreboardTitle;
    private FontActor scoreMsg;
    private FontActor highscoreMsg;
    private FontActor scoreLabelMsg;
    private FontActor bestMsg;
    private FontActor replayMsg;
    private TextureRegion bannerRegion;
    private Image bannerImg;

    public PostGameUI(OrthographicCamera cam, Viewport viewport, SpriteBatch sb) {
        // The stage gets a fresh camera sized to the screen, so its coordinates follow the screen
        // size rather than the game camera.
        gameStage = new Stage(new FillViewport(viewport.getScreenWidth(), viewport.getScreenHeight(), new OrthographicCamera()), sb);
        group = new Group();
        score = 0;
        highscore = 0;
        replayMsgOffsetDown = false;
        replayMsgOffsetUp = true;

        //Textures and sprites
        scoreboard = new Texture("PopUp.png");
        popUpButton = new Texture("Button.png");
        scoreboardRegion = new TextureRegion(scoreboard, 0, 0, scoreboard.getWidth(),
                scoreboard.getHeight());

        //Create and position components
        scoreboardImg = new Image(scoreboardRegion);
        scoreboardImg.setPosition(0, 0);

        // Centred horizontally on the scoreboard at height 20, in group coordinates, because the
        // button is later added to the group.
        replayBtn = new MyImgBtnBuilder("Button.png", "ButtonClicked.png", scoreboard.getWidth()/2, 20);
        replayBtn.getImgBtn().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                restartGame = true;
            }
        });

        //Create 'Quit game' button and add handler
        exitButton = new MyImgBtnBuilder("ExitButton.png", "ExitButtonClicked.png", gameStage.getWidth() - 20, gameStage.getHeight() - 15);
        exitButton.getImgBtn().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.app.exit();
            }
        });

        //Create font actors
        scoreboardTitle = new FontActor ("Highscore", "fonts/REFSAN.ttf", Color.WHITE, 8, scoreboard.getHeight() - 10);
        scoreMsg = new FontActor ("" + score, "fonts/REFSAN.ttf", Color.BLACK, 35, 60);
        highscoreMsg = new FontActor ("" + highscore, "fonts/REFSAN.ttf", Color.BLACK, 90, 60);
        scoreLabelMsg = new FontActor ("SCORE", "fonts/REFSAN.ttf", Color.BLACK, 35, 80);
        bestMsg = new FontActor ("BEST", "fonts/REFSAN.ttf", Color.BLACK, 90, 80);
        replayMsg = new FontActor ("Play again?", "fonts/REFSAN.ttf", Color.BLACK, scoreboard.getWidth()/2 - 25, 24);

        // Actors are drawn in the order they are added. The scoreboard image goes first as the
        // background, and the caption comes after the button so it shows on top of it.
        group.addActor(scoreboardImg);
        group.addActor(scoreboardTitle);
        group.addActor(scoreMsg);
        group.addActor(highscoreMsg);
        group.addActor(scoreLabelMsg);
        group.addActor(bestMsg);
        group.addActor(replayBtn.getImgBtn());
        group.addActor(replayMsg);

        //Set group position and add child actors and screen buttons
        group.setPosition(cam.position.x - scoreboard.getWidth()/2, cam.position.y - 20);
        gameStage.addActor(exitButton.getImgBtn());
        gameStage.addActor(group);
    }

    public void update() {
        if (replayBtn.getImgBtn().isPressed() && !replayMsgOffsetDown) {
            // While the button is pressed, the caption moves 2 right and 2 down, for example from
            // y 24 to 22. The else branch undoes this on release.
            replayMsg.setPosition(replayMsg.getX() + 2, replayMsg.getY() - 2);
            replayMsgOffsetDown = true;
            replayMsgOffsetUp = false;
        } else if (!replayBtn.getImgBtn().isPressed() && !replayMsgOffsetUp) {
            replayMsg.setPosition(replayMsg.getX() - 2, replayMsg.getY() + 2);
            replayMsgOffsetDown = false;
            replayMsgOffsetUp = true;
        }
    }

    public void render() {
        update();
        gameStage.draw();
    }

    /**
     * Updates only the two number labels from the arguments.
     */
    public void setScore(int score, int highscore) {
        scoreMsg.setMsg("" + score);
        highscoreMsg.setMsg("" + highscore);
    }

    public void dispose() {
        replayBtn.dispose();
        exitButton.dispose();
        scoreboard.dispose();
        popUpButton.dispose();
        scoreboardTitle.dispose();
        scoreMsg.dispose();
        highscoreMsg.dispose();
        scoreLabelMsg.dispose();
        bestMsg.dispose();
        replayMsg.dispose();
        gameStage.dispose();
    }

    public boolean getRestartGame() {
        return restartGame;
    }
}
