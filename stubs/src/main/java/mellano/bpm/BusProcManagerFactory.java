// Stand-in for the process engine's access to the process definition manager (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.HashMap;

public class BusProcManagerFactory
{
    private static BusProcManager instance;

    public static synchronized BusProcManager get()
    {
        if (instance == null) {
            try {
                instance = new BusProcManagerCls(new HashMap());
            } catch (Exception e) {
                throw new IllegalStateException(Msg.def.get(262, BusProcManager.class.getName()), e);
            }
        }
        return instance;
    }

    public static synchronized void set(BusProcManager mgr)
    {
        instance = mgr;
    }
}
