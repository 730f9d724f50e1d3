// Stand-in for the process engine's access to the process instance manager (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class ProcInstManagerFactory
{
    private static ProcInstManager instance;

    public static synchronized ProcInstManager get()
    {
        if (instance == null) instance = new ProcInstManagerCls();
        return instance;
    }
}
