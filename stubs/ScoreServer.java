import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in score server (the game's own server is not rebuilt): HTTPS on the
 * JDK's com.sun.net.httpserver, on this machine's loopback, with a self-signed
 * key for localhost that its start makes with keytool when the keystore is
 * missing. It prints each POST it receives on its path and answers with a line
 * computed from the request: how many characters it received.
 * Arguments: port path keystore (the keystore's password is "changeit").
 */
public class ScoreServer {

	public static HttpsServer start(int port, String path, File keystore) throws Exception {
		if (!keystore.exists()) {
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-alias", "score",
					"-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "365", "-storetype", "JKS",
					"-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
			if (p.waitFor() != 0) throw new IOException("keytool failed");
		}
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(keystore);
		keys.load(in, password);
		in.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				for (int b = in.read(); b != -1; b = in.read()) body.write(b);
				System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
				byte[] answer = ("received " + body.size() + " characters\n").getBytes("UTF-8");
				exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], new File(args[2]));
		System.out.println("listening on port " + args[0]);
	}
}
