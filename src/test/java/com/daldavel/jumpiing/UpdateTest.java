/*
 * Runs stubs/update-server/UpdateServer.java as a separate Java process serving a temporary
 * folder, and points the app at it through the "jumpiing.update.url" system property. Update
 * checks and downloads finish on other threads and post back to a paused main looper, so waitFor
 * polls in real time while idling the looper. Each test writes the files to serve before
 * startServer(). tearDown stops the process, clears the property and empties the folder. The About
 * test starts no server.
 */
package com.daldavel.jumpiing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.jumpiing.calendar.FilePaths;
import com.daldavel.jumpiing.database.TrainingDao;
import com.daldavel.jumpiing.database.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Update check, update download and the About page from the training-patterns menu, against the
 * update server stand-in (stubs/update-server) started on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTest {

	private static final String FAILED = "网络连接失败，请检查网络连接";

	private Process server;
	private File folder;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Gives every media source a 1000 ms duration, so MediaPlayer calls made by the activity
		// have media info.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The folder handed to the server; the versioned APK files a test serves are written here
		// before startServer().
		folder = Files.createTempDirectory("update").toFile();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.destroy();
		}
		System.clearProperty("jumpiing.update.url");
		// listFiles is not recursive, so only files written straight into the folder are removed
		// before the folder itself.
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
	}

	private void startServer() throws Exception {
		// Launches the running JVM's java binary with the source file, the port argument "0" and
		// the folder. Error output is merged into the stream read below.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/update-server/UpdateServer.java", "0", folder.getPath()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line;
		// Reads until the marker line. If the process exits first, line is null and the substring
		// below throws.
		while ((line = out.readLine()) != null && !line.startsWith("update server on ")) {
		}
		// The first space-separated token after the marker becomes base, to which each request
		// path is appended.
		base = line.substring("update server on ".length()).split(" ")[0];
		System.setProperty("jumpiing.update.url", base + "jumpiing/android.php");
	}

	private MainActivity openMainPage() {
		UserInfo user = new UserInfo();
		user.userId = "u1";
		user.gender = "male";
		user.nickName = "Tom";
		user.weight = "60";
		user.isCurrentUser = "Yes";
		new TrainingDao(RuntimeEnvironment.getApplication()).saveUser(user);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 20 s wall-clock deadline, sleeping 1 ms between passes. Each pass runs what worker
		// threads posted to the main looper, and the assert below fails if time ran out.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(1)) {
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static AlertDialog checkUpdate(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.fl_check_update).performClick();
		// A ProgressDialog is also an AlertDialog, so it is excluded; the wait ends on a toast or
		// on any other dialog. The returned dialog may be null when a toast ended the wait.
		waitFor(() -> ShadowToast.getLatestToast() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedIntoTheUpdateFolderWithProgress() throws Exception {
		// 300000 seeded random bytes, so any byte lost or changed in the saved file makes the
		// array comparison fail.
		byte[] apk = new byte[300000];
		new Random(7).nextBytes(apk);
		Files.write(new File(folder, "jumpiing-1.1-2.apk").toPath(), apk);
		startServer();
		MainActivity main = openMainPage();

		AlertDialog offer = checkUpdate(main);
		assertEquals("有新版本更新1.1", shadowOf(offer).getMessage().toString());
		assertEquals("更新", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> toastIs("文件下载完成"));
		// The download dialog is still the newest dialog; nothing replaced it.
		assertSame(main.downloadDialog, ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(main.updateFilePath.startsWith(FilePaths.appDataDir + "/update/"));
		assertArrayEquals(apk, Files.readAllBytes(new File(main.updateFilePath).toPath()));
		// The progress maximum and value both equal the byte count, and the percentage text reads
		// 100.
		assertEquals(apk.length, main.downloadProgress.getMax());
		assertEquals(apk.length, main.downloadProgress.getProgress());
		assertEquals("100", main.downloadProgressText.getText().toString());
		assertFalse(main.downloadDialog.isShowing());
	}

	@Test
	public void theSameVersionIsTheNewest() throws Exception {
		// Serving version 1.0 gives the newest-version toast instead of an offer.
		Files.write(new File(folder, "jumpiing-1.0-1.apk").toPath(), new byte[10]);
		startServer();
		checkUpdate(openMainPage());
		assertTrue(toastIs("当前使用的版本为最新版本1.0"));
	}

	@Test
	public void noServerOrAnAnswerThatIsNotTheVersionSaysTheConnectionFailed() throws Exception {
		Files.write(new File(folder, "jumpiing-1.1-2.apk").toPath(), new byte[10]);
		startServer();
		MainActivity main = openMainPage();
		// Pointing the check at the APK itself returns an answer that is not a version string.
		System.setProperty("jumpiing.update.url", base + "files/jumpiing-1.1-2.apk");
		checkUpdate(main);
		assertTrue(toastIs(FAILED));

		// Cleared so the first failure toast cannot end the second wait.
		ShadowToast.reset();
		int port;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so the connection fails.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("jumpiing.update.url", "http://127.0.0.1:" + port + "/jumpiing/android.php");
		checkUpdate(main);
		assertTrue(toastIs(FAILED));
	}

	@Test
	public void cancellingADownloadStopsItAndDeletesThePartialFile() throws Exception {
		try (RandomAccessFile big = new RandomAccessFile(new File(folder, "jumpiing-1.1-2.apk"), "rw")) {
			// 64L << 20 = 67108864 bytes, enough that the download is still running when it is
			// cancelled.
			big.setLength(64L << 20);
		}
		startServer();
		MainActivity main = openMainPage();
		checkUpdate(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Waiting for bytes to arrive ensures the partial file exists before the cancel.
		waitFor(() -> main.downloadedBytes > 0);
		File partial = new File(main.updateFilePath);
		assertTrue(partial.exists());

		main.downloadDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The download thread is joined for up to 20 s, then the looper is idled once more to run
		// what it posted.
		main.downloadThread.join(20000);
		ShadowLooper.idleMainLooper();
		assertFalse(main.downloadThread.isAlive());
		assertFalse(partial.exists());
		assertFalse(main.downloadDialog.isShowing());
		// A cancelled download must not end with the completion toast.
		assertNotEquals("文件下载完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAboutPageOpensFromTheMenuAndListsItsRowsFromResources() {
		MainActivity main = openMainPage();
		main.findViewById(R.id.fl_about).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		ListView list = (ListView) about.findViewById(R.id.list_view);
		assertTrue(list.getAdapter() instanceof AboutAdapter);
		String[] titles = about.getResources().getStringArray(R.array.about_titles);
		String[] texts = about.getResources().getStringArray(R.array.about_texts);
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			// A null convertView makes the adapter build every row fresh.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_real_name)).getText().toString());
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.tv_individual_resume)).getText().toString());
		}
	}
}
