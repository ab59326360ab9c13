/*
 * Stand-in for the app's update server (what calendar/HttpHelper posts to).
 * Start: java stubs/update-server/UpdateServer.java <port> <folder>
 * and run the app with -Djumpiing.update.url=http://127.0.0.1:<port>/jumpiing/android.php
 * Package files in <folder> are named jumpiing-<versionName>-<versionCode>.apk; the newest is the one
 * with the highest versionCode. A POST to any path answers
 * {"versionCode": "...", "versionName": "...", "download_url": "http://127.0.0.1:<port>/files/<name>"}
 * (404 when the folder holds no such file), and /files/<name> serves that file.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer
{
	static final Pattern PACKAGE_NAME = Pattern.compile("jumpiing-(.+)-(\\d+)\\.apk");

	public static void main(String[] args) throws IOException
	{
		if (args.length != 2)
		{
			System.err.println("usage: java UpdateServer.java <port> <folder>");
			System.exit(2);
		}
		File folder = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		int port = server.getAddress().getPort();
		server.createContext("/", exchange -> answerVersion(exchange, folder, port));
		server.createContext("/files/", exchange -> serveFile(exchange, folder));
		server.start();
		System.out.println("update server on http://127.0.0.1:" + port + "/ serving " + folder.getAbsolutePath());
	}

	// The package file with the highest versionCode, or null when there is none.
	static File newestPackage(File folder)
	{
		File newest = null;
		long newestCode = -1;
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files)
		{
			Matcher m = PACKAGE_NAME.matcher(file.getName());
			if (file.isFile() && m.matches() && Long.parseLong(m.group(2)) > newestCode)
			{
				newestCode = Long.parseLong(m.group(2));
				newest = file;
			}
		}
		return newest;
	}

	static void answerVersion(HttpExchange exchange, File folder, int port) throws IOException
	{
		exchange.getRequestBody().readAllBytes();
		File newest = newestPackage(folder);
		if (!"POST".equals(exchange.getRequestMethod()) || newest == null)
		{
			send(exchange, newest == null ? 404 : 405, "text/plain", new byte[0]);
			return;
		}
		Matcher m = PACKAGE_NAME.matcher(newest.getName());
		m.matches();
		String json = "{\"versionCode\": \"" + m.group(2) + "\", \"versionName\": \"" + quote(m.group(1))
				+ "\", \"download_url\": \"http://127.0.0.1:" + port + "/files/" + quote(newest.getName()) + "\"}";
		send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void serveFile(HttpExchange exchange, File folder) throws IOException
	{
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		File file = new File(folder, name);
		if (name.contains("/") || !file.isFile())
		{
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
	}

	static String quote(String text)
	{
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// Sends the body with its Content-Length (the app's download progress reads it).
	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
