package mellano.oms.infra;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.log.Log;
import mellano.epi.log.Logger;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.epi.management.services.AgentContext;
import mellano.epi.management.services.ApplicationContext;
import mellano.epi.management.services.Registry;
import mellano.epi.management.services.RegistryFactory;
import mellano.epi.management.services.RegistryRequest;
import mellano.epi.management.services.ServiceOperation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

/**
 * Management bean that collects log entries from every agent in the cluster and reports which
 * nodes gave nothing usable. It registers itself as the single LogViewerFactory instance.
 */
public class LogViewerCls extends ConfigurableCls implements LogViewerClsMBean, Registerable {
    public static final String  tagAlivenessMain = "aliveness";
    public static final String  tagAlivenessHost = "host";
    public static final String  tagAlivenessNode = "node";

    public static final String  tagAlivenessFailed = "failed";
    public static final String  tagAlivenessName = "name";

    
    public LogViewerCls(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
	}

    /**
     * Register this object in Factory 
     * 
     * @throws ManagementException
     */
	public void register() throws ManagementException {
		try {
			// A second registration makes set throw. It is rethrown as ManagementException so
			// register keeps its declared contract.
			LogViewerFactory.set(this);
		} catch (SingletonAlreadySetException e) {
			throw new ManagementException(e.getMessage());
		}
	}

	/**
	 * Fetch all the log files that are located on this computer and return
	 * them as ZIP byte array. Internally calls the method with same
	 * name but with additional XmlLogFilter parameter passing null as this parameter.
	 * 
	 *  @return Zipped byte array with all the log entries (null if nothing to return)
	 */
	@Override
	public byte[] fetchThisLogEntriesZip () {
		return fetchThisLogEntriesZip(null);
	}
	
	/** 
	 * Fetch all the log files that are located on this computer and return
	 * them as ZIP byte array. Internally calls the method XmlLogger.getZipLogEntries.
	 * 
	 * @param logFilter - the filter passed to XmlLogger.getZipLogEntries (may be null)
	 * @return Zipped byte array with all the log entries (null if nothing to return)
	 */
	@Override
	public byte[] fetchThisLogEntriesZip (XmlLogFilter logFilter) {
		Logger logger = Log.getDefaultLogger();
		// Only an XmlLogger can produce zipped entries. Any other default logger gives null, which
		// the cluster-wide caller records as a failed node.
		if (!(logger instanceof XmlLogger)) return null;
		XmlLogger xmlLogger = (XmlLogger)logger;
		byte[] result  = xmlLogger.getZipLogEntries(logFilter);
		return result;
	}
    
	/**
	 * Get all the log entries across the cluster. There is no limitation on the
	 * log entries number.
     * 
     * @return String with all the log entries in XML content
	 */
	@Override
	public String getAllLogEntries () {
		return getAllLogEntries(null);
	}
	
	/**
	 * Get all the log entries across the cluster.
     * 
	 * @param logFilter - with all the filtering parameters
     * @return String with all the log entries in XML content
	 */
	@Override
	public String getAllLogEntries (XmlLogFilter logFilter) {
		Registry reg = RegistryFactory.get();
		List failedNodes = new ArrayList();		
	

		StringBuffer result = new StringBuffer();
		result.append("<logentries>");

		//-- loop through the applications 
		long startTime = System.currentTimeMillis();
		ApplicationContext[] apps = reg.getApplications("");
		if (apps != null) {
		 
		for (int ai=0; ai<apps.length; ai++) {
	        //-- prepare the serviceRequestHeader structure
			String methodName = "fetchThisLogEntriesZip";
			ArrayList operationTypes = new ArrayList ();
			ArrayList operationsValues = new ArrayList (); 
			// The filter travels as its string form, typed by the XmlLogFilter class name. Without
			// a filter the operation declares no parameter types, matching the no-argument
			// fetchThisLogEntriesZip.
			if (logFilter != null) {
				  operationTypes.add (XmlLogFilter.class.getName());
				  operationsValues.add(logFilter.toString());
			}
			
			// The signature of the func is "return byte[]"
		    byte[] dummyArray = new byte[0];
			// The return type is given as the runtime class name of byte[], "[B"; the empty array
			// exists only to obtain that name.
			ServiceOperation servOper = new ServiceOperation(methodName,
					   										 dummyArray.getClass().getName(),
					   										 (String[])operationTypes.toArray(new String[0]));
			servOper.setParameterValues ((String[])operationsValues.toArray(new String[0]));
			
	        RegistryRequest.InvokeOperationRequest invokeReq = new RegistryRequest.InvokeOperationRequest();
	        invokeReq.serviceName = "LogViewer_Service";
	        invokeReq.serviceOperation = servOper;
	        invokeReq.getObject = true;

	        // Prepare placeholder for the reply
	        RegistryRequest.InvokeOperationReply reply = null;

	        
			//-- loop through the agents
			AgentContext[] agents = apps[ai].getAgents();
			if (agents == null)
				continue;
			
			
			for (int i=0; i<agents.length; i++) {
				AgentContext currAgent = agents[i];
				
                AgentContext tempAgent = null;
                // The node name is fetched before the call so a failure can still be recorded
                // under it. It may be null or empty; such names are dropped before the failed list
                // is written.
                String currNodeName = DistributedServices.invokeDefSigMethodAtNode(currAgent, getName(), "getThisClusterNodeName");
                try {
    				// send the request to this agent
                	tempAgent = new AgentContext(currAgent);
                	tempAgent.lock(); 	tempAgent.send(invokeReq);
    				reply = (RegistryRequest.InvokeOperationReply)tempAgent.receive();
				} catch (Exception e)	{
					System.out.println ("Exception in fetching log from agent " + currAgent.getAgentHostName() + ":" + currAgent.getAgentPortNum());
					e.printStackTrace();
					failedNodes.add (currNodeName);
					continue;
				}
                finally {
                	if (tempAgent != null) {
	                	tempAgent.unlock();
	                    tempAgent.closeConnection();
                	}
                }

                // This point is reached only after a successful receive, so reply holds this
                // agent's answer.
                if (reply.isFailed()) {
                	System.out.println ("Failed calling fetchThisLogEntriesZip for the agent " + currAgent.getAgentHostName() + ":" + currAgent.getAgentPortNum());
                	reply.getMgmtException().printStackTrace();
                	failedNodes.add (currNodeName);
                	continue;
                }
                byte[] res = (byte[])reply.objectReturn;            	
                // Null means the node's default logger is not an XmlLogger. Either null or empty
                // counts the node as failed.
                if (res == null || res.length == 0)	{
                	System.out.println ("Empty answer of fetchThisLogEntriesZip for the agent " + currAgent.getAgentHostName() + ":" + currAgent.getAgentPortNum());
                	failedNodes.add (currNodeName);
                	continue;
                }
                // append the result to the output string
                byte[] uncompressedByteArray = null;
                try {
                    // unzip the current data structure
    				ByteArrayInputStream bais = new ByteArrayInputStream(res);
    				// The payload is gzip, read in 2048-byte chunks until read returns -1. A
    				// corrupt stream throws IOException; the node's partial data is discarded and
    				// the node is marked failed.
    				GZIPInputStream gis = new GZIPInputStream(bais);
    				try {
    				ByteArrayOutputStream baos = new ByteArrayOutputStream();
    				byte [] buf = new byte[2048];
    				int len; 
    				while ((len = gis.read(buf)) != -1) {
    					baos.write(buf,0,len);
    				}
    				uncompressedByteArray = baos.toByteArray();                	
    				} finally {
    					gis.close();
    				}
                } catch (IOException ioe) {
                	System.out.println ("Exception occured while trying to unzip log files:"); 
                	ioe.printStackTrace();
                	failedNodes.add (currNodeName);
                	continue;
                }
				// Decoded with the platform default charset. Each node's XML is appended as is
				// inside <logentries>.
				result.append((new String(uncompressedByteArray)));				
			}
		}    
		}
		// remove the null-zero length values from the failedNodes
		for (Iterator it = failedNodes.iterator(); it.hasNext();) {
			String currNodeName = (String)it.next();
			if (currNodeName == null || currNodeName.length() == 0)
				it.remove();
		}
		// The <failed> element is written only when at least one named node failed.
		if (failedNodes.size() > 0) {
			result.append ("<failed>");
			for (Iterator itF = failedNodes.iterator(); itF.hasNext();) {
				String currNodeName = (String)itF.next();
				result.append ("<node name=\"" + currNodeName + "\" />");
			}
			result.append ("</failed>");
		}
    
		
		result.append("</logentries>");
		// Results are appended node by node, so sorting the assembled document is the only step
		// here that orders entries across nodes.
		String sorted = XmlLogSorter.get().sortLogEntries(result.toString(), logFilter, true);
		return sorted;
	}	
	
	/**
	 * Get all the log entries across the cluster. 
	 * Internally it creates the XmlLogFilter out of the parameters
	 * and passes this instance into the method
	 * getAllLogEntries(XmlLogFilter logFilter)
     * 
	 * @param skip: number of items to skip from the end
	 * @param count: maximum number of items to return
	 * @param orderBy: 1, 2 or 3 selects the ordering; any other value keeps the filter's default
	 * @param from: start of the time interval
	 * @param to: end of the time interval
	 * @param principal
	 * @param session
     * @return String with all the log entries in XML content
	 */
	@Override
	public String getAllLogEntries (int skip, int count, int orderBy, String from, String to, String principal, String session) {
		// If the default logger is not an XmlLogger, null is returned without querying the
		// cluster.
		Logger logger = Log.getDefaultLogger();
		if (!(logger instanceof XmlLogger)) return null;
		XmlLogger xmlLogger = (XmlLogger)logger;

    
		XmlLogFilter filter = new XmlLogFilter();
		filter.setSkipLast(skip);
		filter.setItemLimit(count);
		// Any orderBy other than 1, 2 or 3 leaves the filter's default ordering.
		switch (orderBy) {
			case 1:
				filter.setOrderBy(1);
				break;
			case 2:
				filter.setOrderBy(2);				
				break;
			case 3:
				filter.setOrderBy(3);				
				break;

		}
		// Values are passed as given, including null.
		filter.setValue("timefrom", from);
		filter.setValue("timeto", to);
		filter.setValue("principalname", principal);
		filter.setValue("sessionid", session);
		return getAllLogEntries(filter);
	}
	
	/**
	 * Get the list of the computers within the cluster
	 * 
	 * @return Array of all distinct computers of the cluster
	 */
	@Override
	public String [] getAllComputerNames () {
		// The TreeSet removes names repeated by several nodes on one computer and returns the rest
		// in sorted order.
		Object[] allNames = DistributedServices.invokeMethodOnAllNodes (getName(), "getThisComputerName");
		Set uniqueNames = new TreeSet();
		for (int i=0; i<allNames.length; i++)
			uniqueNames.add (allNames[i]);
		String [] result = new String [uniqueNames.size()];
		Iterator it = uniqueNames.iterator();
		int index = 0;
		while (it.hasNext()) {
			result[index++] = (String)it.next();
		}
			
		return result;
	}

	/**
	 * Get the list of the cluster nodes
	 * 
	 * @return Array of all cluster node names
	 */
	@Override
	public String [] getAllClusterNodeNames () {
		// One entry per node in the order returned; duplicates are kept.
		Object[] allNames = DistributedServices.invokeMethodOnAllNodes (getName(), "getThisClusterNodeName");
		String [] result = new String [allNames.length];
		for (int i=0; i<allNames.length; i++)
			result[i] = (String)allNames[i];
			
		return result;
	}

	
//	---------------------------------- Aliveness functions --------------------
	/**
	 * @return - name of the computer where this method is invoked, as it's returned 
	 *           by InetAddress.getLocalHost().toString();
	 *         - if the name cannot be retrieved for some reason, then empty string
	 *           is returned
	 */
	@Override
	public String getThisComputerName () {
		String computer = null;
		try {
			// InetAddress.toString gives "hostname/address", so the returned name carries both
			// parts. On UnknownHostException an empty string is returned.
			InetAddress localAddr = InetAddress.getLocalHost();
			if (localAddr == null) {
				//-- Try the loopback interface
				localAddr = InetAddress.getByName("localhost"); // $NON-NLS-1$
			}
			if (localAddr != null)
				computer = localAddr.toString();
			else computer = new String();
		} catch (UnknownHostException uhe) {
			System.out.println ("Exception while retrieving local host name in LogViewerCls:");
			uhe.printStackTrace();
			computer = new String();
		}
		return computer;
	}
	
	/**
	 * @return - the name of the current cluster node as reported by the application server info
	 */
	@Override
	public String getThisClusterNodeName () {
		return AppServerInfoFactory.get().getNodeName();
	}

	/**
	 * @return - String in the form
	 * <aliveness>
	 * 		<host name="host1.example"> <!-- The name is returned by getThisComputerName() --> 
	 * 				<node name="host1_node1" /> <!-- The name from getThisClusterNodeName() --> 
	 * 				<node name="host1_node2" />
	 * 				... and so on for the next cluster nodes running on the current computer
	 * 		</host>
	 * 		<host name="host2.example"> <!-- The name is returned by getThisComputerName() --> 
	 * 				<node name="host2_node1" />
	 * 				<node name="host2_node2" />
	 * 				... and so on for the next cluster nodes running on the current computer
	 * 		</host>
	 * 		... and so on for the next computers
	 * </aliveness>
	 * If any computer has no corresponding cluster nodes then it will not be presented in the output XML 
	 */
	@Override
	public String getClusterAliveness () {
		// (1) get the list of the computers and the list of the relevant cluster nodes 
		//     running on the computer
		HashMap hostMap = new HashMap(); // key - computer name, value - list of nodes
		
		Collection allAgents = DistributedServices.retrieveAgents();
		for (Iterator it = allAgents.iterator(); it.hasNext();) {
			AgentContext currAgent = (AgentContext)it.next();
			String hostName = DistributedServices.invokeDefSigMethodAtNode (currAgent, getName(), "getThisComputerName");
			String nodeName = DistributedServices.invokeDefSigMethodAtNode (currAgent, getName(), "getThisClusterNodeName");
			// Agents whose computer or node name cannot be obtained are left out of the report.
			if (hostName == null || nodeName == null)
				continue;
			
			// A null aliveness answer leaves the node out. Any non-null answer, including the
			// empty string from getThisAliveness, counts as alive.
			String aliveness = DistributedServices.invokeDefSigMethodAtNode (currAgent, getName(), "getThisAliveness");
			if (aliveness == null)
				continue;
			
			// Now update the computer's node list
			if (!hostMap.containsKey(hostName))
				hostMap.put(hostName, new ArrayList());
			List nodeList = (List)hostMap.get(hostName);
			nodeList.add(nodeName);		
		}
		// (2) build the XML string to return
		StringBuffer result = new StringBuffer();
		result.append ("<" + tagAlivenessMain + ">");
		// hostMap is a HashMap, so the order of hosts in the output is not defined.
		Set hostSet = hostMap.keySet();
		for (Iterator itHost = hostSet.iterator(); itHost.hasNext();) {
			String currHost = (String)itHost.next();
			result.append ("<" + tagAlivenessHost + " " + tagAlivenessName + "=\"" + currHost + "\">");
			List nodeList = (List)hostMap.get(currHost);
			for (Iterator itNode = nodeList.iterator(); itNode.hasNext(); ) {
				String currNode = (String)itNode.next();
				result.append ("<" + tagAlivenessNode + " " + tagAlivenessName + "=\"" + currNode + "\" />");
			}
			result.append ("</" + tagAlivenessHost + ">");
		}
			
		result.append ("</" + tagAlivenessMain + ">");
		return result.toString();
	}
	
	/**
	 * @return - currently empty string
	 */
	@Override
	public String getThisAliveness () {
		// Must stay non-null: getClusterAliveness treats only a null answer as not alive.
		return new String();
	}
}
