package mellano.oms.osmediation;

public interface WsProxyIfc {
	
	/**
	 * every proxy must implement this method of execution
	 */
	public Object executeContract(String contractNname, String methodName,Object payload,Object context) throws Exception; 
}
