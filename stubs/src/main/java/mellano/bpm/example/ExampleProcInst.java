// Stand-in for the process engine's sample process instance class (mellano.bpm.example), the base of the application's one, written from the project's calls.
package mellano.bpm.example;

import mellano.bpm.ProcInst;

public class ExampleProcInst extends ProcInst
{
    public ExampleProcInst()
    {
    }
}
