// Stand-in for the management interface of the process engine's in-server step runner (mellano.bpm), written from the project's calls.
package mellano.bpm;

import mellano.epi.management.Configurable;

public interface InServerExecControllerClsMBean extends Configurable
{
}
