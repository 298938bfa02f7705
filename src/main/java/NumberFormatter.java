// ============================================================
// class NumberFormatter
// ===
// static helpers for formatting doubles as strings
//
// public formatDouble(double, int):
//   -- rounds to the given precision, switching to scientific notation
//      outside of the 10^-4 .. 10^4 range
//   -- returns String
//
// public formatWithBounds(double, int, int, int):
//   -- same as formatDouble, with the exponent bounds given by the caller
//   -- returns String
//
// ============================================================
public class NumberFormatter {

  static private final String s[] = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };
  
  static public int flowFlag;
 
  // ============================================================
  // static formatDouble(double, int)
  // ===
  // standard -- uses exponent bounds of 10^4 and 10^-4
  // ============================================================
  public static String formatDouble(double aDouble, int precision) {

    final int smallestBeforeFormat = -4;
    final int largestBeforeFormat  = 4;
    
    return formatWithBounds(aDouble, precision, largestBeforeFormat, smallestBeforeFormat);
  }
  
  
  // ============================================================
  // static formatWithBounds(double, int, int, int)
  // ===
  // for super-short or super-long decimals, this format will use scientific
  // notation to keep things simple. else, it rounds the double to a given
  // string depth
  // ============================================================
  public static String formatWithBounds(double aDouble, int precision, int largestBeforeFormat, int smallestBeforeFormat) {
    
    //a precision of zero just rounds to the nearest whole number
    if (precision == 0) {
      
      return new StringBuffer().append("").append(Math.round(aDouble)).toString();
    }

    //number may already be in scientific notation, so we need to catalog that first
    String rawdouble = new String("" +aDouble);
        
    int expIndex = findExponentIndex(rawdouble);
    
    int e = expIndex==-1 ? 0 : new Integer(rawdouble.substring (expIndex+1)).intValue();
    double unformatDouble = expIndex==-1 ? new Double(rawdouble).doubleValue() : 
      new Double(rawdouble.substring (0, expIndex)).doubleValue();

    //exponent bound test
    if (Math.abs(unformatDouble) > Math.pow(10, largestBeforeFormat)
        || (Math.abs(unformatDouble) < Math.pow(10, smallestBeforeFormat) && unformatDouble != 0)
    ) {
      
      for ( ; Math.abs(unformatDouble) < 1 ; e--, unformatDouble*=10);
      for ( ; Math.abs(unformatDouble) >= 10 ;  e++, unformatDouble/=10);
    }
    
    //rounding the decimal to the precision
    if (unformatDouble!=0) {
      
      double pow = Math.pow(10, precision);
      unformatDouble = Math.round (unformatDouble * pow) / pow;
    }
    
    String p = new String("" + unformatDouble);
    
    //if the double is out of our boundaries, then add the exponent back
    if (e != 0)
      p = p +"" +e;

    int exIndex = findExponentIndex(p);
    
    //now we truncate to precision
    if (exIndex==-1 && p.indexOf('.') != -1 && p.length()-p.indexOf('.')-1 > precision)
      p = p.substring(0, p.indexOf('.') + precision + 1);   
          
    //next, let's handle decimals that are all 000
    int decIndex = p.indexOf('.');
    
    //but only if we have a decimal and no exponent
    if (exIndex == -1 && decIndex!=-1 && decIndex<p.length()-1) {
      
      int i, test = 0;
      
      //decide if all decimal values are zero
      for (i = decIndex+1, test = 1; i < p.length(); i++) 
        test = p.charAt(i) == '0' ? test : 0;
      
      //if so, perform truncation
      if (test == 1) {
        
        p = p.substring(0, decIndex+1);
        
        for (i = 0; i < precision; ++i) 
          p = new StringBuffer().append(p).append("").toString();
        
      }
    }

    exIndex = findExponentIndex(p);
    
    //an exponent is present -- consolidate the mantissa
    if (exIndex != -1) {
      
      double mantissa=0;
      int exponent=0;
      
      try {
        
        mantissa = new Double(p.substring (0, exIndex)).doubleValue();
        exponent = Integer.parseInt (p.substring (exIndex+1, p.length() ));
      }
      catch (NumberFormatException e1) {
        
        e1.printStackTrace();
        
        return p;
      }         
      
      if (Math.abs(mantissa) > 9.9999) {
      
        for ( ; Math.abs(mantissa) >= 9.9999;  exponent++, mantissa/=10);
        
        p = new StringBuffer().append(NumberFormatter.normalizeDouble(mantissa)).append("").append(exponent).toString();  
      }
        
      return p;
    }
    
    return p;
  }
  

  // ============================================================
  // static normalizeDouble(double)
  // ===
  // for the extremely short overflows (ex: 1/7 => 0.1428571428571428571), keep increasing
  //   precision until the original input and its string are within 0.00001 of 
  //   each other
  // ============================================================
  public static double normalizeDouble(double f2) {
        
    String rawdouble = new String("" + f2);
        
    //if there is no reason to modify the precision, don't
    if (rawdouble.length()-rawdouble.indexOf('.')-1 < 6)
      return f2;
    
    double newDub=0;
    
    for (int i = 0; Math.abs (f2 - newDub) > .00001 || i == 0; i++) {
     
      try {
      
        newDub = new Double(formatDouble(f2, i)).doubleValue();
      }
      catch (NumberFormatException e1) {
        
        System.out.println(s[3] +f2 +s[4] +i +s[2]);
        
        return newDub;
      }
    }

    return newDub;
  }
 

  // ************************************************************
  // groupThousands
  // ===
  // groups long numbers in series of three digits
  //  -- this function is only designed for natural numbers
  // ************************************************************

  public static String groupThousands(int number) {
    String digits = new String(""+number);

    String reverse = new String("");
    int i = digits.length();

    while (i > 0) {
      reverse = new StringBuffer().append(digits.substring (Math.max(0, i-3), i)).append(reverse).toString();
      i = Math.max(0, i-3);

      if (i != 0)
        reverse = new StringBuffer().append("").append(reverse).toString();
    }

    return reverse;
  }
  
  // *******************************************
  // formatFixed(double, int)
  // ===
  // rounds to the given precision and pads the decimals
  // up to that precision
  // *******************************************
  
  public static String formatFixed(double number, int precision) {
    
    if (precision == 0)
      number = Math.round(number);
    else
      number = Math.round (number * Math.pow(10, precision)) / Math.pow(10, precision);
    
    String outExpression = new StringBuffer().append("").append(number).toString();
    int i;
    int dec;
    
    if ((dec=outExpression.indexOf('.'))!=-1 && dec < outExpression.length()-1) {
      
      i = outExpression.substring (dec+1).length();
      
      if (i < precision) {
        
        for (int k=0; k < precision - i; ++k)
          outExpression = new StringBuffer().append(outExpression).append("").toString();
      }
    }
    
    return outExpression; 
  }
  
  

  // ************************************************************
  // expand a string-exponent into an approximation of the full number
  // ************************************************************

  public static String expandScientific(String sciString) {

    // first, slice into exp and num
    int expIndex = -1;

    // if the number is negative, expand the rest of it

    if (sciString.charAt(0) == '-')
      return new StringBuffer().append("").append(expandScientific(sciString.substring(1,sciString.length()))).toString();

    if ( (expIndex = sciString.indexOf('e')) == -1)
      expIndex = sciString.indexOf('E');

    if (expIndex == -1)
      return s[1];

    String num = sciString.substring (0, expIndex);

    // the location of the decimal relative to the start of num

    int dec = num.indexOf('.');

    String expans = sciString.substring (expIndex+1);

    int e = new Integer(expans);

    // a zero exponent leaves the number as it is

    if (e == 0) return num;

    // case: integer prior to expansion to E' power
    if (dec == -1) {
      
      String tempExpr = new String("");
      
      // if dec point is negative, then modify it as such
      if (e < 0) {

        if (num.length() > Math.abs(e))
          tempExpr = new StringBuffer().append(num.substring (0, num.length()-Math.abs(e))).append("").append(num.substring (num.length()-Math.abs(e), num.length())).toString();

        else {

          tempExpr = s[0];

          for (int i=num.length(); i<Math.abs(e); ++i)
            tempExpr = new StringBuffer().append(tempExpr).append("").toString();

          tempExpr = new StringBuffer().append(tempExpr).append(num).toString();
        }
      }
      else {

        tempExpr = num;

        // if dec point is positive, then modify similarily but accounting for the different sign
        for (int i=0; i<e; ++i)
          tempExpr = new StringBuffer().append(tempExpr).append("").toString();
      }

      return tempExpr; 
    }

    int k;
    
    // SMALLER NUM ROUTINE... pushing right
    
    if (e > 0) {
      
      int zerosToAdd = e - (num.length() - (dec+1));   
      
      if (zerosToAdd >= 0) {
        
        num = new StringBuffer().append(num.substring (0, dec)).append(num.substring (dec+1)).toString();

        for (k=0; k < zerosToAdd; ++k)
          num = new StringBuffer().append(num).append("").toString();
          
        return num;
      }
      else {
        
        k = dec+e+1;
        
        num = new StringBuffer().append(num.substring (0, dec)).append(num.substring (dec+1, k)).append("").append(num.substring (k)).toString();
      }
        
      return num;
    }
    
    
    // BIGGER NUM ROUTINE... pushing left
    
    int dE = Math.abs(e);
    int k2 = e > 0 ? 1 : -1;
    int i=0;
    
    int dec2;
    
    for (dec2 = dec; dE > 0; ) {
      
      ++i;
      
      k = dec2 + k2*i;
      
      dec = num.indexOf('.');
      
      // if you are pushing the dec to the right
      if (k == num.length()-1) {

        num = new StringBuffer().append(num.substring (0, dec)).append(num.substring (dec+1)).toString();

        --dE;

        for (k = 0; k < dE; ++k)
          num = new StringBuffer().append(num).append("").toString();

        dE = 0;
      }
      // if you're pushing the dec to the leftmost
      else if (k == 0) {

        String tempLeft = s[0];

        --dE;

        for (k=0; k < dE; ++k)
          tempLeft = new StringBuffer().append(tempLeft).append("").toString();

        num = new StringBuffer().append(tempLeft).append(num.charAt (0)).append(num.substring (2)).toString();

        dE = 0;
      }
      else if (k < dec2) {
        
        // pulling in a digit from the LHS; 0 exp
        num = new StringBuffer().append(num.substring (0, k-1)).append("").append(num.charAt (k)).append(num.substring (dec+1)).toString();        
      }
      else {
        
        // pulling in from the RHS; 0 exp
        num = new StringBuffer().append(num.substring (0, dec-1)).append(num.charAt (k)).append("").append(num.substring (k+1)).toString();
      }
    }

    return num;
  }
  
  // ************************************************************
  //   public isDigit(char)
  // ===
  // checks whether the character is a decimal digit
  // ************************************************************

  public static boolean isDigit(char letter) {
    if ( (letter >= '0') && (letter <= '9'))
      return true;
    else
      return false;
  }

  // ************************************************************
  //   public isDigitsOrSeparators(String)
  // ===
  // verifies that every character is a digit, '-' or '/'
  // does not yet normalize or verify every possible kosher format
  // ************************************************************
  public static boolean isDigitsOrSeparators(String s) {

    boolean result = true;

    int i;

    // stop at the first character that is not allowed
    for (i =0; i<s.length(); ++i) {
      if ( (s.charAt (i) == '-') || (s.charAt (i) == '/') || isDigit(s.charAt (i)))
        continue;

      result = false;
      break;
    }

    return (result);
  }

  
  public static int findExponentIndex (String s) {
    int index = -1;
    
    if ( (index = s.indexOf('e')) == -1)
      index = s.indexOf('E');
    
    return index;
  }

  // XOR-decodes a stored string with a five-value repeating key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int key;

      switch (i % 5) {
        case 0:
          key = 83;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 123;
          break;
        default:
          key = 59;
          break;
      }

      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars).intern();
  }
}
