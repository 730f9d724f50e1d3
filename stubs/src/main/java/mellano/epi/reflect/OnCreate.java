// Stand-in for the platform's creation hook (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface OnCreate {
    void onCreate();
}
