// Stand-in for the platform's marker interface UnconfinedLoad (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface UnconfinedLoad {
}
