/*
 * Declares the common contract of process-level entities. On top of Entity and Schedulable it adds
 * owner and creator, lifecycle checks and actions, status access and a child list of
 * ProcessObjects.
 */
package mellano.ofc.process;

import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.Entity;
import mellano.oms.infra.ErrorCode;

import java.util.List;

public interface ProcessEntity extends Entity, Schedulable
{
    String getOwner();
    void setOwner(String owner);
    String getCreator();
    void setCreator(String creator);
    boolean isActive();
    boolean isDone();

    void cancel();
    void complete();
    boolean isAutoMode();

    boolean doIsValidForReassign();
    /**
     * Takes the checks as separate arguments, including ListSetHolder and CancelProblemHolder
     * objects; the overload below takes them bundled in a CancelProcessParameters.
     */
    boolean isValidForDiscontinueCancel(ListSetHolder invalidEntities,
                                        boolean noChanges, boolean hasMHalt,
                                        CancelProblemHolder cancelProblemHolder);
    boolean isValidForDiscontinueCancel(CancelProcessParameters cancelProcessParameters);
    String getExternalId();
    ProcessStatus getProcessStatus();
    /**
     * Reports its outcome as an ErrorCode return value.
     */
    ErrorCode setProcessStatus(ProcessStatus processStatus);
    public List getChildProcessObjects();
    public void addChild(ProcessObject processObject);
    public void removeChild(ProcessObject processObject);
}
