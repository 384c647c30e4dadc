/*
 * Starts a fresh embedded Apache FtpServer for each test on a free loopback port, with one
 * write-enabled user whose home is a temporary folder, and points FtpClientUtil at it. The tests
 * cover uploads that create folders, uploads that also delete an older file, single and recursive
 * downloads, deletes, and the false results for missing files, unreadable files and a wrong
 * password. Each check reads the server's home directory straight from disk.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs FtpClientUtil against a real FTP server on 127.0.0.1, user "user", password "user". */
public class FtpClientUtilTest {

	/**
	 * A new temporary root for every test, removed afterwards. It holds the server home, the
	 * upload sources and the download targets.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File home;
	private FtpServer server;
	private FtpClientUtil ftp;

	@Before
	public void startServer() throws Exception {
		// Files the server stores for the user land under this folder.
		home = folder.newFolder("home");
		int port;
		// Port 0 makes the system pick a free port. The socket is closed again so the server can
		// listen on that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		// Listens on loopback only.
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("user");
		user.setHomeDirectory(home.getAbsolutePath());
		// Gives the user the write right that uploads, folder creation and deletes need.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		server = serverFactory.createServer();
		server.start();

		// The client is set up only through setters: host, port, user name and password.
		ftp = new FtpClientUtil();
		ftp.setHost("127.0.0.1");
		ftp.setPort(port);
		ftp.setUsername("user");
		ftp.setPswd("user");
	}

	@After
	public void stopServer() {
		// Stopping here frees the port before the next test starts its own server.
		server.stop();
	}

	/**
	 * Writes the content to a file under the temporary root and returns an open stream on it for
	 * upload.
	 */
	private FileInputStream stream(String name, String content) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return new FileInputStream(file);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void uploadsReplacesDownloadsAndDeletes() throws Exception {
		// The path after the host in the URL becomes a path under the user's home, so the missing
		// OA/images folders are created. A null third argument means there is no older file to
		// remove.
		assertTrue(ftp.updateFile(stream("x.txt", "first"), "ftp://127.0.0.1/OA/images/x.txt", null));
		File images = new File(home, "OA/images");
		assertEquals("first", read(new File(images, "x.txt")));

		// The third argument names an existing remote file that is deleted once the new one is
		// stored.
		assertTrue(ftp.updateFile(stream("y.txt", "second"), "ftp://127.0.0.1/OA/images/y.txt",
				"ftp://127.0.0.1/OA/images/x.txt"));
		assertFalse(new File(images, "x.txt").exists());
		assertEquals("second", read(new File(images, "y.txt")));

		File local = folder.newFolder("local");
		// Arguments are the remote file name, the remote folder relative to home, the local file
		// name and the local folder.
		assertTrue(ftp.downloadFile("y.txt", "OA/images/", "got.txt", local.getPath()));
		assertArrayEquals(Files.readAllBytes(new File(images, "y.txt").toPath()),
				Files.readAllBytes(new File(local, "got.txt").toPath()));
		// A missing remote file gives false.
		assertFalse(ftp.downloadFile("none.txt", "OA/images/", "none.txt", local.getPath()));

		assertTrue(ftp.deleteFile("ftp://127.0.0.1/OA/images/y.txt"));
		assertFalse(new File(images, "y.txt").exists());
		// Deleting a file that no longer exists gives false.
		assertFalse(ftp.deleteFile("ftp://127.0.0.1/OA/images/y.txt"));
	}

	@Test
	public void replacesAFileInAnotherFolder() throws Exception {
		assertTrue(ftp.updateFile(stream("x.txt", "first"), "ftp://127.0.0.1/OA/images/x.txt", null));
		// The replaced file may live in a different folder from the new one.
		assertTrue(ftp.updateFile(stream("z.txt", "third"), "ftp://127.0.0.1/OA/docs/z.txt",
				"ftp://127.0.0.1/OA/images/x.txt"));
		assertFalse(new File(home, "OA/images/x.txt").exists());
		assertEquals("third", read(new File(home, "OA/docs/z.txt")));
	}

	@Test
	public void downloadsAFolderWithItsSubfolders() throws Exception {
		// Builds a three-level tree with one file at each level.
		File deeper = new File(home, "tree/sub/deeper");
		assertTrue(deeper.mkdirs());
		Files.write(new File(home, "tree/a.txt").toPath(), "a".getBytes());
		Files.write(new File(home, "tree/sub/b.txt").toPath(), "b".getBytes());
		Files.write(new File(deeper, "c.txt").toPath(), "c".getBytes());

		File local = folder.newFolder("copy");
		// The remote folder is given with leading and trailing slashes, and the local path ends
		// with a separator. The folder's contents, not the folder itself, are copied into local.
		assertTrue(ftp.downloadAllFile("/tree/", local.getPath() + File.separator));
		assertEquals("a", read(new File(local, "a.txt")));
		assertEquals("b", read(new File(local, "sub/b.txt")));
		assertEquals("c", read(new File(local, "sub/deeper/c.txt")));
		// Only a.txt and sub appear at the top, so nothing extra is copied.
		assertEquals(Arrays.asList("a.txt", "sub"), Arrays.asList(local.list()).stream().sorted().toList());
	}

	@Test
	public void folderDownloadFailsWhenAFileCannotBeRetrieved() throws Exception {
		File sub = new File(home, "tree/sub");
		assertTrue(sub.mkdirs());
		// A link to a file that does not exist, so retrieving it fails.
		Files.createSymbolicLink(new File(sub, "lost.txt").toPath(), new File(home, "nowhere").toPath());
		assertFalse(ftp.downloadAllFile("/tree/sub/", folder.newFolder("sub").getPath() + File.separator));
		// A failure two levels down still makes the whole download of tree report false.
		assertFalse(ftp.downloadAllFile("/tree/", folder.newFolder("tree").getPath() + File.separator));
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		ftp.setPswd("wrong");
		// Login fails, the call returns false, and no folder is created.
		assertFalse(ftp.updateFile(stream("x.txt", "first"), "ftp://127.0.0.1/OA/x.txt", null));
		assertFalse(new File(home, "OA").exists());
	}
}
