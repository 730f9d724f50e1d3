// Stand-in for the process engine's context of a root process instance (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.HashMap;
import java.util.Map;

public class RootSet implements java.io.Serializable
{
    private final Map<String, Object> vars = new HashMap<>();
    ProcInst root;

    public RootSet()
    {
    }

}
