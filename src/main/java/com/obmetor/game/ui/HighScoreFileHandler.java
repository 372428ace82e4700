/*
 * Loads and saves a single integer high score in a local file at data/highscore, and caches the
 * last value read or written.
 */
package com.obmetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class HighScoreFileHandler {

    private FileHandle file;
    private int highscore;

    public HighScoreFileHandler() {
        read();
    }

    public int getHighscore() { return highscore; }

    public int read() {
        // A missing file returns 0 and leaves the cached value unchanged. An existing file must
        // hold a decimal integer, or parseInt throws.
        if (Gdx.files.local("data/highscore").exists()) {
            file = Gdx.files.local("data/highscore");
            highscore = Integer.parseInt(file.readString());
            return highscore;

        } else {
            return 0;
        }
    }

    public void write(int highscore) {
        this.highscore = highscore;

        file = Gdx.files.local("data/highscore");
        file.writeString("" + highscore, false);
    }
}
