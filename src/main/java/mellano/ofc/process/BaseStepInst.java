/*
 * Base for step instances that carry an is-handled marker, which subclasses store through the
 * abstract getIsHandled and setIsHandled. init clears the marker to null. setIsHandledVal sets it
 * in memory only, and SetIsHandledInDb sets it in memory and in the TABLE_BPM_STEP_INST row.
 * setNextStepsRefText stamps this step's id as the reference text on the following step insts that
 * are available. Failures in the database and next-step paths are pushed onto the session message
 * stack rather than thrown.
 */
package mellano.ofc.process;

import mellano.bpm.BusProcExprException;
import mellano.bpm.DbUtil;
import mellano.bpm.StepInstStatus;
import mellano.bpm.example.ExampleStepInst;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;
import java.util.List;

public abstract class BaseStepInst extends ExampleStepInst 
{
    private static final Log _log = LogManagerFactory.get().
    	find(BaseStepInst.class);
		
	protected abstract String getIsHandled();
	protected abstract void setIsHandled(String val);

    public void setIsHandledVal(String val)
	{
		setIsHandled(val);
	}
    public void SetIsHandledInDb(String val) 
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        
        try 
        {
        	// The in-memory set runs with the current transaction suspended, and the finally
        	// restores it even if setIsHandled throws; the SQL update runs only after the resume.
        	Transaction.suspend();
        	try
        	{
            	setIsHandled(val);
        	}
        	finally
        	{
        		Transaction.resume();
        	}
            conn = DbUtil.getConnection();

            // Now execute the SQL to 
            // update the is_handled field in the DB for this step.
            stmt = conn.prepareStatement
            	("update TABLE_BPM_STEP_INST set " +
            			"is_handled = ? where objid = ?");
            // The row is matched by this step inst's id; if no row matches, executeUpdate changes
            // nothing and no error is reported.
            stmt.setString(1, val);
            stmt.setString(2, getId());
            stmt.executeUpdate();
        } 
        catch (Exception e) 
        {
            // On any failure, including a failed update after the in-memory value was already set,
            // the message is pushed and the method returns, so the object can then hold a value
            // the row does not.
            IlMessage msg = 
            	new IlMessage(3009, 
            					e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        } 
        finally 
        {
            DbUtil.closeDbResources(conn, stmt, null);
        }
    }
	public String getIsHandledVal()
	{
		return getIsHandled();
	}

	public void init()
	{
		super.init();
		// Runs after super.init, so every initialized step inst starts with a null marker.
		setIsHandledVal(null);
	}
	
	public boolean evalPrecond()
    	throws BusProcExprException
    {
        return super.evalPrecond();
    }
	
	public ErrorCode setNextStepsRefText()
	{
		try
		{
			List stepList = getNextStepInsts();
			// With no next step insts there is nothing to stamp, and the method reports success.
			if (stepList.isEmpty())
				return ErrorCode.successCN;

			Iterator iter = stepList.iterator();
			while (iter.hasNext())
			{
				// Each next step inst is cast to BaseStepInst; any other type throws
				// ClassCastException, which the catch turns into errorCN, leaving the step insts
				// before it already stamped.
				BaseStepInst st = (BaseStepInst) iter.next();
				if (st.getStatus() == StepInstStatus.availableCN)
				{
					st.setReferenceText(getId());
				}
			}

		}
		catch (Exception e)
		{
			IlMessage msg = 
				new IlMessage(3009, 
								e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}
	

}
