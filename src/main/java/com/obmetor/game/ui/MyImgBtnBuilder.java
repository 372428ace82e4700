/*
 * Builds an ImageButton from two image files, one for the released state and one for the pressed
 * state. It keeps both textures so the caller can free them with dispose once the button is no
 * longer drawn.
 */
package com.obmetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class MyImgBtnBuilder {

    private Texture upStateTexture;
    private Texture downStateTexture;
    private Sprite upStateSprite;
    private Sprite downStateSprite;
    private SpriteDrawable upStateSpriteDrawable;
    private SpriteDrawable downStateSpriteDrawable;
    private ImageButton imgBtn;

    public MyImgBtnBuilder(String upStateTextureName, String downStateTextureName, float x, float y) {
        upStateTexture = new Texture(Gdx.files.internal(upStateTextureName));
        downStateTexture = new Texture(Gdx.files.internal(downStateTextureName));
        upStateSprite = new Sprite(upStateTexture);
        downStateSprite = new Sprite(downStateTexture);
        upStateSpriteDrawable = new SpriteDrawable(upStateSprite);
        downStateSpriteDrawable = new SpriteDrawable(downStateSprite);
        imgBtn = new ImageButton(upStateSpriteDrawable, downStateSpriteDrawable);
        // Places the button so that (x, y) is its centre. The integer halving truncates, so a
        // 41-pixel-wide texture gives x - 20.
        imgBtn.setPosition(x - upStateTexture.getWidth() / 2, y - upStateTexture.getHeight() / 2);
        // The button's bounds come from the up texture alone.
        imgBtn.setWidth(upStateTexture.getWidth());
        imgBtn.setHeight(upStateTexture.getHeight());
    }

    public ImageButton getImgBtn() {
        return imgBtn;
    }

    public void dispose() {
        upStateTexture.dispose();
        downStateTexture.dispose();
    }

}
