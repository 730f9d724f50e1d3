// Stand-in for the process engine's sample step instance class (mellano.bpm.example), the base of the application's one, written from the project's calls.
package mellano.bpm.example;

import mellano.bpm.StepInst;

public class ExampleStepInst extends StepInst
{
    public ExampleStepInst()
    {
    }
}
