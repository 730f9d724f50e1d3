/*
 * Base for records that carry a creation time, an update time and a last updater. The constructor
 * stamps both times with the same current timestamp and records the session principal as updater,
 * except that principals whose name starts with EXT< are recorded as server.
 */
package mellano.oms.infra;

import java.sql.Timestamp;

public abstract class OmsAbstractIntermediate 
{
	public abstract Timestamp getCTDB_CRE_DATETIME();
	public abstract void setCTDB_CRE_DATETIME(Timestamp v);

	public abstract Timestamp getCTDB_UPD_DATETIME();
	public abstract void setCTDB_UPD_DATETIME(Timestamp v);

	public abstract String getCTDB_LAST_UPDATOR();
	public abstract void setCTDB_LAST_UPDATOR(String v);

	public OmsAbstractIntermediate() { 
		// add session user
		Timestamp now = new Timestamp(DateTime.getCurrentTimeMillis());
    	setCTDB_CRE_DATETIME(now);
    	setCTDB_UPD_DATETIME(now);
    	if (IlSession.getSession().getPrincipalName() != null && IlSession.getSession().getPrincipalName().startsWith("EXT<")){
    			setCTDB_LAST_UPDATOR("server");
    	}
    	else
    		setCTDB_LAST_UPDATOR(IlSession.getSession().getPrincipalName());
	}
}
