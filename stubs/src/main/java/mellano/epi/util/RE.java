// Stand-in for the platform's regular expression class (mellano.epi.util), on jakarta-regexp; the project shares its patterns in static fields across threads, so each thread keeps its own match.
package mellano.epi.util;

import org.apache.regexp.RESyntaxException;

public class RE extends org.apache.regexp.RE {

	private final ThreadLocal<org.apache.regexp.RE> matcher = new ThreadLocal<org.apache.regexp.RE>() {
		protected org.apache.regexp.RE initialValue() {
			return new org.apache.regexp.RE(getProgram(), getMatchFlags());
		}
	};

	public RE(String pattern) throws RESyntaxException {
		super(pattern);
	}

	public RE(String pattern, int matchFlags) throws RESyntaxException {
		super(pattern, matchFlags);
	}

	public boolean match(String search) {
		return matcher.get().match(search);
	}

	public boolean match(String search, int i) {
		return matcher.get().match(search, i);
	}

	public String getParen(int level) {
		return matcher.get().getParen(level);
	}
}
