/*
 * Runs XSLT stylesheets over in-memory XML and returns the output as a string. transform delegates
 * to the string-stylesheet transformWithParameters, which compiles the stylesheet and passes the
 * Transformer to the other overload. That overload sets parameters and chooses the input source
 * according to IlConnectorBase.getloadDTDDuringXslt(). main is a command-line driver that reads
 * both files and prints the result.
 */
package mellano.oms.connector;

import java.io.FileInputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Transform {

    public static String transform(String xmlString, 
            String xslString, 
            String systemId) {
    	return transformWithParameters(xmlString, xslString, systemId, null, null);
    }
    
	public static String transformWithParameters(	String xmlString, Transformer transformer, String systemId,
													String[] paramNames, String[] paramValues) {
		StringWriter writer = new StringWriter();
		try {

		   // Parameters are applied only when both arrays are present and have the same length;
		   // otherwise the transform runs without any and raises no error.
		   if ( paramNames != null && paramValues != null && paramNames.length == paramValues.length) {
			   for(int i = 0; i < paramNames.length; i++) {
					   transformer.setParameter( paramNames[i], paramValues[i] );
			   }
		   }

		   StringReader xmlStringReader = new StringReader(xmlString);

		   // When DTD loading is wanted, the XML goes straight to the transformer. Otherwise it is
		   // fed through a non-validating SAX reader so that loading external DTDs can be switched
		   // off.
		   if (IlConnectorBase.getloadDTDDuringXslt()) {
			   StreamSource xmlStreamSource = new StreamSource(xmlStringReader);
			   xmlStreamSource.setSystemId(systemId);
			   transformer.transform(xmlStreamSource, new StreamResult(writer));
		   } else {
			   SAXParserFactory spf = SAXParserFactory.newInstance();
			   spf.setValidating(false);
			   spf.setNamespaceAware(true);
			   try {
				   // This is a Xerces feature. A parser that lacks it throws, the error is
				   // ignored, and the transform runs with the parser's default DTD handling.
				   spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			   }catch ( Exception ex) {
				   // ignore exception
			   }
			   XMLReader xmlr = spf.newSAXParser().getXMLReader();
			   InputSource in = new InputSource(xmlStringReader);
			   in.setSystemId( systemId );
			   SAXSource src = new SAXSource(xmlr, in);
			   transformer.transform(src, new StreamResult(writer));
		   }

		} catch (TransformerConfigurationException e) {
		   // TransformerConfigurationException is a subclass of TransformerException, so it must
		   // be caught first. Here it is only logged, and the method returns whatever the writer
		   // holds.
		   System.err.println("TransformerConfigurationException - " + e.getMessageAndLocation() );
		   e.printStackTrace();
		} catch (TransformerException e) {
		   System.err.println("TransformerException - " + e.getMessageAndLocation() );
		   e.printStackTrace();
		   throw new RuntimeException(e);
		}catch (Exception ex) {
		   System.err.println("TransformerException - " + ex.getMessage());
		   ex.printStackTrace();
		   throw new RuntimeException(ex);
		}

		return writer.toString();

	}
	
    public static String transformWithParameters(	String xmlString, 
    												String xslString, 
    												String systemId,
    												String[] paramNames,
    												String[] paramValues) {
		  try {

			   StringReader xslStringReader = new StringReader(xslString);

			   TransformerFactory tFactory = TransformerFactory.newInstance();
			   // The stylesheet is compiled anew on each call, while the Transformer overload
			   // takes one that is already compiled.
			   Transformer transformer = tFactory.newTransformer(new StreamSource(xslStringReader));
			   return transformWithParameters(xmlString, transformer, systemId, paramNames, paramValues);

		   } catch (TransformerConfigurationException e) {
		       System.err.println("TransformerConfigurationException - " + e.getMessageAndLocation() );
		       e.printStackTrace();
		       // A stylesheet that fails to compile yields null instead of an exception, so
		       // callers must check for null.
		       return null;
		   }catch (Exception ex) {
		       System.err.println("TransformerException - " + ex.getMessage());
		       ex.printStackTrace();
		       // RuntimeExceptions thrown by the inner overload are caught here too and wrapped a
		       // second time.
		       throw new RuntimeException(ex);
		   }
    	}

    
    
    public static void main(String [] args) throws javax.xml.transform.TransformerException, javax.xml.transform.TransformerConfigurationException, Exception {
        String xmlFileName = null;
        String xslFileName = null;

        // Requires the three fixed arguments plus an even number of extras. With 5 arguments,
        // (5-3)/2*2 = 2 matches 2. With 6, 1*2 = 2 does not match 3, so usage() exits.
        if (args.length < 3 || ((args.length-3)/2)*2 != (args.length-3))
        	usage();
        
        xmlFileName = args[0];
        xslFileName = args[1];
        
        if (xmlFileName == null || xslFileName == null)
            usage();

        FileInputStream xml = new FileInputStream(xmlFileName);
        byte[] xmlBytes = new byte[xml.available()];
        xml.read(xmlBytes);
        String xmlString = new String(xmlBytes);

        FileInputStream xsl = new FileInputStream(xslFileName);
        byte[] xslBytes = new byte[xsl.available()];
        xsl.read(xslBytes);
        String xslString = new String(xslBytes);
        String systemId = args[2];
        String[] paramNames = null;
        String[] paramValues = null;
    	int m = (args.length-3)/2;
    	if (m > 0) {
    		paramNames = new String[m];
    		paramValues = new String[m];
    		// arguments come in name/value pairs
    		for(int i=3; i<args.length; i++,i++) {
    			// i steps by two from 3, so (i-3)/2 maps i=3 to slot 0 and i=5 to slot 1.
    			paramNames[(i-3)/2] = args[i];
    			paramValues[(i-3)/2] = args[i+1];
    		}
    	}
        
        System.out.println(Transform.transformWithParameters(xmlString, xslString, systemId, paramNames, paramValues));
        xml.close();
        xsl.close();
    }
    private static void usage()  {
        System.err.println("Usage: Transform <xmlfilename> <xslfilename> <systemId> [<paramName> <paramVal>]*");
        System.err.println("       xmlfilename = full path the the xml file");
        System.err.println("       xslfilename = full path the the xsl file");
        System.err.println("       systemId = full path the the DTD/Schema file include file:/// in the begining");
        System.err.println("       paramName = parameter name");
        System.err.println("       paramVal = parameter value");
        System.exit(1);
    }

}
