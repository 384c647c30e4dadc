/*
 * Runs real commands (echo, sh, touch and chmod), so it needs a POSIX system. It checks returned
 * output, output written to a file, how error output fails a run, fire-and-forget runs, and chmod.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessBuilderUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runsSynchronouslyAndRecordsOutput() throws Exception {
		// The two-argument form returns the command's output. echo prints "hello world\n", so the
		// trailing newline is dropped.
		assertEquals("hello world", ProcessBuilderUtil.runCommand("echo", new String[] { "hello", "world" }));

		File out = new File(folder.getRoot(), "out.txt");
		// The second argument is a file that receives the output, and true makes the call wait for
		// the command.
		assertTrue(ProcessBuilderUtil.runCommand("echo", out.getPath(), true, "recorded"));
		assertEquals("recorded\n", new String(Files.readAllBytes(out.toPath())));
		assertTrue(ProcessBuilderUtil.runCommand("echo", out.getPath(), true, "again"));
		// The second run replaces the file's content rather than appending to it.
		assertEquals("again\n", new String(Files.readAllBytes(out.toPath())));

		// The output file's folder does not exist, so the run reports false.
		assertFalse(ProcessBuilderUtil.runCommand("echo", new File(folder.getRoot(), "missing/out.txt").getPath(), true, "x"));

		File err = new File(folder.getRoot(), "err.txt");
		// sh exits with 0 here, so the false result comes from the error output, which is also
		// written to the file.
		assertFalse(ProcessBuilderUtil.runCommand("sh", err.getPath(), true, "-c", "echo oops >&2"));
		assertEquals("oops\n", new String(Files.readAllBytes(err.toPath())));
	}

	@Test(timeout = 20000)
	public void readsALargeErrorOutputWhileTheProgramRuns() {
		// Writes 100000 bytes to standard error, more than a pipe buffer usually holds. The call
		// can finish only if error output is read while the program still runs, and the 20000 ms
		// timeout catches a hang.
		assertFalse(ProcessBuilderUtil.runCommand("sh", null, true, "-c", "head -c 100000 /dev/zero | tr '\\0' e >&2; echo done"));
	}

	@Test
	public void runsAsynchronously() throws Exception {
		File touched = new File(folder.getRoot(), "touched");
		// With false the call does not wait and returns true at once. The loop polls up to 100
		// times 50 ms, five seconds, for the file to appear.
		assertTrue(ProcessBuilderUtil.runCommand("touch", null, false, touched.getPath()));
		for (int i = 0; i < 100 && !touched.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(touched.exists());
		// No file named "&" appears in the working directory, so the fire-and-forget mode does not
		// pass a literal "&" to the command.
		assertFalse(new File("&").exists());
	}

	@Test
	public void changesFileMode() throws Exception {
		File file = folder.newFile("mode");
		// Mode "640" gives owner read-write, group read-only and no rights for others.
		ProcessBuilderUtil.linuxCommand_Chmod(file.getPath(), "640");
		assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
	}
}
