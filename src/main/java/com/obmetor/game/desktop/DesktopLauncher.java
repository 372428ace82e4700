package com.obmetor.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.obmetor.game.MainV2;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 800);
		// Avatar adds gravity once per frame, so the frame rate must be capped.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MainV2(), config);
	}
}
