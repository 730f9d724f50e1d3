// Stand-in for the process engine's walk over a process instance tree (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProcInstTraversal
{
    private final ProcInst traversalRoot;
    private final List<ProcInst> procInsts = new ArrayList<>();

    public ProcInstTraversal(ProcInst traversalRoot)
    {
        this.traversalRoot = traversalRoot;
        collect(traversalRoot);
    }

    private void collect(ProcInst p)
    {
        if (p == null || procInsts.contains(p)) return;
        procInsts.add(p);
        for (ProcInst c : p.subprocInsts)
            collect(c);
    }

    public ProcInst getTraversalRoot()
    {
        return traversalRoot;
    }

    boolean contains(ProcInst p)
    {
        return procInsts.contains(p);
    }

    /** The traversal root and every process instance below it. */
    Collection getAllProcInsts()
    {
        return new ArrayList<>(procInsts);
    }

    /** Every process instance below the traversal root. */
    public Collection getAllSubprocInsts()
    {
        return new ArrayList<>(procInsts.subList(1, procInsts.size()));
    }

    public Collection getAllStepInsts() throws BpmOpFailedException
    {
        List<StepInst> res = new ArrayList<>();
        for (ProcInst p : procInsts)
            res.addAll(p.stepInsts);
        return res;
    }
}
