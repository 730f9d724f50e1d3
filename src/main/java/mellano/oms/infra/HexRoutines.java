/*
 * Converts strings to and from an escaped form in which a character becomes the marker '%'
 * followed by its character code as four uppercase hex digits. toHex and fromHex do the digit
 * conversion. encodeStringFull escapes every character, while encodeStringNonLD escapes only
 * characters that are not letters or digits. decodeStringFull reverses only the fully escaped
 * form.
 */
package mellano.oms.infra;

/**
 * This class generates different utility method for HexaDecimal calculations
 */

public class  HexRoutines {
    private  static final char MARKER = '%';
    /**
     * Minimum digit count. A char code never exceeds FFFF, so each escape made by the encoders is
     * exactly five characters long, and decodeStringFull relies on that width.
     */
    private  static final int PLACES = 4;
    private HexRoutines() {
    };

    /**
     * Builds the digits least significant first by prepending. For example, 255 gives remainder 15
     * ('F'), then 15 again ('F'), and the result 'FF' is padded to '00FF'. An input of zero skips
     * the loop and yields '0000'.
     */
    public static String toHex(int code) {
        int       mod;
        String   res="";
        while (code!=0) {
            mod=code%16;
            if (mod <=9) res=mod+res;
            switch (mod) {
                case 10: res='A'+res; break;
                case 11: res='B'+res; break;
                case 12: res='C'+res; break;
                case 13: res='D'+res; break;
                case 14: res='E'+res; break;
                case 15: res='F'+res; break;
            }
            // Subtracting the remainder first makes the division exact.
            code=(code-mod)/16;
        }
        while (res.length()<PLACES) {
            res='0'+res;
        }
        return res;
    }

    /**
     * Uses Horner's rule. Any character other than 0-9 or uppercase A-F counts as digit 0.
     */
    private static int fromHex(String hex) {
        int len=hex.length();
        int result=0, code=0;
        for (int i=0; i<len; i++) {
            char c= hex.charAt(i);
            code=0;
            switch (c) {
                case '0': code=0; break;
                case '1': code =1; break;
                case '2': code=2; break;
                case '3': code=3; break;
                case '4': code=4; break;
                case '5': code=5; break;
                case '6': code=6; break;
                case '7': code=7; break;
                case '8': code=8; break;
                case '9': code=9; break;
                case 'A': code=10; break;
                case 'B': code=11; break;
                case 'C': code=12; break;
                case 'D': code=13; break;
                case 'E': code=14; break;
                case 'F': code=15; break;
            }
            result=result*16+code;
        }
        return result;
    }

    public static String encodeStringFull(String str) {
        char c;
        int code;
        // The buffer is presized to five characters per input character, which is the exact output
        // length.
        StringBuffer res = new StringBuffer((PLACES+1)*str.length());
        for (int i=0; i<str.length(); i++) {
            c = str.charAt(i);
            code=(int) c;
            res.append(MARKER+toHex(code));
        }
        return res.toString();
    }

    /**
     * The mixed output keeps letters and digits as they are, so it is not in the form
     * decodeStringFull accepts.
     */
    public static String encodeStringNonLD(String str) {
        char c;
        int code;
        String res = "";
        for (int i=0; i<str.length(); i++) {
            c=str.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                code=(int) c;
                res=res+MARKER+toHex(code);
            }
            else res=res+c;
        }
        return res;
    }

    public static String decodeStringFull(String str) {
        char c;
        String hexStr;
        int p=PLACES+1;
        int len=str.length();
        // Input whose length is not a multiple of five, or any group not starting with the marker,
        // yields an empty string. For example, '%0041' decodes to 'A', and empty input yields
        // empty output.
        if (len%p!=0) return new String();
        int nlen=len/p;
        StringBuffer res = new StringBuffer(nlen);
        int code;
        for (int i=0; i<nlen; i++) {
            if (str.charAt(i*p)!=MARKER) return new String();
            hexStr=str.substring(i*p+1, (i+1)*p);
            code=fromHex(hexStr);
            c=(char) code;
            res.append(c);
        }
        return res.toString();
    }

}
