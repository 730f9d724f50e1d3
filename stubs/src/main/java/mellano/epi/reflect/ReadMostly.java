// Stand-in for the platform's marker interface ReadMostly (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface ReadMostly {
}
