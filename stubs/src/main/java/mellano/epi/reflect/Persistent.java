// Stand-in for the platform's persistent business object (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface Persistent extends BusinessObject, AttributeStatus {
    void remove();

    void refresh(boolean reload);
}
