package mellano.oms.infra;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.RemoteLockOwner;

public class OmsRemoteLockOwner extends RemoteLockOwner
{
	private static final long serialVersionUID = -7208705849116303182L;
	
	private String principalName;
	
	/**
	 * @return Returns the principal name.
	 */
	public String getPrincipalName(){
		return this.principalName;
	}
	
	public OmsRemoteLockOwner(EpiSessionContext currentSession, boolean showCurrentThread, boolean showAllLocks){
		super(currentSession, showCurrentThread, showAllLocks);
		this.principalName = currentSession.getPrincipalName();
	}
	//serialization hook: never change the name or modifiers of this method
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		sessionToSerializable(out);
		out.writeObject(this.principalName);
	}
	//serialization hook: never change the name or modifiers of this method
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException {
		serializableToSession(in);
		this.principalName = (String) in.readObject();
	}
}
