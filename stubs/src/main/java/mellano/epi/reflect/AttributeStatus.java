// Stand-in for the platform's determined-attribute status (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public interface AttributeStatus {
    boolean isDetermined(Attribute atr);

    void setUndetermined(Attribute atr);

    Attribute[] getDeterminedAttributes();
}
