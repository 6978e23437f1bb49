package com.zenvalio.tom.pkmsys;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.J2meRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: plays the steps from the file named by -Dsteps, or from standard input
 * (which a forked surefire JVM does not have: run with -DforkCount=0). Between steps the main
 * looper keeps being idled. A game that exits ends the play, as the phone ends its process. Its
 * name matches no surefire default pattern, so only -Dtest=Play runs it.
 */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	static final String END = new String();

	@Test
	public void play() throws Exception {
		String f = System.getProperty("steps");
		BufferedReader r = new BufferedReader(new InputStreamReader(
				f == null ? System.in : new FileInputStream(f), StandardCharsets.UTF_8));
		BlockingQueue<String> q = new LinkedBlockingQueue<>();
		Thread t = new Thread(() -> {
			try {
				for (String s; (s = r.readLine()) != null;)
					q.add(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
			q.add(END);
		});
		t.setDaemon(true);
		t.start();
		Player p = new Player(true);
		List<Integer> exits = Player.trapExit();
		try {
			for (String s; exits.isEmpty() && (s = q.poll(20, TimeUnit.MILLISECONDS)) != END;) {
				try {
					if (s == null)
						p.idle();
					else
						p.step(s);
				} catch (RuntimeException e) {
					// a step that exits the game ends in trapExit's SecurityException
					if (exits.isEmpty())
						throw e;
				}
			}
		} finally {
			System.setSecurityManager(null);
		}
		if (!exits.isEmpty())
			System.out.println("game exited with status " + exits.get(0));
	}
}
