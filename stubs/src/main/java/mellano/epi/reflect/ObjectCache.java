// Stand-in for the platform's object cache contract (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface ObjectCache {
    void add(Object pk);

    Object find(Object pk);

    void set(Object pk, Object obj);
}
