package mellano.oms.infra;

import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.error.SingletonNotSetException;

/**
 * Holds the single LogViewerCls instance.
 */
public class LogViewerFactory {
	/**
	 * Set at most once and never cleared in this class.
	 */
	private static LogViewerCls manager = null;

	/**
	 * Get the current manager
	 * 
	 * @return the manager
	 */
	public static LogViewerCls get() {
		// Throws until set has run, so a LogViewerCls must be registered before any lookup. Unlike
		// set, get is not synchronized.
		if (manager == null) {
			throw new SingletonNotSetException(mellano.epi.datamanager.xmldatastore.Msg.def.get(
					21,
					"LogViewerFactory.manager"));
		}
		return manager;
	}

	/**
	 * Set the current manager
	 * 
	 * @param manager
	 *            the manager to set
	 */
	public static synchronized void set(LogViewerCls manager)
			throws SingletonAlreadySetException {
		// A second set throws rather than replacing the instance, even when the same object is
		// passed.
		if (LogViewerFactory.manager != null) {
			throw new SingletonAlreadySetException(mellano.epi.datamanager.xmldatastore.Msg.def.get(
					6,
					"LogViewerFactory.manager"));
		}
		LogViewerFactory.manager = manager;
	}	

}
