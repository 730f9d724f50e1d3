// Stand-in for the process engine's lockable process objects (mellano.bpm), written from the project's calls.
package mellano.bpm;

public interface BpaLockable extends BpmLockable
{
}
