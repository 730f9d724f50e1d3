// Stand-in for the process engine's alarm scan callback (mellano.bpm), written from the project's calls.
package mellano.bpm;

public interface AlarmCallback
{
    void doScan() throws Exception;
}
