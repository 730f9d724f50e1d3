// Stand-in for the platform's logger writing to standard output (mellano.epi.log).
package mellano.epi.log;

public class StandardOutLogger extends PrintStreamLogger {

	public StandardOutLogger() {
		super(System.out, null);
	}
}
