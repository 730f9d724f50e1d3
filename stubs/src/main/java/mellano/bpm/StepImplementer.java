// Stand-in for the process engine's marker of step implementations (mellano.bpm), written from the project's calls.
package mellano.bpm;

public interface StepImplementer
{
}
