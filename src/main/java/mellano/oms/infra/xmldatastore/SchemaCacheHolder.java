/*
 * Compiles XML Schemas once per location into a map on one shared instance and validates XML
 * strings against them; getSchemaPath can pull a location from XML text for getSchema, whose
 * Schema then feeds validate.
 */
package mellano.oms.infra.xmldatastore;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SchemaCacheHolder {

	public static final String FILE_PATH = "file";

	private Map<String,Schema> schemaMap = new ConcurrentHashMap<String,Schema>();

	private static SchemaCacheHolder schemaCacheHolder = new SchemaCacheHolder();

	private SchemaCacheHolder(){}

	public String getSchemaPath(String xml)
	{
		String schemaPath = null;
		// Reads from one character past the first "file" up to the next double quote; if none
		// follows, substring throws.
		int startIndex = xml.indexOf(FILE_PATH)+ FILE_PATH.length() + 1;
		int endIndex = xml.indexOf('\"',startIndex);

		schemaPath = xml.substring(startIndex,endIndex);
		return schemaPath;
	}

	public Schema getSchema(String schemaName) throws SAXException {
		Schema schema = schemaMap.get(schemaName);

		// On a miss the name is the schema's system ID; a compile failure throws SAXException and
		// caches nothing.
		if(schema == null) {
			SchemaFactory factory =
					SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

			StreamSource ss = new StreamSource(schemaName);
			schema = factory.newSchema(ss);
			schemaMap.put(schemaName, schema);
		}
		return schema;
	}
	public void validate(Schema schema, String xml) 
	        throws SAXException, IOException
	{
		// Validators aren't thread-safe, so each call makes its own from the shareable Schema.
		Validator validator = schema.newValidator();
		// the validated document must not pull in external DTDs or entities
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		validator.validate(new SAXSource(new InputSource(
				new StringReader(xml))));
	}

	public static SchemaCacheHolder getInstance() {
		return schemaCacheHolder;
	}

}
