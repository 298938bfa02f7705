import java.util.Vector;

public class TokenClassifier {

  public static final String[] primaryTokens = {
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray(""))
  };

  public static final String[] secondaryTokens =
  {
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray("")),
    decryptString(toCharArray(""))
  };

  // used strictly for parsing
  private static final String[] markerTokens = {
    decryptString(toCharArray("")),
    decryptString(toCharArray(""))
  };

  /**
   * Determines the classification for the supplied token.
   * @param token the token to classify
   * @return a classification code from 0 to 5
   */
  public static int classify(String token) {
    if (hasNumberedMarker(token)) {
      if (containsKeyword(token)) {
        // contains keyword
        return isOperatorSplit(token) ? 4 : 3;
      } else {
        // no keyword
        return isOperatorSplit(token) ? 5 : 1;
      }
    } else {
      return containsKeyword(token) ? 2 : 0;
    }
  }

  private static boolean hasNumberedMarker(String token) {
    // checks whether a number stands between an opening and a closing marker
    int index = token.indexOf(markerTokens[0]);
    if (index == -1 || markerTokens[0].length() == 0) return false;
    else {
      boolean isValid = false;
      int start = token.indexOf(markerTokens[0]);
      int end = token.indexOf(markerTokens[1], start);
      while (start != -1 && end != -1 && !isValid) {
        String possibleNumber = token.substring(start+markerTokens[0].length(), end);
        try {
          Integer.parseInt(possibleNumber);
          isValid = true;
        } catch (NumberFormatException e) { isValid = false; }
        start = token.indexOf(markerTokens[0], end);
        end = token.indexOf(markerTokens[1], start);
      }
      return isValid;
    }
  }

  private static boolean isOperatorSplit(String token) {
    /**
     * Determines whether an operator matches a marker pair to determine whether
     * the token should be considered splittable
     */

    // a token with no operators is always splittable
    if (!containsOperator(token)) return true;
    if (token.indexOf("") == 1) return false;

      // every operator sits between the two markers
      if (hasOperatorBetweenMarkers(token))
        return token.indexOf('+') == -1 && token.indexOf('\u00D7') == -1 && token.indexOf('\u00F7') == -1;

      String frontOp = token.substring(0, token.indexOf(""));
      String endOp = token.substring(token.indexOf("")+1);
      boolean containsOperatorOnEitherSide = (containsOperator(frontOp) || containsOperator(endOp));
      if (containsOperatorOnEitherSide) return false;

      // only allowed if front marker is not in front operator
      return frontOp.indexOf(markerTokens[0]) == -1;
  }

  private static boolean hasOperatorBetweenMarkers(String token) {
    Vector indexes = new Vector();
    // first, gather the index of each occurrence
    int startIndex = 0;
    while (startIndex != -1) {
      int index = token.indexOf("", startIndex);
      if (index != -1) {
        indexes.addElement(new Integer(index));
        if (index+1 < token.length())
          startIndex = index+1;
        else startIndex = -1;
      } else startIndex = -1;
    }
    // next, go through and check each occurence and return whether the markers are intact around it
    boolean intact = true;
    for (int i = 0; i < indexes.size(); i++) {
      if (!matchesMarkerAt(((Integer)indexes.elementAt(i)).intValue(),token)) intact = false;
    }
    return intact;
  }

  private static boolean matchesMarkerAt(int index, String token) {
    if (index < markerTokens[0].length() ||
      index > token.length()-1-markerTokens[1].length()) return false;

    String frontString = token.substring(index-markerTokens[0].length(), index);
    String endString = token.substring(index+1, index+markerTokens[1].length()+1);
    return frontString.equalsIgnoreCase(markerTokens[0]) &&
    endString.equalsIgnoreCase(markerTokens[1]);
  }

  private static boolean containsOperator(String str) {
    return str.indexOf("") != -1 || str.indexOf("") != -1 ||
      str.indexOf('\u00D7') != -1 || str.indexOf('\u00F7') != -1;
  }

  private static boolean containsKeyword(String str) {
    return str.indexOf("") != -1 || str.indexOf("") != -1;
  }

  public static int toCode(String key) {
    switch (classify(key)) {
    case 0 :
      return 104;
    case 1 :
      return 105;
    case 2 :
      return 106;
    case 3 :
      return 107;
    case 4 :
      return 108;
    case 5 :
      return 109;
    }
    return 0;
  }

  private static char[] toCharArray(String str) {
    /**
     * Returns the characters of the string, flipping the first one when the string is a single character
     */
    char[] arr = str.toCharArray();
    if (arr.length == 1) arr[0] ^= 8;
    return arr;
  }

  private static String decryptString(final char[] arr) {
    /**
     * Decrypts the supplied char array using the given key characters
     */
    char first = 's';
    char second = 'o';
    char third = '<';
    char fourth = 8;
    for (int i = 0, len = arr.length; i < len; i++) {

      switch (i%5) {
      case 0 : arr[i] ^= first; break;
      case 1 : arr[i] ^= second; break;
      case 2 : arr[i] ^= third; break;
      case 3 : arr[i] ^= fourth; break;
      default : arr[i] ^= fourth; break;
      }

    }

    return new String(arr).intern();
  }
}
