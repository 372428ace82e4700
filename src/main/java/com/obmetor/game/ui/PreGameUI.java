/*
 * Draws the pre-game screen: a half-transparent black rectangle over the game camera's view, then
 * an intro image centred on the camera position on a separate Stage. The startGame flag is only
 * stored here; callers set it with startGame, clear it with resetStartGame and poll it with
 * getStartGame.
 */
package com.obmetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class PreGameUI {
//Draws a semi-transparent overlay and the window intro image before the game starts
    public Stage gameStage;
    private MyImgBtnBuilder intro;
    private boolean startGame;
    private ShapeRenderer shapeRenderer;

    public PreGameUI(OrthographicCamera cam, Viewport viewport, SpriteBatch sb) {
        shapeRenderer = new ShapeRenderer();
        gameStage = new Stage(new FillViewport(viewport.getScreenWidth(), viewport.getScreenHeight(), new OrthographicCamera()), sb);
        // The intro image is built as a button with the same texture for both states, so pressing
        // it does not change its look.
        intro = new MyImgBtnBuilder("WindowIntro.png", "WindowIntro.png", cam.position.x, cam.position.y);
        gameStage.addActor(intro.getImgBtn());
    }

    //Getters
    public boolean getStartGame() {
        return startGame;
    }

    //Setters
    public void startGame() {
        startGame = true;
    }

    public void resetStartGame() {
        startGame = false;
    }

    public void render(SpriteBatch sb, OrthographicCamera cam) {
        // Blending must be on for the 0.5 alpha to darken the scene instead of painting it solid
        // black. It is switched off again before the stage draws.
        Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        /*
         * Use the batch's projection matrix so the shape is drawn in world coordinates:
         */
        shapeRenderer.setProjectionMatrix(sb.getProjectionMatrix());

        /*
         * Render a semi-transparent rectangle covering the camera's view:
         */
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(new Color(0, 0, 0, 0.5f));
        shapeRenderer.rect(cam.position.x - cam.viewportWidth / 2, cam.position.y - cam.viewportHeight / 2,
                cam.viewportWidth, cam.viewportHeight);
        shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        gameStage.draw();
    }

    public void dispose() {
        intro.dispose();
        shapeRenderer.dispose();
        gameStage.dispose();
    }
}
