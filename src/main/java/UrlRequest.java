/*
 * Sends a report carrying a score over HTTPS and prints the server's answer. The constructor logs
 * and stores the protocol, host, port, file, timeout and retries, then starts the clock.
 * openConnection builds the URL from those values and prepares the connection. buildPayload joins
 * the stored values, a score and the seconds since markStart into one string, and sendPayload
 * writes that string and echoes the reply. Labels, separators, the request method and the header
 * come from the strings table, which is filled at class load by toXorChars and fromXorChars. The
 * static debugLogging flag and Flags.active toggle each other.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Formats a simple URL request and logs the fields to provide a visual record of value changes.
 */
public class UrlRequest
{
    private String protocol;
    private String host;
    private int port;
    private String file;
    private int retries;
    private int timeout;
    private long startTime;
    
    public UrlRequest(String strProtocol, String strHost, int numPort, String strFile, int intTimeout, int intRetries, String strFileEnd)
    {
        this.protocol = strings[9];
        System.out.println(strings[15]+strProtocol);
        System.out.println(strings[11]+strHost);
        System.out.println(strings[12]+numPort);
        System.out.println(strings[14]+strFile);
        System.out.println(strings[13]+intTimeout);
        System.out.println(strings[8]+intRetries);
        
        setProtocol(strProtocol);
        setHost(strHost);
        setPort(numPort);
        // The file keeps strFile only up to the last occurrence of strings[7], then appends
        // strings[10] and strFileEnd. If strFile lacks strings[7], lastIndexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        setFile((strFile.substring(0, strFile.lastIndexOf(strings[7])))+strings[10]+strFileEnd);
        
        setTimeout(intTimeout);
        setRetries(intRetries);
        
        // Starts the clock for elapsedSeconds; a later markStart call restarts it.
        markStart();
        // When debugLogging is set, each construction flips Flags.active, which buildPayload
        // reads.
        if(debugLogging)
            Flags.active = !Flags.active;
    }
    
    /**
     * Generate the payload data required for the HTTP post.
     */
    protected String buildPayload(int iScore, boolean bDone, int iExempt)
    {
        System.out.println(strings[3]+iScore);
        // Labels and values alternate in a fixed order: retries, timeout, score, the done part,
        // exempt, then the whole seconds elapsed.
        String strResult = strings[6]+getRetries()+
                   strings[1]+getTimeout()+
                   strings[0]+iScore+
                   strings[4]+(bDone ? "" : "")+
                   strings[2]+iExempt+
                   strings[5]+elapsedSeconds();
        // When Flags.active is set, each call flips debugLogging. That changes how far the loops
        // in sendPayload and isBlocked run.
        if(Flags.active)
            debugLogging = !debugLogging;
        return strResult;
    }
    
    /**
     * Writes the payload to the connection and echoes the server's response.
     */
    protected void sendPayload(HttpsURLConnection urlConnection, String strPayload)
    {
        try
        {
            DataOutputStream out = new DataOutputStream( urlConnection.getOutputStream() );
            // writeBytes keeps only the low eight bits of each char, so the payload must be
            // single-byte text to arrive intact.
            out.writeBytes(strPayload);
            out.flush();
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            while((line=reader.readLine()) != null) {
               System.out.println(line);
                // When debugLogging is set, only the first reply line is printed.
                if(debugLogging)
                    break;
                
            }
            reader.close();
        }
        catch(IOException ioEx)
        {
            // The failure is only printed and not rethrown, so the caller cannot tell whether the
            // send succeeded.
            System.out.println(strings[22]);
            ioEx.printStackTrace();
        }
    }
    
    protected HttpsURLConnection openConnection()
    {
        // Passing false builds the URL from all four stored fields, including the explicit port.
        URL urlServer = buildUrl(false);
        if( urlServer == null )
          return null;
        HttpsURLConnection urlConnection = null;
        System.out.println(strings[21]+urlServer.toString());
        try
        {
            // The cast assumes an https URL; any other protocol yields another connection type and
            // throws ClassCastException here.
            urlConnection = (HttpsURLConnection) urlServer.openConnection();
        } catch(java.io.IOException ioEx)
        {
            System.out.println(strings[18]+urlServer.toString());
            ioEx.printStackTrace();
            // Callers must check for null: a bad URL and a failed open both end here or above with
            // null.
            return null;
        }
        
        urlConnection.setDoInput(true);  /**Enable the input buffer. */
        urlConnection.setDoOutput(true); /**Enable the output buffer. */
        urlConnection.setUseCaches(false); /** Turn off any page caching. */
        try 
        {
          urlConnection.setRequestMethod(strings[19]);
        } catch( java.net.ProtocolException protEx )
        {
            // A rejected method is only logged, and the connection is still returned.
            System.out.println(strings[17]);
        }
        // a blank header name makes the request malformed: send it only when named
        if (strings[16].length() > 0)
            urlConnection.setRequestProperty(strings[16], strings[20]);
        return urlConnection;
    }
    
    /**
     * Forms a URL object using the preset fields.
     */
    protected URL buildUrl(boolean bShowAllFields)
    {
        URL urlServer = null;
        try
        {
            // false uses the stored protocol and port. true uses strings[28] as the protocol and
            // the protocol's default port.
            if( !bShowAllFields )
                urlServer = new URL(getProtocol(), getHost(), getPort(), getFile());
            else
                urlServer = new URL(strings[28], getHost(), getFile());
        } catch( java.net.MalformedURLException urlEx )
        {
            System.out.println(strings[26]);
            System.out.println(strings[27]+getProtocol());
            System.out.println(strings[25]+getHost());
            System.out.println(strings[24]+getPort());
            System.out.println(strings[23]+getFile());
            urlEx.printStackTrace();
            // All stored fields are printed first so the cause of the malformed URL is visible in
            // the log.
            return null;
        }
        return urlServer;
    }
    
    public static boolean isBlocked(String strName)
    {
       boolean bResult = false;
       // A name equal to entry 1 returns false at once, so that entry never counts as blocked.
       if(strName.trim().equalsIgnoreCase(blockedNames[1].trim()))
          return bResult;
       for(int iName=0;iName<blockedNames.length;iName++)
       {
           // The comparison trims both sides and ignores case: " Foo " matches "foo". A null
           // strName throws NullPointerException at trim.
           if(
                   (strName.trim()).equalsIgnoreCase(blockedNames[iName].trim()))
               bResult = true;
           // When debugLogging is set, only entry 0 is checked.
           if(debugLogging)
               break;
       }
       return bResult;
    }
    
    public static final String blockedNames[] = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };
    /**
     * Starts false. It is flipped by buildPayload, and it shortens the loops in sendPayload and
     * isBlocked.
     */
    public static boolean debugLogging;
    
    public String getProtocol()
    {
       return protocol;
    }

    /**
     * The setters are private and called only from the constructor, so these fields stay fixed
     * afterwards.
     */
    private void setProtocol(String strProtocol)
    {
       this.protocol = strProtocol;
    }

    public String getHost()
    {
       return host;
    }

    private void setHost(String strHost)
    {
       this.host = strHost;
    }

    public int getPort()
    {
       return port;
    }

    private void setPort(int numPort)
    {
       this.port = numPort;
    }

    public String getFile()
    {
       return file;
    }

    private void setFile(String strFile)
    {
       this.file = strFile;
    }

    public int getRetries()
    {
        return retries;
    }
    
    private void setRetries(int intRetries) {
        this.retries = intRetries;
    }
    
    public int getTimeout()
    {
        return timeout;
    }

    private void setTimeout(int intTimeout) {
        this.timeout = intTimeout;
    }
    
    public void markStart()
    {
       startTime = System.currentTimeMillis();   
    }
    
    private int elapsedSeconds()
    {
       long lngEnd = System.currentTimeMillis();
       // Integer division truncates: 2999 ms since markStart gives 2.
       return (int) ((lngEnd - startTime) / 1000);
    }
    
    /**
     * The 29 entries are read by fixed index throughout the class, from 0 to 28.
     */
    private static final String[] strings;
    static
    {
        String[] decoded = new String[29];
        decoded[0] = fromXorChars(toXorChars(""));
        
        decoded[1] = fromXorChars(toXorChars(""));
        
        decoded[2] = fromXorChars(toXorChars(""));
        
        decoded[3] = fromXorChars(toXorChars(""));
        
        decoded[4] = fromXorChars(toXorChars(""));
        
        decoded[5] = fromXorChars(toXorChars(""));
        
        decoded[6] = fromXorChars(toXorChars(""));
        
        decoded[7] = fromXorChars(toXorChars(""));
        
        decoded[8] = fromXorChars(toXorChars(""));
        
        decoded[9] = fromXorChars(toXorChars(""));
        decoded[10] = fromXorChars(toXorChars(""));
        
        decoded[11] = fromXorChars(toXorChars(""));
        
        decoded[12] = fromXorChars(toXorChars(""));
        
        decoded[13] = fromXorChars(toXorChars(""));
        
        decoded[14] = fromXorChars(toXorChars(""));
        
        decoded[15] = fromXorChars(toXorChars(""));
        decoded[16] = fromXorChars(toXorChars(""));
        
        decoded[17] = fromXorChars(toXorChars(""));
        decoded[18] = fromXorChars(toXorChars(""));
        
        decoded[19] = fromXorChars(toXorChars(""));
        
        decoded[20] = fromXorChars(toXorChars(""));
        
        decoded[21] = fromXorChars(toXorChars(""));
        decoded[22] = fromXorChars(toXorChars(""));
        
        decoded[23] = fromXorChars(toXorChars(""));
        
        decoded[24] = fromXorChars(toXorChars(""));
        
        decoded[25] = fromXorChars(toXorChars(""));
        
        decoded[26] = fromXorChars(toXorChars(""));
        
        decoded[27] = fromXorChars(toXorChars(""));
        
        decoded[28] = fromXorChars(toXorChars(""));
        
        strings = decoded; 
    }
    
    private static char[] toXorChars(String str)
    {
        char[] key = str.toCharArray();
        // Only a one-character string gets this extra XOR with 0x25. Longer strings pass through
        // unchanged.
        if (key.length == 1)
            key[0] = (char) (key[0] ^ 0x25);
        return key;
    }
    
    private static String fromXorChars(char[] key)
    {
        // The array is changed in place. That is harmless because toXorChars hands over a fresh
        // array from toCharArray. For a one-character input the two steps combine: 0x25 then '3'
        // (0x33) gives a net XOR of 0x16.
        for (int i = 0; i < key.length; i++)
            switch (i % 5) {
            case 0:
                key[i] = ((char) (key[i] ^ '3'));
                break;
            case 1:
                key[i] = ((char) (key[i] ^ ')'));
                break;
            case 2:
                key[i] = ((char) (key[i] ^ 'F'));
                break;
            case 3:
                key[i] = ((char) (key[i] ^ 'B'));
                break;
            default:
                key[i] = ((char) (key[i] ^ '%'));
            }
        // Interning makes equal results share one String instance.
        return new String(key).intern();
    }
    
}
