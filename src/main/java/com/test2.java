/*
 * Prints the absolute form of a fixed relative path, resolved against the working directory.
 */
package com;

import java.io.File;
import java.io.IOException;

public class test2 {
	public static void main(String[] args) throws IOException {
		File file = new File("Administrator\\Desktop\\ppp\\aaaaaa.txt");
		String absolutePath = file.getAbsolutePath();
		System.out.println(absolutePath);
	}
}
