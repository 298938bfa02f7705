/*
 * Sends a score to a server as an encrypted, signed form body. The class extends UrlRequest and
 * passes its connection settings up through the constructors. initialize must run first: it builds
 * the RequestSigner that submitScore uses. submitScore builds the payload, encrypts it, signs the
 * encrypted text and Base64-encodes the signature. It then URL-encodes both values, posts them
 * with the timeout and prints the same fields.
 */
import java.applet.Applet;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Base64;

public class AppletScoreSubmitter extends UrlRequest {
  
  /**
   * Stays null until initialize runs, and submitScore sends nothing while it is null.
   */
  private RequestSigner client;
    
  // =========================================
  // the short form supplies a default first argument
  // and passes the rest through unchanged
  // =========================================
  
  public AppletScoreSubmitter(String hostName, int port, String file, int timeout, int retries) {
    this(strings[9], hostName, port, file, timeout, retries);
  }

  public AppletScoreSubmitter( String protocol, String hostName, int port, String file, int timeout, int retries) {
    super(protocol, hostName, port, file, timeout, retries, strings[8]);
  }

  
  /*** 
  * initialize
  * ===
  * @void: creates the requester's signer for the given applet
  ***/

   public void initialize(Applet a, String puzzle) {
    
    int counter = FlowState.counter;
    
    // The signer is tied to the full URL that buildUrl(true) returns.
    client = new RequestSigner(a, String.valueOf(buildUrl(true)), puzzle);
 
    // When toggle is set, the counter becomes the value read before the signer was built, plus
    // one, so any change made in between is overwritten.
    if (FlowState.toggle) FlowState.counter = counter + 1;
  }
  
  /***
  * submitScore(int, boolean, int)
  * ===
  * @score: the client's score
  * @done: indicates whether the score is complete
  ***/
  
  public void submitScore(int score, boolean done, int exempt) {
    
    if (client == null) {
      System.out.println(AppletScoreSubmitter.strings[0]);
      return;
    }
    
    String payload = buildPayload( score, done, exempt);
    
    //encrypts the payload before it is signed
    String cryptoData = client.encrypt(payload);
    
    // The signature covers the encrypted text rather than the plain payload, so the receiver can
    // check exactly the bytes it gets.
    String sig64 = Base64.getEncoder().encodeToString(client.sign(cryptoData));
          
    // a blank encoding name stands for the platform's own
    String encoding = AppletScoreSubmitter.strings[6].length() == 0 ? Charset.defaultCharset().name() : AppletScoreSubmitter.strings[6];
    // Base64 output can contain '+', '/' and '=', which must be URL-encoded to survive a form
    // body.
    try {
    
      cryptoData = URLEncoder.encode (cryptoData, encoding);
      sig64 = URLEncoder.encode(sig64, encoding); 
    }
    catch (UnsupportedEncodingException e) {
      
      System.out.println(AppletScoreSubmitter.strings[4]);
      
      e.printStackTrace();
      
      // If the encoding fails, nothing is sent.
      return;
    }
    
    sendPayload(
      openConnection(),
      new StringBuffer().append(AppletScoreSubmitter.strings[5]).append(cryptoData).append(AppletScoreSubmitter.strings[7]).append(sig64).append(
        AppletScoreSubmitter.strings[1]).append(getTimeout()
      ).toString()
    );

    System.out.println(new StringBuffer().append(AppletScoreSubmitter.strings[3]).append(cryptoData).append(AppletScoreSubmitter.strings[7]).append(sig64).append(
      AppletScoreSubmitter.strings[1]).append(getTimeout()
    ).toString());
    
    System.out.println(AppletScoreSubmitter.strings[2]);
  }

  /**
   * Built when the class loads, before any constructor reads entries 8 and 9.
   */
  private static final String[] strings = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

  // XOR-decodes a stored string with a five-value repeating key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int key;

      // The key repeats every five characters, so index 7 takes the case for 7 % 5 = 2.
      switch (i % 5) {
        case 0:
          key = 104;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 118;
          break;
        default:
          key = 126;
          break;
      }

      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars).intern();
  }
  
}
