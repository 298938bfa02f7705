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
    private String host;
    private String path;
    private int port;
    private String query;
    private int retries;
    private int timeout;
    private long startTime;
    
    public UrlRequest(String strHost, String strPath, int numPort, String strQuery, int intMessageIndex, int intRetries, String strCarData)
    {
        this.host = strings[9];
        System.out.println(strings[15]+strHost);
        System.out.println(strings[11]+strPath);
        System.out.println(strings[12]+numPort);
        System.out.println(strings[14]+strQuery);
        System.out.println(strings[13]+intMessageIndex);
        System.out.println(strings[8]+intRetries);
        
        setHost(strHost);
        setPath(strPath);
        setPort(numPort);
        setQuery((strQuery.substring(0, strQuery.lastIndexOf(strings[7])))+strings[10]+strCarData);
        
        setTimeout(intMessageIndex);
        setRetries(intRetries);
        
        markStart();
        if(debugLogging)
            Flags.active = !Flags.active;
    }
    
    /**
     * Generate the payload data required for the HTTP post.
     */
    protected String buildPayload(int iMessageIndex, boolean bKilometersPerHour, int iOdometerSetting)
    {
        System.out.println(strings[3]+iMessageIndex);
        String strResult = strings[6]+getRetries()+
                   strings[1]+getTimeout()+
                   strings[0]+iMessageIndex+
                   strings[4]+(bKilometersPerHour ? "" : "")+
                   strings[2]+iOdometerSetting+
                   strings[5]+elapsedSeconds();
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
            out.writeBytes(strPayload);
            out.flush();
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            while((line=reader.readLine()) != null) {
               System.out.println(line);
                if(debugLogging)
                    break;
                
            }
            reader.close();
        }
        catch(IOException ioEx)
        {
            System.out.println(strings[22]);
            ioEx.printStackTrace();
        }
    }
    
    protected HttpsURLConnection openConnection()
    {
        URL urlServer = buildUrl(false);
        if( urlServer == null )
          return null;
        HttpsURLConnection urlConnection = null;
        System.out.println(strings[21]+urlServer.toString());
        try
        {
            urlConnection = (HttpsURLConnection) urlServer.openConnection();
        } catch(java.io.IOException ioEx)
        {
            System.out.println(strings[18]+urlServer.toString());
            ioEx.printStackTrace();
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
            if( !bShowAllFields )
                urlServer = new URL(getHost(), getPath(), getPort(), getQuery());
            else
                urlServer = new URL(strings[28], getPath(), getQuery());
        } catch( java.net.MalformedURLException urlEx )
        {
            System.out.println(strings[26]);
            System.out.println(strings[27]+getHost());
            System.out.println(strings[25]+getPath());
            System.out.println(strings[24]+getPort());
            System.out.println(strings[23]+getQuery());
            urlEx.printStackTrace();
            return null;
        }
        return urlServer;
    }
    
    public static boolean isBlocked(String strName)
    {
       boolean bResult = false;
       if(strName.trim().equalsIgnoreCase(blockedNames[1].trim()))
          return bResult;
       for(int iChar=0;iChar<blockedNames.length;iChar++)
       {
           if(
                   (strName.trim()).equalsIgnoreCase(blockedNames[iChar].trim()))
               bResult = true;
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
    public static boolean debugLogging;
    
    public String getHost()
    {
       return host;
    }

    private void setHost(String strHost)
    {
       this.host = strHost;
    }

    public String getPath()
    {
       return path;
    }

    private void setPath(String strPath)
    {
       this.path = strPath;
    }

    public int getPort()
    {
       return port;
    }

    private void setPort(int numPort)
    {
       this.port = numPort;
    }

    public String getQuery()
    {
       return query;
    }

    private void setQuery(String strQuery)
    {
       this.query = strQuery;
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
       return (int) ((lngEnd - startTime) / 1000);
    }
    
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
        if (key.length == 1)
            key[0] = (char) (key[0] ^ 0x25);
        return key;
    }
    
    private static String fromXorChars(char[] key)
    {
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
        return new String(key).intern();
    }
    
}
