// Stand-in for the process engine's checked exception BpmOpFailedException (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class BpmOpFailedException extends Exception
{
    public BpmOpFailedException(String msg)
    {
        super(msg);
    }

    public BpmOpFailedException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
