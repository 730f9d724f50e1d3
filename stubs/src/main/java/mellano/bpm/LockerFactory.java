// Stand-in for the process engine's access to its locking strategy (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class LockerFactory
{
    private static Locker instance;

    public static synchronized Locker get()
    {
        if (instance == null) instance = new LockerCls();
        return instance;
    }

    public static synchronized void set(Locker locker)
    {
        instance = locker;
    }
}
