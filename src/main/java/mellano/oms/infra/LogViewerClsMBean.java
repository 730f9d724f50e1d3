/*
 * Management interface that LogViewerCls implements; the getAllLogEntries overloads funnel into
 * the filter version, which calls fetchThisLogEntriesZip on each agent and merges the unzipped
 * XML.
 */
package mellano.oms.infra;

import mellano.epi.management.Configurable;

public interface LogViewerClsMBean extends Configurable{
	public String getAllLogEntries ();
	public byte[] fetchThisLogEntriesZip();
	public String getAllLogEntries (XmlLogFilter logFilter);
	public byte[] fetchThisLogEntriesZip (XmlLogFilter logFilter);
	public String getAllLogEntries (int skip, int count, int orderBy, String from, String to, String principal, String session);
	public String [] getAllComputerNames ();
	public String getThisComputerName();
	public String [] getAllClusterNodeNames();
	public String getThisClusterNodeName();
	/**
	 * Only hosts with at least one node that answered all three per-node calls appear.
	 */
	public String getClusterAliveness();
	public String getThisAliveness ();
}
