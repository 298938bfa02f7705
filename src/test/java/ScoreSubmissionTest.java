/*
 * Sends one score through AppletScoreSubmitter to a ScoreServer on loopback and inspects
 * everything printed to System.out. Server and submitter share the JVM, so the captured text holds
 * the server's POST line and, if the submission got through, the printed "received" answer.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.Test;

import com.sun.net.httpserver.HttpsServer;

/** A score through AppletScoreSubmitter to the stand-in score server (trusted through javax.net.ssl.trustStore). */
public class ScoreSubmissionTest {

	private static String submit(int port) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, even if submitting throws.
		System.setOut(new PrintStream(printed, true));
		try {
			AppletScoreSubmitter submitter = new AppletScoreSubmitter("https", "localhost", port, "/score", 10, 1);
			submitter.initialize(null, "FractionExercise");
			submitter.submitScore(4, true, 9);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void theServerReceivesOnePostAndItsAnswerIsPrinted() throws Exception {
		HttpsServer server = ScoreServer.start(0, "/score", new File("target/score.jks"));
		try {
			String printed = submit(server.getAddress().getPort());
			// Splitting with limit -1 keeps trailing parts, so the part count minus one is the
			// number of POST lines.
			assertEquals(1, printed.split("POST /score ", -1).length - 1);
			// 12 is the length of "POST /score ", so this takes the body up to the first line
			// break.
			String body = printed.substring(printed.indexOf("POST /score ") + 12).split("\\R")[0];
			assertTrue(printed.contains("received " + body.length() + " characters"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withNoServerListeningTheSubmissionReportsAndReturns() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		// Closing the socket frees a port on which nothing listens, so the submission has to fail
		// and return without printing "received".
		socket.close();
		assertFalse(submit(port).contains("received"));
	}
}
