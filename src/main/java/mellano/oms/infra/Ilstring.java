package mellano.oms.infra;

import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.AppInitializer;

import java.text.Collator;
import java.util.StringTokenizer;

/**
 * Ilstring - String helper class.
 */
public abstract class Ilstring extends Domain {

    /**
     * Parse and return a substring starting at the 1-based position %start%
     * and %len% characters long (to the end if %len% is negative).
     * Return null if the range is out of bounds.
     *
     * @param String s - string to parse
     * @param int start - the 1-based start position
     * @param int len - the length
     * @return    a parsed substring
     */
    public static String middle(String s, int start, int len) {
        // start is 1-based. middle("abcdef", 2, 3) gives "bcd", and middle("abcdef", 3, -1) gives
        // "cdef".
        start--;
        int sLen = s.length();
        // Returns null when start is below 1 or when the range runs past the end.
        if (start < 0  ||  start > sLen  ||  len > sLen  ||  start + len > sLen)
            return null;

        if (len < 0)
            return s.substring(start, sLen);
        else
            return s.substring(start, start + len);
    }

    /**
     * Parse and return the subString of length %len% from the end.
     * Return null if %len% is longer than the string.
     *
     * @param String s - string to parse
     * @param int len - how many characters to take from the end
     * @return    a parsed substring
     */
    public static String right(String s, int len) {
        int end = s.length();
        // right("abcdef", 2) gives "ef". A len longer than the string gives null.
        if (len > end) 
        	return null;                 
        return s.substring(end - len, end);
    }

    /**
     * Parse and return the subString of length %len% from the beginning.
     *
     * @param String s - string to parse
     * @param int len - how many characters to take from the beginning
     * @return    a parsed substring
     */
    public static String left(String s, int len) {
		 int end = s.length();
		 
		 // Unlike right, an oversized len is clamped, so left("abc", 5) gives "abc".
		 if (len > end)
		 	len = end;
		 return s.substring(0, len);
    } 
             
    /**
     * Concatenate the 3 given strings.
     */
    public static String concat(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    /**
     * Concatenate the 4 given strings.
     */
    public static String concat(String str1, String str2, String str3, String str4) {
        return str1 + str2 + str3 + str4;
    }

    /**
     * Concatenate the 5 given strings.
     */
    public static String concat(String str1, String str2, String str3, String str4, String str5) {
        return str1 + str2 + str3 + str4 + str5;
    }

    /**
     * Concatenate the 6 given strings.
     */
    public static String concat(String str1, String str2, String str3, String str4, String str5, String str6) {
        return str1 + str2 + str3 + str4 + str5 + str6;
    }

    /**
     * Concatenate the 7 given strings.
     */
    public static String concat(String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        return str1 + str2 + str3 + str4 + str5 + str6 + str7;
    }

    /**
     * Replace first appearance of first parameter with the second.
     * @param StringHolder sh - the source
     * @param String search - the string to search for
     * @param String replace - the replacement string
     * @return int = the index of the original occurrence or -1
     */
    public static int replaceFirst(StringHolder sh, String search, String replace) {
      String s = sh.value;
      int pos = s.indexOf(search);
      // The holder changes only when search is found. The returned index refers to the original
      // string.
      if (pos >= 0)
        sh.value = s.substring(0, pos) + replace + s.substring(pos + search.length());
      return pos;
    }

    /**
     * Replace first appearance of first parameter with the second.
     * @param String src - the source
     * @param String search - the string to search for
     * @param String replace - the replacement string
     */
    public static String replaceFirst(String source, String search, String replace) {
      int pos = source.indexOf(search);
      if (pos >= 0)
        source = source.substring(0, pos) + replace + source.substring(pos + search.length());
      return source;
    }

   /**
    * Replace last appearance of first parameter with the second.
    * @param String = source the source
    * @param String = search the string to search for
    * @param String = replace the replacement string
     */
    public static String replaceLast(String source, String search, String replace) {
        int pos = source.lastIndexOf(search);
        if (pos >= 0)
          source = source.substring(0, pos) + replace + source.substring(pos + search.length());
        return source;
    }

    /**
     * Return a capitalized string.
     * @param String s - the string
     * @return String -  the string with its first letter in upper case, or null if s is null
     */
     public static String capitalize(String s) {
         String retval = null;
         if(s!=null) {
             // An empty input gives an empty result, and null gives null.
             retval="";
             int len = s.length();
             if(len > 0) {
                 char[] chars = new char[len];
                 s.getChars(0, len, chars, 0);
                 chars[0] = Character.toUpperCase(chars[0]);
                 retval = new String(chars);
             }
         }
         return retval;
     }

      /**
       * Turns an "id"/"Id" that stands as its own word part into "ID".
       *
       * @param String s - the input string
       * @return String the converted string
       */
      public static String capitalizeId(String s) {
          if (s == null)
              return null;
          StringBuffer b = new StringBuffer(s);
          int len = s.length();

          for (int i = 0; i < len; i++) {
              // "userId" becomes "userID" and "user_id" becomes "user_ID". "idea" and "video" stay
              // unchanged, because a lowercase letter follows the "d".
              if ((b.charAt(i) == 'd' || b.charAt(i) == 'D') && //current char is "d" or "D"
                   i > 0 && //and not first in the string
                   (b.charAt(i - 1) == 'i' || b.charAt(i - 1) == 'I') && //and the char before is "i" or "I"
                   ((b.charAt(i - 1) == 'I' || // and it is a capital "I"
                   i < 2 || //or the "i" is first in the string
                   !Character.isLowerCase(b.charAt(i - 2))) //or the char before it is not lower case
                   && (b.charAt(i) == 'D' || //and the "D" is capital
                   i == len - 1 || //or last char in string
                   !Character.isLowerCase(b.charAt(i + 1))))) { //or next char is not lower case
                      b.setCharAt(i - 1, 'I');
                      b.setCharAt(i, 'D');
              }
          }
          return b.toString();
      }

    // Delimiter sets for removeChars
    private static final String whiteSpaceCharacters = " \t\r\n";
    private static final String illegalCharacters = " \t\r\n<>&()+!@#$%^*`~=[]}{\\|\"':;,/?";
    private static final String dtdEnumIllegalCharacters = " \t\r\n<>&\"'";

    public static String removeWhiteSpaces(String s, boolean capFirst) {
        return removeChars(s, whiteSpaceCharacters, capFirst);
    }

    public static String removeIllegalChars(String s, boolean capFirst) {
        String res =  removeChars(s, illegalCharacters, capFirst);
        // If the cleaned result does not start with a letter, an 'A' is put in front. For example,
        // "1st item" becomes "A1stItem".
        if( res.length() == 0 || !Character.isLetter(res.charAt(0)) ) {
            StringBuffer buf = new StringBuffer();
            buf.append('A');
            buf.append(res);
            res =  buf.toString();
        }
        return res;
    }

    public static String removeDTDEnumIllegalChars(String s, boolean capFirst) {
        return removeChars(s, dtdEnumIllegalCharacters, capFirst);
    }

    // Removes the given characters and capitalizes every token after the first
    // (and the first one too if firstCapital is set)
    public static String removeChars(String text, String chars, boolean firstCapital)
    {
        String delim = chars;
        // Every character in chars is a separate delimiter. Runs of delimiters produce no empty
        // tokens.
        StringTokenizer st = new StringTokenizer(text, delim);

        StringBuffer buf = new StringBuffer();
        boolean first = true;
        while(st.hasMoreTokens()) {
            String token = st.nextToken();
            if(!first || firstCapital)
            	token = token.substring(0,1).toUpperCase() + token.substring(1);
            first = false;
            buf.append(token);
        }
        return buf.toString();
    }


    /**
     * Returns Collator for the server locale using secondary strength and
     * full decomposition.
     */
    public static Collator getCollator() {
        Collator currCollator = Collator.getInstance(AppInitializer.getServerLocale());
        // With SECONDARY strength, accent differences count but case differences do not. A new
        // collator is built on every call.
        currCollator.setDecomposition(Collator.FULL_DECOMPOSITION);
        currCollator.setStrength(Collator.SECONDARY);
        return currCollator;
    }

    public static int compareWithCollator(String s1, String s2) {
        Collator col = getCollator();

        return col.compare(s1, s2);
    }

    /**
     * Compares two strings:
     *  if both strings are equal to null they are equal,
     *  else it returns true if both not equal to null and they are equal.
     *
     * @param String s1 - first string to compare
     * @param String s2 - second string to compare
     * @return boolean s1 equal to s2.
     */
    public static boolean compare(String s1, String s2) {
    	
    	// Equality that accepts null: two nulls are equal, and null never equals a non-null
    	// string.
    	return ( s1 == null && s2 == null ) ||
    		(s1 != null && s1.equals(s2));
    	
    }

}
