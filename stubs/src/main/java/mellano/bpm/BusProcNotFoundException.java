// Stand-in for the process engine's checked exception BusProcNotFoundException (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class BusProcNotFoundException extends Exception
{
    public BusProcNotFoundException(String msg)
    {
        super(msg);
    }
}
