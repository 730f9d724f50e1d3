// Stand-in for the process engine's lockable objects (mellano.bpm), written from the project's calls.
package mellano.bpm;

import mellano.epi.lock.Lockable;

public interface BpmLockable extends Lockable
{
}
