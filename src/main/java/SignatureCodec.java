import java.util.Base64;

public class SignatureCodec {

	public static int flowCounter;

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
