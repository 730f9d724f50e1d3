// Stand-in for the process engine's reference to a called process (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class Subprocess implements java.io.Serializable
{
    String name;
    String packageName;
    String version;
    boolean searchPackage;

    public Subprocess()
    {
    }

    public Subprocess(String name, String packageName, String version)
    {
        this.name = name;
        this.packageName = packageName;
        this.version = version;
    }

    /** The called process: the given version, else the latest one, for the given test tag. */
    public BusinessProcess getBusProc(String testTag) throws BusProcNotFoundException
    {
        BusProcManager mgr = BusProcManagerFactory.get();
        String full = (packageName == null || packageName.length() == 0 || !searchPackage) ? name : packageName + "." + name;
        if (version != null && version.length() > 0)
            return mgr.getBusProcByVersion(full, version, testTag);
        return mgr.getBusProcByName(full);
    }

    public String toString()
    {
        return name + (version == null ? "" : "/" + version);
    }
}
