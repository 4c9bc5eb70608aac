/*
 * Runs a command line split on whitespace, then prints its combined stdout and stderr line by line
 * until the process ends.
 */
package utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {
	public static void shell(String cmdstring) throws IOException, InterruptedException {
		Process proc = new ProcessBuilder(cmdstring.split("\\s+")).redirectErrorStream(true).start();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String ls;
		while((ls = bufferedReader.readLine())!= null) {
			System.out.println(ls);
		}
		bufferedReader.close();
		// Output is drained before waitFor, so the child cannot stall on a full pipe.
		proc.waitFor();
	}
}
