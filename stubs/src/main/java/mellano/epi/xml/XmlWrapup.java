// Stand-in for the platform's DAT object wrap-up callback (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

/** DatXmlReader calls endData() once all properties of a DAT object are set. */
public interface XmlWrapup {
    void endData();
}
