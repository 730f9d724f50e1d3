// Stand-in for the process engine's context of a root process instance (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class RootSet implements java.io.Serializable
{
    public RootSet()
    {
    }
}
