// Stand-in for the platform's regular expression class (mellano.epi.util), on jakarta-regexp.
package mellano.epi.util;

import org.apache.regexp.RESyntaxException;

public class RE extends org.apache.regexp.RE {

	public RE(String pattern) throws RESyntaxException {
		super(pattern);
	}

	public RE(String pattern, int matchFlags) throws RESyntaxException {
		super(pattern, matchFlags);
	}
}
