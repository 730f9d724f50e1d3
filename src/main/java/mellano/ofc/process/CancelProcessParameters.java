package mellano.ofc.process;

import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a struct. It keeps all the relevant info to check for
 * cancellation. .
@struct
 */
public class CancelProcessParameters
{

	/**
	 * The lists start non-null, so callers can add to them without a null check. The problem
	 * holder starts null and must be supplied by the caller.
	 */
	public List messages = new ArrayList();

	/** A flag that checks if errors should be thrown as exception*/
	public boolean isThrowException;

	/** the process to cancel*/
	public ProcessObjectGroup process;

	/** checkedProcesses*/
	public List checkedProcesses = new UniqueList();

	public boolean isDiscontinue;

	/** processesForCancel*/
	public ListSet processesForCancel = new UniqueList();

	/** problem*/
	public CancelProblemHolder problem;

	/** setReasons*/
	public boolean setReasons;

	/**hold the pos for cancel, relevant to miltion only*/
	public ListSet validForCancelPOs = new UniqueList();
}
