// Stand-in for the process engine's process instance manager (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.List;

public class ProcInstManagerCls implements ProcInstManager
{
    public ProcInstManagerCls()
    {
    }

    public ProcInst createRootProcInst(BusinessProcess busProc, RootSet rootContext, RootCreateInfo info)
        throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException
    {
        return Engine.createRoot(busProc, rootContext, info == null ? new RootCreateInfo() : info);
    }

    public ProcInst getProcInst(String id) throws BpmOpFailedException
    {
        ProcInst p = Engine.findProcInst(id);
        if (p == null) {
            loadRootProcInstOfProcInst(id);
            p = Engine.findProcInst(id);
        }
        return p;
    }

    public StepInst getStepInst(String id) throws BpmOpFailedException
    {
        StepInst s = Engine.findStepInst(id);
        if (s == null) {
            loadRootProcInstOfStepInst(id);
            s = Engine.findStepInst(id);
        }
        return s;
    }

    public ProcInstTraversal createProcInstTraversal(ProcInst procInst)
    {
        return new ProcInstTraversal(procInst);
    }

    public ProcInstTraversal loadRootProcInstOfProcInst(String procInstId) throws BpmOpFailedException
    {
        return new ProcInstTraversal(Engine.loadRootOf(procInstId, false));
    }

    public ProcInstTraversal loadRootProcInstOfStepInst(String stepInstId) throws BpmOpFailedException
    {
        return new ProcInstTraversal(Engine.loadRootOf(stepInstId, true));
    }

    public void makeStepInstsAvail(List stepInsts, List newAvail)
        throws BpmOpFailedException, BusProcExprException, UnworkableProcInstElemException
    {
        Engine.makeAvail(stepInsts, newAvail);
    }
}
