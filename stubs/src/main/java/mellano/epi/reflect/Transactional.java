// Stand-in for the platform's transactional object state (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface Transactional {
    boolean isNew();

    boolean isUpdated();

    boolean isDeleted();
}
