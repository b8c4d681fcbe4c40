package com.dorralor.vampypremium;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Starts the game with Robolectric as the phone and plays the input lines (see Host.run) from the
 * file -Dplay.input, or standard input; -Dplay.out is the folder of the shots, -Dplay.lang the
 * device language.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		String lang = System.getProperty("play.lang", "");
		// The "+" adds the language to the current qualifiers instead of replacing them.
		if (!lang.isEmpty()) RuntimeEnvironment.setQualifiers("+" + lang);
		String input = System.getProperty("play.input", "");
		BufferedReader in = new BufferedReader(input.isEmpty() ? new InputStreamReader(System.in) : new FileReader(input));
		Host host = new Host();
		host.out = new File(System.getProperty("play.out", "target/screens"));
		// Stops at the end of input or when run returns false; each line is echoed only after it
		// has run.
		for (String line; (line = in.readLine()) != null && host.run(line); ) System.out.println("> " + line);
		host.quit();
	}

	/**
	 * Runs the test as a plain program; the exit code is 0 only if it passed.
	 */
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Play.class);
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
