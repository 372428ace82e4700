/*
 * Renders one line of text inside a scene2d stage, using a bitmap font generated by FreeType. The
 * constructor builds a size-9 font from a TTF file, and setSize rebuilds it from the same
 * generator and parameters. draw writes the current message at this class's own x and y. The
 * generator is kept alive so that resizing works, which is why dispose releases both the generator
 * and the font.
 */
package com.obmetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FontActor extends Actor {

    private FreeTypeFontGenerator fontGenerator;
    private FreeTypeFontParameter fontParameter;
    private BitmapFont font;

    private String msg;
    /**
     * These fields shadow Actor's position, and getX, getY and setPosition are overridden, so only
     * these values decide where the text is drawn.
     */
    private float x, y;

    public FontActor(String msg, String fontLocation, Color color, float x, float y) {
        this.msg = msg;
        this.x = x;
        this.y = y;

        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(fontLocation));

        fontParameter = new FreeTypeFontParameter();
        fontParameter.size = 9;
        fontParameter.color = color;
        font = fontGenerator.generateFont(fontParameter);
        font.setUseIntegerPositions(false);
    }

    public void setMsg(String msg) { this.msg = msg; }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }

    public void setSize(int size) {
        fontParameter.size = size;
        // The old font owns its glyph textures, so it is disposed before the replacement is
        // generated. The flag is set again because each new BitmapFont starts with integer
        // positions turned on.
        font.dispose();
        font = fontGenerator.generateFont(fontParameter);
        font.setUseIntegerPositions(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        font.draw(batch, msg, x, y);
    }

    public void dispose() {
        fontGenerator.dispose();
        font.dispose();
    }
}
