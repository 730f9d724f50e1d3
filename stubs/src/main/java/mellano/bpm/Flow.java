// Stand-in for the process engine's flow between two steps (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class Flow implements java.io.Serializable
{
    Step fromStep;
    Step toStep;
    String condExpr;
    int index;

    public Flow()
    {
    }

    public Step getToStep()
    {
        return toStep;
    }

    public String toString()
    {
        return (fromStep == null ? "?" : fromStep.getId()) + "->" + (toStep == null ? "?" : toStep.getId());
    }
}
