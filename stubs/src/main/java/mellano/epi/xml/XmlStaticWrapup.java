// Stand-in for the platform's DAT static wrap-up marker (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

/** Marks a class whose DAT element sets static properties; DatXmlReader then calls its static staticEndData(). */
public interface XmlStaticWrapup {
}
