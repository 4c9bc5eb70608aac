/*
 * JUnit tests that run the `main` methods of `test` and `test2` with standard output captured,
 * then check the printed text and the files written. The helper `out` redirects `System.out` into
 * a buffer and restores it afterwards, so each assertion sees only that call's output.
 * `fullRunWritesEnrichment` writes a small gene list into the rule's temporary folder and compares
 * `work.sh` and the KEGG and GO tables written there.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class testTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Matches the signature of a static `main`, so `test::main` and `test2::main` can be passed to
	 * `out`.
	 */
	interface Main {
		void main(String[] args) throws Exception;
	}

	private static String out(Main program, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			program.main(args);
		} finally {
			// Restoring in `finally` keeps later tests printing to the console even if `main`
			// throws.
			System.setOut(old);
		}
		// Dropping `\r` lets expectations use `\n` on any platform.
		return out.toString().replace("\r", "");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void helpAndShowm() throws Exception {
		String help = out(test::main, "-h");
		assertTrue(help.contains("-showm  show type of moban"));
		assertTrue(help.contains("-human  yes or no"));
		assertEquals("    human\n    mouse\n", out(test::main, "-showm"));
	}

	@Test
	public void argumentChecks() throws Exception {
		assertEquals("Missing or less parameter content or more parameter content\n", out(test::main, "-m", "human", "-i", "a/b", "-o", "c", "-n", "d", "-human"));
		assertEquals("Wrong parameter\n", out(test::main, "-m", "human", "-i", "a/b", "-o", "c", "-n", "d", "-hum", "no"));
		assertEquals("please -showm to  correct template parameters\n", out(test::main, "-m", "rat", "-i", "a/b", "-o", "c", "-n", "d", "-human", "no"));
	}

	@Test
	public void fullRunWritesEnrichment() throws Exception {
		File genes = tmp.newFile("genes.txt");
		Files.write(genes.toPath(), "TP53\nMDM2\nBAX\nFOO\n".getBytes("UTF-8"));
		String dir = tmp.getRoot().getPath();
		String head = "ID\tListHits\tListTotal\tBgHits\tBgTotal\tPvalue\n";
		String kegg = head + "hsa04115\t3\t3\t4\t8\t0.0714286\nhsa04210\t2\t3\t4\t8\t0.5\n";
		out(test::main, "-m", "human", "-i", genes.getPath(), "-o", dir, "-n", "result", "-human", "no");
		// The regex accepts any path before the script and gene list and any middle arguments. It
		// still requires the `dir/result` prefix and the trailing `no`.
		assertTrue(read(new File(dir, "work.sh")).matches("perl \\S+kegg_go_enrich.pl " + genes.getPath() + " \\S+all.gene.list .* " + dir + "/result no\n"));
		assertEquals(kegg, read(new File(dir, "result.KEGG.txt")));
		assertEquals(head + "GO:0006915\t2\t3\t2\t8\t0.107143\nGO:0005634\t2\t3\t3\t8\t0.285714\n", read(new File(dir, "result.GO.txt")));
		// With `-human yes` the expected KEGG table gains an `hsa05200` row after the same two
		// rows.
		out(test::main, "-m", "human", "-i", genes.getPath(), "-o", dir, "-n", "result", "-human", "yes");
		assertEquals(kegg + "hsa05200\t2\t3\t7\t8\t1\n", read(new File(dir, "result.KEGG.txt")));
		// A nonexistent output directory is expected to produce a printed message naming the
		// missing file.
		assertTrue(out(test::main, "-m", "human", "-i", genes.getPath(), "-o", dir + "/missing", "-n", "result", "-human", "no").contains("missing/result.KEGG.txt: "));
		assertEquals(".", test.getpackagepath("genes.txt"));
	}

	@Test
	public void test2PrintsAbsolutePath() throws Exception {
		// `trim` removes the trailing newline from the printed path.
		String path = out(test2::main).trim();
		assertTrue(path.startsWith(new File("").getAbsolutePath()));
		assertTrue(path.endsWith("aaaaaa.txt"));
	}
}
