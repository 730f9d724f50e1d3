// Stand-in for the process engine's checked exception UnworkableProcInstElemException (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class UnworkableProcInstElemException extends Exception
{
    public UnworkableProcInstElemException(String msg)
    {
        super(msg);
    }
}
