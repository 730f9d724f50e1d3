// Stand-in for the process engine's process definition manager (mellano.bpm), written from the project's calls.
package mellano.bpm;

public interface BusProcManager
{
    /** The latest deployed version of the named process (name with or without package). */
    BusinessProcess getBusProcByName(String name) throws BusProcNotFoundException;

    /** The given version of the named process; a version visible to testTag is preferred. */
    BusinessProcess getBusProcByVersion(String name, String version, String testTag) throws BusProcNotFoundException;

    BusinessProcess getBusProc(String id) throws BusProcNotFoundException;
}
