// Stand-in for the platform's load hook (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface OnLoad {
    void onLoad();
}
