// Stand-in for the platform's enumeration contract (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface Enum {
    int getValue();
}
