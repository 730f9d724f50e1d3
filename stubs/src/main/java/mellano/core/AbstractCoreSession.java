// Stand-in for the core library's session base (mellano.core), written from the project's calls.
package mellano.core;

/** Base of the platform sessions (EpiSessionContext extends it); AIF calls take it. */
public abstract class AbstractCoreSession {

    protected AbstractCoreSession() {
    }
}
