package mellano.oms.infra;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This class provides a utility for doing XSL transformations of XML into
 * streams, writers or StreamResults.  Since doing an XSL transformation can be
 * a lengthy process, this class compiles a "Templates" object the first time
 * the transformation is done and reuses it for all subsequent transformations.
 */
public class XmlTranformer
{
	/**
	 * Stays null until the first transformation and is never rebuilt afterwards, so a resolver set
	 * after that first call has no effect on how the stylesheet was compiled.
	 */
	private Templates m_templates;
	/**
	 * Read only once, when the templates are first compiled. This class never closes it.
	 */
	private InputStream m_xsl;
	private URIResolver m_resolver = null;


	/**
	 * Constructs an XmlTransformer which will compile templates from the
	 * XSL InputStream specified in the constructor the first time a
	 * transformation is done.
	 */
	public XmlTranformer(InputStream xslInputStream)
	{
		m_xsl = xslInputStream;

	}

	/**
	 * Constructs an XmlTransformer.
	 * If a URI resolver is specified, it will be used to determine
	 * what file the specified URIs are resolved to.
	 * @param xslInputStream the stream which will contain the contents of
	 *                       the xsl file
	 * @param uriResolver a URIResolver that resolves URIs to their
	 *                    corresponding entity.
	 */
	public XmlTranformer(InputStream xslInputStream, URIResolver uriResolver)
	{
		m_xsl = xslInputStream;
		m_resolver = uriResolver;
	}

	public void setURIResolver(URIResolver uriResolver)
	{
		m_resolver = uriResolver;
	}

	public URIResolver getURIResolver()
	{
		return m_resolver;
	}



	/**
	 * Transforms the given source into the given result using the XSL
	 * set in the constructor.
	 * The compiled "Templates" object is created on the first call and
	 * reused on later calls.
	 */
	public void transform(StreamSource streamSource, StreamResult streamResult)
	throws TransformerConfigurationException, TransformerException
	{
		transform(streamSource, streamResult, "");
	}

	public void transform(InputStream in, OutputStream out)
	throws TransformerConfigurationException, TransformerException
	{
		transform(in, out, "");
	}

	public void transform(Reader in, Writer out)
	throws TransformerConfigurationException, TransformerException
	{
		transform(in, out, "");
	}

	public void transform(InputStream in, OutputStream out, String systemId)
	throws TransformerConfigurationException, TransformerException
	{
		// The caller keeps ownership of in and out. Neither is closed here.
		StreamSource streamSource = new StreamSource();
		streamSource.setInputStream(in);
		StreamResult streamResult = new StreamResult();
		streamResult.setOutputStream(out);
		transform(streamSource, streamResult, systemId);
	}

	public void transform(Reader in, Writer out, String systemId)
	throws TransformerConfigurationException, TransformerException
	{
		StreamSource streamSource = new StreamSource();
		streamSource.setReader(in);
		StreamResult streamResult = new StreamResult();
		streamResult.setWriter(out);
		transform(streamSource, streamResult, systemId);
	}

	public void transform(
		StreamSource streamSource,
		StreamResult streamResult,
		String systemId)
	throws TransformerConfigurationException, TransformerException
	{
		// The resolver in effect at the first call is the one used for compiling. Later calls
		// reuse the result.
		createTemplates(m_resolver);
		// A new Transformer is created per call; only the compiled Templates object is shared
		// between calls.
		Transformer t = m_templates.newTransformer();
		// This overwrites any system ID already on the source, so a StreamSource passed to the
		// two-argument overload loses its own system ID.
		streamSource.setSystemId(systemId);
		t.transform(streamSource, streamResult);
	}

	private void createTemplates(URIResolver uriResolver)
	throws javax.xml.transform.TransformerConfigurationException
	{
		if (m_templates == null)
		{
			// the resolver may be null
			TransformerFactory tf = TransformerFactory.newInstance();
			// With no resolver, the factory's default URI resolution applies.
			if (uriResolver != null)
				tf.setURIResolver(uriResolver);
			m_templates = tf.newTemplates(new StreamSource(m_xsl));
		}
	}

	public InputStream getXSLStream()
	{
		return m_xsl;
	}



}
