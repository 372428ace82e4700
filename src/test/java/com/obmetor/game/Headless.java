/*
 * Starts libGDX once with no window, backed by a GL mock and a mocked Graphics. boot() must run
 * before any texture, batch or game is made; resize() later changes only the reported size.
 */
package com.obmetor.game;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import org.mockito.stubbing.Answer;

/** Starts libGDX once with no window: a GL mock that compiles every shader and a 480 x 800 display. */
public class Headless {
	public static Graphics graphics;

	public static synchronized void boot() {
		// The static graphics field makes every later call reuse the first setup.
		if (graphics != null) return;
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writing 1 into the status buffer makes shader compile and program link checks report
		// success.
		Answer<Void> ok = inv -> {
			inv.<IntBuffer>getArgument(2).put(0, 1);
			return null;
		};
		doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		graphics = mock(Graphics.class);
		when(graphics.getGL20()).thenReturn(gl);
		// A fixed 1/60 s delta makes every render advance the game by the same step.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		resize(480, 800);
		// Set last so it replaces the Graphics that HeadlessApplication installed.
		Gdx.graphics = graphics;
	}

	public static void resize(int width, int height) {
		when(graphics.getWidth()).thenReturn(width);
		when(graphics.getHeight()).thenReturn(height);
	}
}
