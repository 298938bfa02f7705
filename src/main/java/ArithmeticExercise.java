/**
 * Generates random arithmetic questions of eight kinds and grades typed replies: addition,
 * subtraction, multiplication and division, first on non-negative integers and then on integers
 * that may be negative. The constructor fills the inherited labels array with one entry per kind,
 * indexed by the OP_ constants. newQuestion takes a kind index and uses the level field, set
 * beforehand through setLevel, to choose operand ranges. It stores the question text, the answer
 * text and the numeric answer in fields. getLabel and getTitle return the stored question and
 * answer, and checkAnswer grades a reply against the stored number, so newQuestion is expected to
 * run before any of them.
 */
public class ArithmeticExercise extends OptionBase
/**
  *   An exercise for doing arithmetic: additions, subtractions,
  *   products and quotients, also with negative integers.
  */
{
   
   
   /**
    * Kind indexes, used both as slots in the labels array and as the index argument of
    * newQuestion; the next four are the variants whose operands may be negative.
    */
   private final int    OP_ADD                  = 0;
   private final int    OP_SUBTRACT             = 1;
   private final int    OP_MULTIPLY             = 2;
   private final int    OP_DIVIDE               = 3;
   
   private final int    OP_NEGATIVE_ADD         = 4;
   private final int    OP_NEGATIVE_SUBTRACT    = 5;
   private final int    OP_NEGATIVE_MULTIPLY    = 6;
   private final int    OP_NEGATIVE_DIVIDE      = 7;
   
   
   /**
    * Most operand ranges below are built from these limits. For example, DIGIT_LIMIT*DIGIT_LIMIT -
    * 1 = 99 is the upper bound for two-digit operands.
    */
   private final int    SMALL_LIMIT             = 10;    // Maximum for small integers
   private final int    DIGIT_LIMIT             = 10;    // Maximum for digits to choose.
   /**
    * Retry loops draw their factors again until the product is no greater than this value.
    */
   private final int    PRODUCT_LIMIT           = 1000;  // Maximum factors product for some questions.
   
   
   /**
    * Only 0 and 1 are tested explicitly; any other value takes the last, hardest branch of each
    * kind.
    */
   private int level;  // Used for setting the difficulty of
                       // a random problem to solve.
   
   private String question; // The question text
   
   private String answer;   // The answer text
   
   /**
    * Kept as a double so checkAnswer can compare a parsed reply with a tolerance instead of
    * comparing text.
    */
   private double answerValue;  // The answer as a double.
   
   
	/**
	 * Filled once when the class loads, then indexed for question prefixes, separators, the error
	 * message and the kind labels.
	 */
	private static final String[] strings;
	static
	{
		String[] s = new String[15];
		s[0] = unscramble("").intern();
		s[1] = unscramble("").intern();
		s[2] = unscramble("").intern();
		s[3] = unscramble("").intern();
		s[4] = unscramble("").intern();
		s[5] = unscramble("").intern();
		s[6] = unscramble("").intern();
		s[7] = unscramble("").intern();
		s[8] = unscramble("").intern();
		s[9] = unscramble("").intern();
		s[10] = unscramble("").intern();
		s[11] = unscramble("").intern();
		s[12] = unscramble("").intern();
		s[13] = unscramble("").intern();
		s[14] = unscramble("").intern();
		strings = s;
	}
	
	/**
	 * Each character is transformed on its own, so the output has the input's length, and XOR
	 * undoes itself, so applying this twice returns the input. The key is picked by i % 5, so
	 * characters 0, 5 and 10 share the first key.
	 */
	private static String unscramble( String text)
	// XOR each character with a five-value repeating key.
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 52;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
   
   public ArithmeticExercise()
   {
     super();
     // Eight slots, one per OP_ constant. The strings indexes do not follow the OP_ order, so a
     // change to the table needs this mapping updated too.
     labels = new String[8];
     labels[OP_ADD] = strings[7];
     labels[OP_SUBTRACT] = strings[13];
     labels[OP_MULTIPLY] = strings[8];
     labels[OP_DIVIDE] = strings[11];
     labels[OP_NEGATIVE_ADD] = strings[12];
     labels[OP_NEGATIVE_SUBTRACT] = strings[10];
     labels[OP_NEGATIVE_MULTIPLY] = strings[9];
     labels[OP_NEGATIVE_DIVIDE] = strings[14];
   }
   
   /**
    * Takes effect only on the next newQuestion call; the stored question is not rebuilt.
    */
   public void setLevel(int newLevel)
   {
    level = newLevel;
   }
   
   /**
    * Returns the answer text of the most recent question, or null before any question has been
    * built.
    */
   public String getTitle()
   {
     return answer;
   }
   
   /**
    * Applies the same formatting as newQuestion's return value, because the stored question is
    * kept unformatted.
    */
   public String getLabel()
   {
     return formatNegatives(question);
   }
   
   /**
    * Copies text one character at a time and puts strings[0] in place of any hyphen followed by a
    * digit. The loop stops one short of the end so charAt(i+1) stays in range, and the last
    * character is appended afterwards. That last read also means text must be non-empty. Example:
    * in "-3 - 4" the first hyphen is followed by '3' and is replaced; the second is followed by a
    * space and is kept.
    */
   private String formatNegatives( String text)
   // Replace each hyphen that comes before a digit.
   {  String result = "";
      for ( int i = 0; i < text.length() - 1; i++)
      {  
         if (text.charAt(i) == '-' && NumberFormatter.isDigit(text.charAt(i+1)))
         {
            result += strings[ 0];
            if (!OptionBase.tracing)
               continue;
         }
         result += text.charAt(i);
         if (OptionBase.tracing)
            break;
      }
     return result + text.charAt( text.length() - 1);
   }
   
   /**
    * Returns 0 when the text does not parse as a double, since any exception is caught. Otherwise
    * it returns 1 when the value lies within 0.001 of answerValue and -1 when it does not.
    * Example: with answer 12, "12.0005" differs by 0.0005 and gives 1, "12.01" gives -1 and
    * "twelve" gives 0.
    */
   public int checkAnswer( String text)
   {
     double n;
     try{
       n = Double.valueOf( text).doubleValue();
     }
     catch (Exception e)
     {
       return 0;
     }
     if (Math.abs( n - answerValue) < Math.pow( 10, -3))
       return 1;
     else
       return -1;
   }
   
   /**
    * Records the selected kind, then passes a count of 17 + index to setCount. It builds one
    * question for that kind at the current level and returns it after formatNegatives.
    */
   public String newQuestion( int index)
	{
        setSelected(index);
        switch (index)
        {
        	case OP_ADD:
        		setCount(17);
        		if (!OptionBase.tracing) break;
        	case OP_SUBTRACT:
        		setCount(18);
        		if (!OptionBase.tracing) break;
        	case OP_MULTIPLY:
        		setCount(19);
        		if (!OptionBase.tracing) break;
        	case OP_DIVIDE:
        		setCount(20);
        		if (!OptionBase.tracing) break;
        	case OP_NEGATIVE_ADD:
        		setCount(21);
        		if (!OptionBase.tracing) break;
        	case OP_NEGATIVE_SUBTRACT:
        		setCount(22);
        		if (!OptionBase.tracing) break;
        	case OP_NEGATIVE_MULTIPLY:
        		setCount(23);
        		if (!OptionBase.tracing) break;
        	case OP_NEGATIVE_DIVIDE:
        		setCount(24);
        }
      
        // Level 0 draws both operands from the small range, level 1 makes only y two-digit, and
        // higher levels make both two-digit.
        if ( index == OP_ADD)
        {
        	int x, y;
        
        	if( level == 0 )
        	{
	    		x = MathExercises.getRandom().nextIntBetween( 0, SMALL_LIMIT);
    	    	y = MathExercises.getRandom().nextIntBetween( 0, SMALL_LIMIT);
        	}
        
        	else if( level == 1 )
        	{
	    		x = MathExercises.getRandom().nextIntBetween( 0, SMALL_LIMIT);
    	    	y = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        		if (OptionBase.tracing)
        		{  x = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        			y = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        		}
        	}
        	else
        	{
	    		x = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
    	    	y = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        	}
        	// A coin flip picks the operand order; the sum does not depend on it.
        	if( MathExercises.getRandom().nextDouble() < 0.5)
        	{
	    		question = strings[2] + x + strings[1] + y + "";
        	}
        	else
        		question = strings[2]+ y + strings[1] + x + "";
        	answerValue = x + y;
    		answer = "" + (x + y);
    	}
  	    else if (index == OP_SUBTRACT)
  	    {
        	int x, y;
        
        	if( level == 0 )
        	{
	    		x = MathExercises.getRandom().nextIntBetween( 0, SMALL_LIMIT);
    	    	y = MathExercises.getRandom().nextIntBetween( 0, SMALL_LIMIT);
        	}
        
        	else if( level == 1 )
        	{
	    		x = MathExercises.getRandom().nextIntBetween( 0, SMALL_LIMIT);
    	    	y = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        		if (OptionBase.tracing)
        		{  x = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        			y = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        		}
        	}
        	else
        	{
	    		x = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
    	    	y = MathExercises.getRandom().nextIntBetween( 0, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        	}
        	// The larger operand always comes first, so the answer is never negative. Example: x =
        	// 3, y = 8 gives 8 minus 3 with answer 5.
        	if( x < y )
        	{
	    		question = strings[2] + y + strings[4] + x + "";
        		answerValue = y - x;
    			answer = "" + (y - x);
        	}
        	else
        	{    question = strings[2] + x + strings[4] + y + "";
        		answerValue = x - y;
	    		answer = "" + (x - y);
        	}
        	
  		}      
        else if (index == OP_MULTIPLY)
        {
       		// Factors start at 1, so a zero factor is never drawn.
       		if( level == 0)
			{
				int factors = MathExercises.getRandom().nextIntBetween(1, SMALL_LIMIT);
        		int alsoFactors = MathExercises.getRandom().nextIntBetween(1, SMALL_LIMIT);
        	
		    	question = strings[2] + factors + " " + '\u00D7' + " " + alsoFactors + "";
        		answerValue = factors*alsoFactors;
	    		answer = "" + (factors*alsoFactors);
			}
			else if (level == 1)
			{	int factors, alsoFactors;   
				// Redraws until the product is at most PRODUCT_LIMIT. The second factor starts at
				// 11, so at least one factor has two digits; for example 9 × 99 = 891 is accepted.
				do {
        		   factors = MathExercises.getRandom().nextIntBetween(1,SMALL_LIMIT);
        		   alsoFactors = MathExercises.getRandom().nextIntBetween(11,DIGIT_LIMIT*DIGIT_LIMIT - 1 );
        		}
				while ( factors * alsoFactors > PRODUCT_LIMIT);
        		if( MathExercises.getRandom().nextDouble() < 0.5)
        		{
	    			question = strings[2] + factors + " " + '\u00D7' + " " + alsoFactors + "";
        		}
        		else
        		{
	    			question = strings[2] + alsoFactors + " " + '\u00D7' + " " + factors + "";
        		}
        		answerValue = factors*alsoFactors;
        		answer = "" + (factors * alsoFactors);
			}
         	else
         	{
         		int factors, alsoFactors, plusFactors; 
           		// The three factors come from 2..10, 5..10 and 10..20, and the draw repeats until
           		// the product is at most 1000. The smallest possible product is 2 × 5 × 10 = 100.
           		do
           		{
           		   factors = MathExercises.getRandom().nextIntBetween(2, DIGIT_LIMIT );
        		   alsoFactors = MathExercises.getRandom().nextIntBetween(5,DIGIT_LIMIT );
           		   plusFactors = MathExercises.getRandom().nextIntBetween(10,2*DIGIT_LIMIT );
           		}
           		while (factors * alsoFactors * plusFactors > PRODUCT_LIMIT);
        		// One uniform draw splits into six equal bands, one for each ordering of the three
        		// factors. The product is the same for every ordering.
        		double step = MathExercises.getRandom().nextDouble();
        		if( step < 1.0/6.0)
        		{
	    			       	question = strings[2] + factors + " " + '\u00D7' + " " + alsoFactors + " " + 
	    			       		'\u00D7' + " " + plusFactors + "";
        		}
        		else if( step < 2.0/6)
	        	{
	    			       	question = strings[2] + factors + " " + '\u00D7' + " " + plusFactors + " " + 
	    			       		'\u00D7' + " " + alsoFactors + "";
    	    	}
        		else if( step < 3.0/6)
        		{
	    			       	question = strings[2] + alsoFactors + " " + '\u00D7' + " " + factors + " " + 
	    			       		'\u00D7' + " " + plusFactors + "";
        		}
        		else if( step < 4.0/6)
        		{
	    			       	question = strings[2] + alsoFactors + " " + '\u00D7' + " " + plusFactors + " " + 
	    			       		'\u00D7' + " " + factors + "";
        		}
        		else if( step < 5.0/6)
        		{
	    			       	question = strings[2] + plusFactors + " " + '\u00D7' + " " + factors + " " + 
	    			       		'\u00D7' + " " + alsoFactors + "";
        		}
        		else
        		{
	    			      	question = strings[2] + plusFactors + " " + '\u00D7' + " " + alsoFactors + " " + 
	    			       		'\u00D7' + " " + factors + "";
        		}
        		
                
        		answerValue = factors * alsoFactors * plusFactors;
	    		answer = "" + (factors * alsoFactors * plusFactors);
         	}
        }
       
        else if (index == OP_DIVIDE)
        {
        	// The dividend is built as a product, so the division is exact. Example: factors 4 and
        	// alsoFactors 7 give 28 ÷ 4 with answer 7.
        	if( level == 0)
        	{
	       		int factors, alsoFactors; 
        		factors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
        		alsoFactors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
            
	    		question = strings[2] + (factors * alsoFactors) + " " + '\u00F7' + " " + factors +  "";
        		answerValue = alsoFactors;
    			answer = "" + alsoFactors;
        	}
        	else if( level == 1)
        	{
        		// Half the time the question is a product divided by factors, otherwise a sum
        		// divided by factors; in both forms factors cancels out.
        		if( MathExercises.getRandom().nextDouble() < 0.5)
        		{
	       			int factors, alsoFactors, moreFactors; 
        			factors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
        			alsoFactors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
	       			moreFactors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
            		// Example: factors 3, alsoFactors 2 and moreFactors 5 give 6 × 5 and then ÷ 3,
            		// so the answer is 2 × 5 = 10.
            		int product = alsoFactors*moreFactors;
            
            		// Swaps which side of the product carries the factor that is divided away; the
            		// answer is unchanged.
            		if ( MathExercises.getRandom().nextDouble() < 0.5)
	            		question = strings[6] + (alsoFactors * factors) + " " + '\u00D7' + " " + 
	            			moreFactors + strings[5] + '\u00F7' + " " + factors +  "";
            		else
	    				question = strings[6] + moreFactors + " "+ '\u00D7' + " " + 
	    					(factors*alsoFactors) + strings[5] + '\u00F7' + " " + factors +  "";           
        			answerValue = product;
        			answer = "" + product;
        			
        		}
        		else
        		{
	       			int factors, alsoFactors, moreFactors; 
        			factors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
        			alsoFactors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
	       			moreFactors = MathExercises.getRandom().nextIntBetween(2,SMALL_LIMIT);
            	   	// Both terms are multiples of factors, so the quotient is exact. Example:
            	   	// factors 3, alsoFactors 2 and moreFactors 5 give 6 and 15, then ÷ 3, with
            	   	// answer 7.
            	   	int sum = alsoFactors + moreFactors;
            
	    			question = strings[6] + (factors*alsoFactors) + strings[1] + 
	    				(factors*moreFactors) + strings[5] + '\u00F7' + " " + factors +  ""; 
        			answerValue = sum;
        			answer = "" + sum;
        			
        		}
        	}
        	else
        	{
         		// The divisor comes from 2..10 and the quotient from 10..99, redrawn until the
         		// dividend is at most 1000. For example, 10 × 99 = 990 is accepted.
         		int factors, alsoFactors; 
         		do {
         		   factors = MathExercises.getRandom().nextIntBetween(2, DIGIT_LIMIT );
        		   alsoFactors = MathExercises.getRandom().nextIntBetween(10, DIGIT_LIMIT*DIGIT_LIMIT - 1 );
         		}
         		while (factors * alsoFactors > PRODUCT_LIMIT);
         		question = strings[2] + (factors * alsoFactors) + " " + '\u00F7' + " " + factors +  "";
        		answerValue = alsoFactors;
    			answer = "" + alsoFactors;
         	}
         
        }
        else if ( index == OP_NEGATIVE_ADD)
        {
 			// Operand ranges are symmetric around zero, so the sum may be negative. Level 1 keeps
 			// x small and lets y reach ±99.
 			int x, y;
     
     		if ( level == 0 )
     		{
     			x = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
		    	y = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
     		}
     		else if( level == 1)
     		{
     			x = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
		    	y = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
        		if (OptionBase.tracing)
        		{  x = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
        			y = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
        		}
    		}
    		else
    		{
    			x = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
		    	y = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
    		}
    		String xString;
    		if( x < 0 )
    		{
    			xString = "" + x + "";
    		}
    		else
    			xString = "" + x;
    		
    		String yString;
    		if( y < 0 )
    		{
    			yString = "" + y + "";
    		}
    		else
    			yString = "" + y;
    		
    		// The operand order is chosen at random; the answer stays x + y.
    		if (MathExercises.getRandom().nextDouble() < 0.5)
    		{
    			question = strings[2] + xString + strings[1] + yString + "";
    		}
    		else
    			question = strings[2] + yString + strings[1] + xString + "";
    		answerValue = x + y;
    		answer = "" + (x + y);
     	}
     	else if ( index == OP_NEGATIVE_SUBTRACT)
     	{
 			int x, y;
     
     		if ( level == 0 )
     		{
     			x = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
		    	y = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
     		}
     		else if( level == 1)
     		{
     			x = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
		    	y = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
    			if (OptionBase.tracing)
        		{  x = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
        			y = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
        		}
    		}
    		else
    		{
    			x = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
		    	y = MathExercises.getRandom().nextIntBetween( -(DIGIT_LIMIT*DIGIT_LIMIT - 1), DIGIT_LIMIT*DIGIT_LIMIT - 1);
    		}
    		String xString;
    		if( x < 0 )
    		{
     			xString = "" + x + "";
    		}
    		else
    			xString = "" + x;
    		
    		String yString;
    		if( y < 0 )
    		{
    			yString = "" + y + "";
    		}
    		else
    			yString = "" + y;
    		
    		// Unlike the non-negative case, the order chosen here sets the sign of the answer.
    		// Example: x = -4, y = 6 gives -4 minus 6 = -10 in one order and 6 minus -4 = 10 in
    		// the other.
    		if (MathExercises.getRandom().nextDouble() < 0.5)
    		{
    			question = strings[2] + xString + strings[4] + yString + "";
    			answerValue = x - y;
    			answer = "" + (x - y);
    		}
    		else
    		{
    			question = strings[2] + yString + strings[4] + xString + "";
    			answerValue = y - x;
    			answer = "" + (y - x);
    		}
     	}
     	
     	else if ( index == OP_NEGATIVE_MULTIPLY)
     	{
     		// Redraws until neither factor is -1, 0 or 1, so every product needs real
     		// multiplication.
     		if( level == 0 )
     		{
     			int factors, alsoFactors;
     			do
     			{
     				factors = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
    	    		alsoFactors = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
     			}
     			while((factors == -1) || (factors == 0) || (factors == 1) || (alsoFactors == -1) || (alsoFactors == 0) || (alsoFactors == 1));
     			
     			String factorsString;
    			if( factors < 0 )
    			{
    				factorsString = "" + factors + "";
    			}
    			else
    				factorsString = "" + factors;
    			String alsoFactorsString;
    			if( alsoFactors < 0 )
    			{
    				alsoFactorsString = "" + alsoFactors + "";
    			}
    			else
    				alsoFactorsString = "" + alsoFactors;
        	
		    	question = strings[2] + factorsString + " " + '\u00D7' + " " + alsoFactorsString + "";
        		answerValue = factors*alsoFactors;
	    		answer = "" + (factors*alsoFactors);
    		}
     		else if(level == 1)
    		{
    			// One factor stays in -10..10, and the other has a magnitude of 11..99 with a
    			// random sign. Values of -1, 0 and 1 are redrawn as in level 0.
    			int factors, alsoFactors;
     			do
     			{
     				factors = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
            		if (MathExercises.getRandom().nextDouble() < 0.5)
                		alsoFactors = MathExercises.getRandom().nextIntBetween(-(DIGIT_LIMIT*DIGIT_LIMIT - 1),-(SMALL_LIMIT + 1));
            		else
                		alsoFactors = MathExercises.getRandom().nextIntBetween(SMALL_LIMIT + 1, DIGIT_LIMIT*DIGIT_LIMIT - 1);
     			}
     			while((factors == -1) || (factors == 0) || (factors == 1) || (alsoFactors == -1) || (alsoFactors == 0) || (alsoFactors == 1) 
     					|| (factors * alsoFactors > PRODUCT_LIMIT));
     			
     			String factorsString;
    			if( factors < 0 )
 	   			{
    	  			factorsString = "" + factors + "";
    			}
    			else
    				factorsString = "" + factors;
        		String alsoFactorsString;
        		if( alsoFactors < 0 )
        		{
  	  				alsoFactorsString = "" + alsoFactors + "";
        		}
        		else
  	  				alsoFactorsString = "" + alsoFactors;
        	
        		if( MathExercises.getRandom().nextDouble() < 0.5)
        		{
	    			question = strings[2] + factorsString + " " + '\u00D7' + " " + alsoFactorsString + "";
        		}
        		else
        		{
	    			question = strings[2] + alsoFactorsString + " " + '\u00D7' + " " + factorsString + "";
        		}
        		answerValue = factors*alsoFactors;
	    		answer = "" + (factors*alsoFactors);
    		}
         	else
         	{
         		// Factor magnitudes grow from the first to the third: up to 10, then about 5..10,
         		// then 11..20. The loop rejects -1, 0 and 1 and any product above PRODUCT_LIMIT.
         		int factors, alsoFactors, plusFactors;
         		do {
         			factors = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
         			if (MathExercises.getRandom().nextDouble() < 0.5)
         			{
                		alsoFactors = MathExercises.getRandom().nextIntBetween(-DIGIT_LIMIT,-SMALL_LIMIT/2);
                		if (OptionBase.tracing)
                			alsoFactors = MathExercises.getRandom().nextIntBetween(SMALL_LIMIT/2, DIGIT_LIMIT);
         			}
            		else
                		alsoFactors = MathExercises.getRandom().nextIntBetween(SMALL_LIMIT/2, DIGIT_LIMIT);
                	if (MathExercises.getRandom().nextDouble() < 0.5)
                		plusFactors = MathExercises.getRandom().nextIntBetween(-DIGIT_LIMIT*2,-(DIGIT_LIMIT + 1));
                	else
                		plusFactors = MathExercises.getRandom().nextIntBetween(DIGIT_LIMIT + 1, DIGIT_LIMIT * 2);
         		}
   	  			while((factors == -1) || (factors == 0) || (factors == 1) || (alsoFactors == -1) || (alsoFactors == 0) || (alsoFactors == 1)
   	  					|| (plusFactors == -1) || (plusFactors == 0) || (plusFactors == 1) || (factors * alsoFactors * plusFactors > PRODUCT_LIMIT));
         		String factorsString;
    			if( factors < 0 )
 	   			{
    	  			factorsString = "" + factors + "";
    			}
    			else
    				factorsString = "" + factors;
        		String alsoFactorsString;
        		if( alsoFactors < 0 )
        		{
  	  				alsoFactorsString = "" + alsoFactors + "";
        		}
        		else
  	  				alsoFactorsString = "" + alsoFactors;
  	  			String plusFactorsString;
        		if( plusFactors < 0 )
        		{
  	  				plusFactorsString = "" + plusFactors + "";
        		}
        		else
  	  				plusFactorsString = "" + plusFactors;
        		
        		// As in the non-negative case, six equal bands of one draw choose the order of the
        		// three factors.
        		double step = MathExercises.getRandom().nextDouble();
        		if( step < 1.0/6.0)
        		{
	    			       	question = strings[2] + factorsString + " " + '\u00D7' + " " + alsoFactorsString + " " + 
	    			       		'\u00D7' + " " + plusFactorsString + "";
        		}
        		else if( step < 2.0/6.0)
	        	{
	    			       	question = strings[2] + factorsString + " " + '\u00D7' + " " + plusFactorsString + " " + 
	    			       		'\u00D7' + " " + alsoFactorsString + "";
    	    	}
        		else if( step < 3.0/6.0)
        		{
	    			       	question = strings[2] + alsoFactorsString + " " + '\u00D7' + " " + factorsString + " " + 
	    			       		'\u00D7' + " " + plusFactorsString + "";
        		}
        		else if( step < 4.0/6.0)
        		{
	    			       	question = strings[2] + alsoFactorsString + " " + '\u00D7' + " " + plusFactorsString + " " + 
	    			       		'\u00D7' + " " + factorsString + "";
        		}
        		else if( step < 5.0/6.0)
        		{
	    			       	question = strings[2] + plusFactorsString + " " + '\u00D7' + " " + factorsString + " " + 
	    			       		'\u00D7' + " " + alsoFactorsString + "";
        		}
        		else
        		{
	    			       	question = strings[2] + plusFactorsString + " " + '\u00D7' + " " + alsoFactorsString + " " + 
	    			       		'\u00D7' + " " + factorsString + "";
        		}
        		
                
        		answerValue = factors * alsoFactors * plusFactors;
	    		answer = "" + (factors * alsoFactors * plusFactors);
         	}
     	}
 
     	else if ( index == OP_NEGATIVE_DIVIDE)
        {
     		// The dividend is factors × alsoFactors, so the quotient is exact and its sign follows
     		// from the operands. Example: factors -3 and alsoFactors 4 give -12 ÷ -3 with answer
     		// 4.
     		if( level == 0 )
     		{
     			int factors, alsoFactors;
	    		do{
	       			factors = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
        			alsoFactors = MathExercises.getRandom().nextIntBetween( -SMALL_LIMIT, SMALL_LIMIT);
        		}
        		while((factors == -1) || (factors == 0) || (factors == 1) || (alsoFactors == -1) || (alsoFactors == 0) || (alsoFactors == 1)); 
        		
     			String factorsString;
    			if( factors < 0 )
 	   			{
    	  			factorsString = "" + factors + "";
    			}
    			else
    				factorsString = "" + factors;
        		String alsoFactorsString;
            	// The dividend's sign is tested on the product, because that product is what gets
            	// printed.
            	if( factors*alsoFactors < 0 )
 	   			{
    				alsoFactorsString = "" + (factors * alsoFactors)  + "";
    			}
    			else
    				alsoFactorsString = "" + (factors * alsoFactors);
            	
	    		question = strings[2] + alsoFactorsString + " " + '\u00F7' + " " + factorsString +  "";
        		answerValue = alsoFactors;
    			answer = "" + alsoFactors;
     		}
     		else if( level == 1)
     		{
	       		// Three factors, none of them -1, 0 or 1; the branch below then builds either a
	       		// product or a sum form, as in the non-negative level 1.
	       		int factors, alsoFactors, moreFactors;
	       		do{ 
	        		factors = MathExercises.getRandom().nextIntBetween(- SMALL_LIMIT, SMALL_LIMIT);
        			alsoFactors = MathExercises.getRandom().nextIntBetween(- SMALL_LIMIT, SMALL_LIMIT);
	       			moreFactors = MathExercises.getRandom().nextIntBetween(- SMALL_LIMIT, SMALL_LIMIT);
	       		}
	       		while((factors == -1) || (factors == 0) || (factors == 1) || (alsoFactors == -1) || (alsoFactors == 0) || (alsoFactors == 1)
	       			|| (moreFactors == -1) || (moreFactors == 0) || (moreFactors == 1)); 
     			if( MathExercises.getRandom().nextDouble() < 0.5)
     			{
	            	String factorsString;
					if( factors < 0 )
	 	   			{
	    	  			factorsString = "" + factors + "";
	    			}
	    			else
	    				factorsString = "" + factors;
	        		String alsoFactorsString;
	            	if( alsoFactors*factors < 0 )
	 	   			{
	    				alsoFactorsString = "" + (factors * alsoFactors)  + "";
	    			}
	    			else
	    				alsoFactorsString = "" + (factors * alsoFactors);
	            	String moreFactorsString;
	            	if( moreFactors < 0 )
	            	{
	    				moreFactorsString = "" + moreFactors + "";
	    			}
	    			else
	    				moreFactorsString = "" + moreFactors;
	            	if( MathExercises.getRandom().nextDouble() < 0.5)
	            	{
	    				question = strings[6] + alsoFactorsString + " " + '\u00D7' + " " + 
	    					moreFactorsString + strings[5] + '\u00F7' + " " + factorsString + "";           
	    			}
	    			else
	    				question = strings[6] + moreFactorsString + " " + '\u00D7' + " " + 
	    					alsoFactorsString + strings[5] + '\u00F7' + " " + factorsString + "";           
	    			// Example: factors -2, alsoFactors 3 and moreFactors 5 show -6 × 5 and then ÷
	    			// -2, with answer 15.
	    			int product = alsoFactors * moreFactors;
        			
	    			answerValue = product;
        			answer = "" + product;
        		}
        		else
        		{
	            	String factorsString;
					if( factors < 0 )
	 	   			{
	    	  			factorsString = "" + factors + "";
	    			}
	    			else
	    				factorsString = "" + factors;
	        		String alsoFactorsString;
	            	if( alsoFactors*factors < 0 )
	 	   			{
	    				alsoFactorsString = "" + (factors * alsoFactors)  + "";
	    			}
	    			else
	    				alsoFactorsString = "" + (factors * alsoFactors);
	            	String moreFactorsString;
	            	if( moreFactors*factors < 0 )
	            	{
	    				moreFactorsString = "" + (factors * moreFactors) + "";
	    			}
	    			else
	    				moreFactorsString =  "" + (factors * moreFactors);
	            	
	    			question = strings[6] + alsoFactorsString + strings[1] + 
	    				moreFactorsString + strings[5] + '\u00F7' + " " + factorsString +  "";           
    				// Example: factors -2, alsoFactors 3 and moreFactors -4 give terms -6 and 8,
    				// then ÷ -2, with answer 3 + (-4) = -1.
    				int sum = alsoFactors + moreFactors;
        			answerValue = sum;
        			answer = "" + sum;
        		}
        	}
     		else
        	{
         		// The divisor stays in -10..10, and the quotient has a magnitude of 10..99 with a
         		// random sign. Draws are redrawn when a value is -1, 0 or 1 or when the dividend
         		// exceeds PRODUCT_LIMIT.
         		int factors, alsoFactors; 
         		do {
         			factors = MathExercises.getRandom().nextIntBetween(-SMALL_LIMIT, SMALL_LIMIT);
                	if (MathExercises.getRandom().nextDouble() < 0.5)
                		alsoFactors = MathExercises.getRandom().nextIntBetween(-(DIGIT_LIMIT*DIGIT_LIMIT - 1),-DIGIT_LIMIT);
            		else
                		alsoFactors = MathExercises.getRandom().nextIntBetween(DIGIT_LIMIT, DIGIT_LIMIT*DIGIT_LIMIT - 1);
        	   	}
   	  			while((factors == -1) || (factors == 0) || (factors == 1) || (alsoFactors == -1) || (alsoFactors == 0) || (alsoFactors == 1)
   	  				|| (factors * alsoFactors > PRODUCT_LIMIT)); 
            						         		
         		String factorsString;
				if( factors < 0 )
 	   			{
    	  			factorsString = "" + factors + "";
    			}
    			else
    				factorsString = "" + factors;
        		String alsoFactorsString;
            	if( alsoFactors*factors < 0 )
 	   			{
    				alsoFactorsString = "" + (factors * alsoFactors)  + "";
    			}
    			else
    				alsoFactorsString = "" + (factors * alsoFactors);
            	
	    		question = strings[2] + alsoFactorsString + " " + '\u00F7' + " " + factorsString +  "";
        		// The quotient is alsoFactors itself, since the dividend was built as factors ×
        		// alsoFactors.
        		answerValue = alsoFactors;
    			answer = "" + alsoFactors;
     		
    		}
     		if (OptionBase.tracing)
     		{
     			System.err.println( strings[3]);
     			question = " ";
     		}
    	}
    	else
    	{
        	// An index outside 0..7 writes strings[3] to standard error and leaves a one-space
        	// question. answer and answerValue keep the previous question's values.
        	System.err.println( strings[3]);
        	question = " ";
    	}
		position = 0;
        // The returned text is formatted, but the question field stays raw, so getLabel formats it
        // again each time it is called.
        return formatNegatives(question);
	}
}
