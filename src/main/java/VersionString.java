/**
 * Versions are strings such as 1.23.4.
 */
public class VersionString extends ValueKey {
    /**
     * Holds the string exactly as passed, after isValidVersion has checked it.
     */
    String version;

    private static final String STRINGS[];

    static {
        String[] raw = {"", ""};
        STRINGS = new String[raw.length];
        for (int i = 0; i < raw.length; i++)
            STRINGS[i] = decode(raw[i]);
    }

    // strings are stored XOR-masked and unmasked when the class loads
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 85; break;
                case 1: key = 32; break;
                case 2: key = 75; break;
                case 3: key = 114; break;
                default: key = 113; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    
    /**
     * Throws IllegalArgumentException for any string that isValidVersion refuses, with a message
     * that wraps the input between STRINGS[1] and STRINGS[0]; null input throws
     * NullPointerException from the length check.
     */
    public VersionString(String vs) {
        if(!isValidVersion(vs))
            throw new IllegalArgumentException(
                    new StringBuilder(STRINGS[1]).append(vs).append(STRINGS[0]).toString());
        version = vs;

    }




    public String getVersion() {
        return version;
    }


    /**
     * Hashes the version text, so objects that match also share a hash.
     */
    @Override
    public int hashCode() {
        return version.hashCode();
    }

    @Override
    boolean matches(Key k) {
        if (!(k instanceof VersionString))
            return false;
        VersionString s1 = (VersionString) k;
        return version.equals(s1.version);
    }

    @Override
    public String toString() {
        return getVersion();
    }

    /**
     * Accepts a first digit from 0 to 2, a dot, then dot-separated digit groups with none empty.
     * Scanning from the end, gotNonDot records whether a digit has been seen since the last dot:
     * "1.23.4" passes, "1..2" fails at index 2, "1.2." fails at index 3, and "3.1" fails on its
     * first character.
     */
    private static boolean isValidVersion(String version) {
        char firstChar,c1;
        if(version.length()<3 || version.charAt(1)!='.')
            return false;
        firstChar=version.charAt(0);
        if(firstChar<'0' || firstChar>'2')
            return false;
        boolean gotNonDot=false;
        for(int i=version.length()-1;i>1;--i) {
            c1=version.charAt(i);
            if((c1>='0' && c1<='9'))
                gotNonDot=true;
            else if(c1!='.')
                return false;
            else {
                if (!gotNonDot)
                    return false;
                else
                    gotNonDot=false;
            }
        }
        return gotNonDot;
    }
}
