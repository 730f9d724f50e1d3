// Stand-in for the process engine's process instance manager (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.List;

public interface ProcInstManager
{
    ProcInst createRootProcInst(BusinessProcess busProc, RootSet rootContext, RootCreateInfo info)
        throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException;

    ProcInst getProcInst(String id) throws BpmOpFailedException;

    StepInst getStepInst(String id) throws BpmOpFailedException;

    ProcInstTraversal createProcInstTraversal(ProcInst procInst);

    ProcInstTraversal loadRootProcInstOfProcInst(String procInstId) throws BpmOpFailedException;

    ProcInstTraversal loadRootProcInstOfStepInst(String stepInstId) throws BpmOpFailedException;

    void makeStepInstsAvail(List stepInsts, List newAvail)
        throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException;
}
