package mellano.oms.infra;

import mellano.epi.error.AssertionException;
import mellano.epi.error.SingletonNotSetException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.ManagementRuntimeException;
import mellano.epi.management.NodeRegistry;
import mellano.epi.management.NodeRegistryFactory;
import mellano.epi.management.SessionInfo;
import mellano.epi.management.services.AgentContext;
import mellano.epi.management.services.ApplicationContext;
import mellano.epi.management.services.Registry;
import mellano.epi.management.services.RegistryFactory;
import mellano.epi.management.services.RegistryRequest;
import mellano.epi.management.services.ServiceContext;
import mellano.epi.management.services.ServiceOperation;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DistributedServices {

	private static final Log _log = LogManagerFactory.get().find(
			DistributedServices.class);

	private static final String IS_ENABLED_SETTING_NAME = "IsEnabled";

	private DistributedServices() {
	}

	/**
	 * Retrieves the session information of sessions from all nodes.
	 * 
	 * @return Collection object of IlSessionInfoCls objects
	 */
	public static Collection getAllSessionInfoAllNodes()
			throws ManagementException {

		// Only IlSessionInfoCls entries are returned; other SessionInfo types are dropped. Each
		// kept entry is given its node before being added. Null node or session arrays are
		// skipped, which can give an empty list.
		mellano.epi.management.NodeInfo[] nInfo = null;
		SessionInfo[] sInfo = null;
		ArrayList list = new ArrayList();

		nInfo = NodeRegistryFactory.get().getNodes();
		if (nInfo != null) {
			for (int i = 0; i < nInfo.length; i++) {
				sInfo = nInfo[i].getSessions();
				if (sInfo != null) {
					for (int j = 0; j < sInfo.length; j++) {
						if (sInfo[j] instanceof IlSessionInfoCls) {
							IlSessionInfoCls sil = (IlSessionInfoCls) sInfo[j];
							sil.setNodeInfo(nInfo[i]);
							list.add(sil);
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * invokes defined signature method at certain agent node. Defined
	 * signature: no parameters and return String).
	 * 
	 * @param agent
	 * @param serviceName
	 * @param methodName
	 * @return String, if succeeded to invoke method at node, else null
	 */
	public static String invokeDefSigMethodAtNode(AgentContext agent, String serviceName,
			String methodName) {

		// Only ManagementException and IOException become null; a reply marked failed still
		// escapes as the unchecked ManagementRuntimeException.
		try {
			RegistryRequest.InvokeOperationRequest invokeReq = prepareServiceOperation(
					serviceName, methodName, new ArrayList(), new ArrayList(),
					String.class.getName());
			return (String) invokeMethodAtNode(agent, invokeReq);
		} catch (ManagementException me) {
			_log.error("Failed to invoke service " + methodName + "() on service" + " " + serviceName, me);
		} catch (IOException ioe) {
			_log.error("Failed to invoke service " + methodName + "() on service" + " " + serviceName, ioe);
		}

		return null;
	}

	/**
	 * 
	 * @param agent is the AgentContext that we wish to invoke our method on.
	 * @param serviceName is the name of the service we wish to call our method on.
	 * @param methodName is the name of the method we wish to call.
	 * @param operationTypes are the parameter type names of our method.
	 * @param operationValues are the ArrayList of strings we wish to pass to our method.
	 * @param returnClsName is the returnClass we wish the result to be in.
	 * 
	 * @return Object.
	 * 
	 * @throws ManagementException is thrown whenever there was an error connecting to the agent.
	 * @throws IOException is thrown whenever there was an IO error when connecting to the agent.
	 */
	public static Object invokeMethodAtNode(AgentContext agent, String serviceName,
			String methodName, ArrayList operationTypes, ArrayList operationValues,
			String returnClsName) throws ManagementException, IOException {

		RegistryRequest.InvokeOperationRequest invokeReq = prepareServiceOperation(
				serviceName, methodName, operationTypes, operationValues,
				returnClsName);

		return invokeMethodAtNode(agent, invokeReq);
	}
	
	/**
	 * 
	 * @param agentHost is the host of the agent that we wish to invoke our method on.
	 * @param agentPort is the port of the agent that we wish to invoke our method on.
	 * @param serviceName is the name of the service we wish to call our method on.
	 * @param methodName is the name of the method we wish to call.
	 * @param operationTypes are the parameter type names of our method.
	 * @param operationValues are the ArrayList of strings we wish to pass to our method.
	 * @param returnClsName is the returnClass we wish the result to be in.
	 * 
	 * @return Object.
	 * 
	 * @throws ManagementException is thrown whenever there was an error connecting to the agent.
	 * @throws IOException is thrown whenever there was an IO error when connecting to the agent.
	 */
	public static Object invokeMethodAtNode(String agentHost, int agentPort, String serviceName,
			String methodName, ArrayList operationTypes, ArrayList operationValues,
			String returnClsName) throws ManagementException, IOException {

		RegistryRequest.InvokeOperationRequest invokeReq = prepareServiceOperation(
				serviceName, methodName, operationTypes, operationValues,
				returnClsName);

		return invokeMethodAtNode(agentHost, agentPort, invokeReq);
	}

	private static Object invokeMethodAtNode(String agentHost, int agentPort,
			RegistryRequest.InvokeOperationRequest invokeReq) throws ManagementException, IOException {
		
		RegistryRequest.InvokeOperationReply reply = null;
		
		// work on a separate AgentContext, locked for this call and closed afterwards
		AgentContext tempAgent = null;
		try {
			// The context is built from host and port alone; the remaining constructor arguments
			// are left blank.
			tempAgent = new AgentContext(InetAddress.getByName(agentHost), agentPort, agentHost, "", "", "", "", 0L);
			tempAgent.lock();
			tempAgent.send(invokeReq);
			reply = (RegistryRequest.InvokeOperationReply) tempAgent.receive();
		} catch (ManagementException me) {
			throw me;
		} catch (IOException ioe) {
			throw ioe;	
		} finally {
			// Unlock and close run whether send or receive succeeds or fails, so this call does
			// not keep the connection.
			if (tempAgent != null) {
				tempAgent.unlock();
				tempAgent.closeConnection();
			}
		}

		// The reply is checked only after the connection is closed; a failed reply is rethrown as
		// an unchecked ManagementRuntimeException wrapping the agent's error.
		if (reply.isFailed()) {
			String msg = "Failed calling method for the agent" + " <" + agentHost + ":" 
				+ agentPort + ">";
			throw new ManagementRuntimeException(msg, reply.getMgmtException());
		}
		
		return reply.objectReturn;
	}

	/**
	 * 
	 * @param agent is the AgentContext that we wish to invoke our method on.
	 * @param invokeReq is the prepared operation request to send to the agent.
	 * 
	 * @return Object.
	 * 
	 * @throws ManagementException is thrown whenever there was an error connecting to the agent.
	 * @throws IOException is thrown whenever there was an IO error when connecting to the agent.
	 */	
	private static Object invokeMethodAtNode(AgentContext agent,
			RegistryRequest.InvokeOperationRequest invokeReq) throws ManagementException, IOException {
		
		RegistryRequest.InvokeOperationReply reply = null;
		
		// work on a copy of the given AgentContext, locked for this call and closed afterwards
		AgentContext tempAgent = null;
		try {
			tempAgent = new AgentContext(agent);
			tempAgent.lock();
			tempAgent.send(invokeReq);
			reply = (RegistryRequest.InvokeOperationReply) tempAgent.receive();
		} catch (ManagementException me) {
			throw me;
		} catch (IOException ioe) {
			throw ioe;	
		} finally {
			if (tempAgent != null) {
				tempAgent.unlock();
				tempAgent.closeConnection();
			}
		}

		if (reply.isFailed()) {
			String msg = "Failed calling method for the agent" + " <" + agent.getAgentHostNameByString() + ":" 
				+ agent.getAgentPortNum() + ">";
			throw new ManagementRuntimeException(msg, reply.getMgmtException());
		}
		return reply.objectReturn;
	}

	/**
	 * Enabling method invocation on all nodes, regardless of its return value.
	 * the method returns void
	 */
	public static void invokeMethodOnAllNodes(String serviceName,
			String methodName, ArrayList operationTypes, ArrayList operationValues)
			throws ManagementRuntimeException {

		// The per-node results are discarded.
		invokeMethodOnAllNodes(serviceName, methodName, operationTypes, operationValues, null);

	}

	/**
	 * 
	 * @param serviceName
	 * @param methodName
	 * @return Object[] - An array of objects, each holds the result returned by
	 *         the corresponding node
	 * @throws ManagementRuntimeException
	 */
	public static Object[] invokeMethodOnAllNodes(String serviceName,
			String methodName) throws ManagementRuntimeException {

		return invokeMethodOnAllNodes(serviceName, methodName,
				new ArrayList(), new ArrayList(), String.class.getName());

	}
	
	public static Object[] invokeMethodOnAllNodes(String serviceName,
			String methodName, ArrayList operationTypes, ArrayList operationValues, String returnClsName) 
	throws ManagementRuntimeException {

		RegistryRequest.InvokeOperationRequest invokeReq = prepareServiceOperation(
				serviceName, methodName, operationTypes, operationValues, returnClsName);

		Collection agentsCol = retrieveAgents();

		Object[] returnValues = new Object[agentsCol.size()];
		// The result array follows the order of the registry's agents. A failed agent leaves null
		// in its slot, and i still advances so later results stay in their own slots.
		int i = 0;

		for (Iterator it = agentsCol.iterator(); it.hasNext();) {

			AgentContext currAgent = (AgentContext) it.next();
			// A failed reply throws ManagementRuntimeException, which is not caught here and stops
			// the remaining agents from being called.
			try {			
			returnValues[i] = invokeMethodAtNode(currAgent, 
					invokeReq);
			i++;
			} catch (ManagementException me) {
				_log.error("Failed to invoke service " + methodName + "() on service" + " " + serviceName, me);
				// go on with the agents on the other nodes
				i++;
			} catch (IOException ioe) {
				_log.error("Failed to invoke service " + methodName + "() on service" + " " + serviceName, ioe);
				// go on with the agents on the other nodes
				i++;
			}
		}
		return returnValues;
	}

	private static RegistryRequest.InvokeOperationRequest prepareServiceOperation(
			String serviceName, String methodName, ArrayList operationTypes,
			ArrayList operationValues, String returnClsName) {

		// Null lists become empty arrays. Every element must be a String, or the cast throws
		// ClassCastException.
		String[] pTypes = new String[0];
		String[] pVals = new String[0];

		if (operationTypes != null) {
			pTypes = new String[operationTypes.toArray().length];
			for (int i = 0; i < pTypes.length; i++)
				pTypes[i] = (String) operationTypes.get(i);
		}

		if (operationValues != null) {
			pVals = new String[operationValues.toArray().length];
			for (int i = 0; i < pVals.length; i++)
				pVals[i] = (String) operationValues.get(i);
		}
		
		ServiceOperation servOper = new ServiceOperation(methodName,
				returnClsName, pTypes);
		servOper.setParameterValues(pVals);

		RegistryRequest.InvokeOperationRequest invokeReq = new RegistryRequest.InvokeOperationRequest();
		invokeReq.serviceName = serviceName;
		invokeReq.serviceOperation = servOper;
		invokeReq.getObject = true; // return the object
		// (true) false return a FUTURE object

		return invokeReq;
	}

	/**
	 * 
	 * @return Collection - Will contain all the agents that are registered in Registry
	 */
	public static Collection retrieveAgents() {

		Registry reg = null;
		ArrayList list = new ArrayList();

		reg = RegistryFactory.get();

		// An empty filter asks for every application, and every agent of every application is
		// collected. Each application must return a non-null agent array.
		ApplicationContext[] apps = reg.getApplications("");

		if (apps != null) {
			for (int ai = 0; ai < apps.length; ai++) {

				AgentContext[] agents = apps[ai].getAgents();

				for (int i = 0; i < agents.length; i++) {

					list.add(agents[i]);
				}
			}
		}

		return list;
	}

	/**
	 * The first agent whose node name equals nodeName is returned, or null if none does. An agent
	 * with a null node name makes this throw.
	 */
	public static AgentContext getAgentByNodeName(String nodeName) {

		ArrayList allAgents = (ArrayList) retrieveAgents();
		for (Iterator iter = allAgents.iterator(); iter.hasNext();) {
			AgentContext agentContext = (AgentContext) iter.next();
			if (agentContext.getNodeName().equals(nodeName))
				return agentContext;
		}
		return null;
	}
	
	/**
	 * This matches on the agent name, not the node name; the first match wins, and null is
	 * returned if none matches.
	 */
	public static AgentContext getAgentByName(String nodeName) {
		ArrayList allAgents = (ArrayList) retrieveAgents();
		for (Iterator iter = allAgents.iterator(); iter.hasNext();) {
			AgentContext agentContext = (AgentContext) iter.next();
			if (agentContext.getName().equals(nodeName))
				return agentContext;
		}
		return null;		
	}
	

	/**
	 * 
	 * @param applicationName
	 * @param serviceName
	 * @return Returns a list of AgentContext for the given machine and application
	 * 
	 * @throws SingletonNotSetException
	 * @throws AssertionException
	 */
	public static List findAgentContexts(String applicationName, String serviceName) throws SingletonNotSetException, AssertionException
	{
	   Registry reg = null;
	   // When no registry is set, this throws AssertionException instead of returning an empty
	   // list.
	   if (RegistryFactory.isSet()) {
		  reg = RegistryFactory.get();
		  
		  ApplicationContext[] appCtx = reg.getApplications("");
		  if (appCtx == null) {
			  throw new AssertionException("ApplicationContext is null");
		  }
		  
		  for (int ai = 0; ai < appCtx.length ; ai++) {
			   // Application names are matched by substring: "Order" matches "OrderMgr", and an
			   // empty applicationName matches every application. The first match that yields
			   // agents is returned.
			   String curApplicationName = appCtx[ai].getAppName();
			   if (curApplicationName == null) {
				   throw new AssertionException("Tha Application Name is null");
			   }
			   
			   //Check for application context name
			   if (curApplicationName.indexOf(applicationName) >= 0) {
				   //If service is not defined then return all services
				   //else just specific service
				   				   
				   if (serviceName == null) {
					   // A null serviceName returns the agents of all services of the first
					   // matching application, even when that list is empty; later applications
					   // are not searched.
					   ServiceContext[] servCtxArr = appCtx[ai].getServices();
					   List allServicesAgents = new ArrayList();
					   for (int i=0; i < servCtxArr.length; i++) {
						   AgentContext[] agents = servCtxArr[i].getAgents();
						   if (agents != null && agents.length > 0) {
							   allServicesAgents.addAll(Arrays.asList(agents));
						   }
					   }
					   return allServicesAgents;
				   } else {
					   // If this application lacks the service or the service has no agents, the
					   // search continues with the next matching application.
					   ServiceContext servCtx = appCtx[ai].getServiceContextByName(serviceName);
					   if (servCtx != null) {
					     AgentContext[] agents = servCtx.getAgents();
						 if (agents != null && agents.length > 0) {
						   // Arrays.asList gives a fixed-size list; add and remove throw
						   // UnsupportedOperationException.
						   return Arrays.asList(agents);
						 }
				   	   }
				   }
			   }
		  }
	   } else {
		   throw new AssertionException("Registry is null");
	   }
	   
	   // Collections.EMPTY_LIST is immutable.
	   return Collections.EMPTY_LIST; 
	}
	
	/**
	 * Errors come back as the return value, not as exceptions: the text of ErrorCode.errorCN for
	 * missing input, a missing registry or an unknown service, and the exception message for
	 * management failures. Callers cannot tell these apart from real output by type.
	 */
	public static String invokeMethodByName(String serviceName, String methodName,
										  ArrayList<String> params) {
		NodeRegistry nodeRegistry = null;
		mellano.epi.management.NodeInfo[] nInfos = null;
		String[] paramsValue = null;		
		
		if (serviceName == null || methodName == null) {
			_log.info("Missing input - serviceName/methodName");
			return ErrorCode.errorCN.toString();
		}
					
		if (params == null) {
			paramsValue = new String[0];
		}
		else {
			paramsValue = new String[params.size()];
			params.toArray(paramsValue);
		}
		
		try {
			nodeRegistry = NodeRegistryFactory.get();
			nInfos = nodeRegistry.getNodes();			
		} catch (SingletonNotSetException e) {
			_log.info("NodeRegistry is null");
			return ErrorCode.errorCN.toString();
		}
		catch (ManagementException e) {
			return e.getMessage();
		}
				
		//Find the node with the right service and invoke the method
		for (mellano.epi.management.NodeInfo nodeInfo : nInfos) {
			// Nodes are searched in registry order; the first node with the service enabled is
			// invoked and its result returned, and later nodes are not called.
			String[] services = nodeInfo.getServiceNames();
			for (String service : services) {
				if (service.equals(serviceName)) {
					//Make sure that service is enabled
					Map serviceSettings = null;
					try {
						serviceSettings = nodeInfo.getServiceSettings(serviceName);
					}
					catch(ManagementException me) {
						//Settings unavailable: skip the rest of this node's services
						break;
					}
					try {
						Object output;
						// equals(true) compares with Boolean.TRUE, so the setting must hold a
						// Boolean; a String "true" does not count as enabled. A disabled service
						// lets the search move on to the next node.
						if (serviceSettings.containsKey(IS_ENABLED_SETTING_NAME) &&
							serviceSettings.get(IS_ENABLED_SETTING_NAME).equals(true)) {
							output = nodeInfo.invokeMethod(serviceName, methodName, paramsValue);
							return output.toString();
						}						
					} catch (ManagementException e) {
						return e.getMessage();
					}		
				}
			}
		}
		
		_log.info("Service " + serviceName + " not found.");
		return ErrorCode.errorCN.toString();
	}
}
