/*
 * Abstract persistent entity that stores an XML payload (either a String or an XmlElement) plus an
 * optional context, keyed by a numeric id whose decimal string is the primary key. Static
 * factories draw ids from the XMLStoreId name service, create the concrete subclass that
 * AppInitializer supplies, and fill in id, content and context. Static loaders find containers by
 * id or by external id. Retry fields are set or cleared with the current transaction suspended,
 * then written straight to the GEN_DS data store through explicitSave. Content is turned back into
 * text by running an XmlElement through the XML Generator with its own grammar.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.UnknownValue;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class XmlContainer extends IlEntity implements
		Persistent, OnCreate {
	/**
	 * name of the primary key attribute
	 */
	public static final String atch$XmlContainer$PrimaryKey = "ObjName";
	
	/**
	 * name of the cartridge containing incoming requests
	 */
	public static final String IcsCN = "ICS";
	
	/**
	 * name of the cartridge containing outgoing requests
	 */
	public static final String outgoingRequestCN = "OUT";


  /**
   * Looks up by the abstract XmlContainer class itself, while load, loadByExternalId and the
   * static create methods use the subclass supplied by AppInitializer.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(XmlContainer.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(XmlContainer.class, pk);
  }
  

  @Override
  public void onCreate() {
    // Base initialisation runs before these defaults; the id starts at the same value getNewId
    // returns when no name service is found, and external id, type, context, content and processed
    // flag start null.
    super.onCreate();
    setXML_Id(-9223372036854775807L);
    setxmlExternalId(null);
    settype(null);
    setcontext(null);
    setXMLContent(null);
    setisProcessed(null);
  }

  public abstract long getXML_Id();

  public abstract void setXML_Id(long paramLong);

  public abstract Serializable getXMLContent();

  public abstract void setXMLContent(Serializable paramSerializable);

  public abstract String gettype();

  public abstract void settype(String paramString);

  public abstract Serializable getcontext();

  public abstract void setcontext(Serializable paramSerializable);

  public abstract String getxmlExternalId();

  public abstract void setxmlExternalId(String paramString);

  public abstract String getcontractId();

  public abstract void setcontractId(String paramString);

  public abstract String getretryPolicyId();

  public abstract void setretryPolicyId(String paramString);

  public abstract int getretryAttemptsLeft();

  public abstract void setretryAttemptsLeft(int paramInt);

  public abstract Date getretryNextDate();

  public abstract void setretryNextDate(Date paramDate);

  public abstract Boolean getisProcessed();

  public abstract void setisProcessed(Boolean paramBoolean);

  /**
   * Attribute handle shared by loadByExternalId and isXmlExternalIdUnique as the single attribute
   * they query on.
   */
  public static final Attribute _xmlExternalId = Utils.requireAttribute(XmlContainer.class, "xmlExternalId");

  public ErrorCode explicitSave()
    throws DataStoreException
  {
	  // Writes this entity directly to the GEN_DS store: a new entity is inserted whole, an
	  // existing one updates only the attributes getDeterminedAttributes returns; success is
	  // returned whenever no DataStoreException is thrown.
	  DataStore ds = DataStore.find("GEN_DS");
	  if (getState() == EntityState.newCN) {
		  ds.insertObject(this);
	  } else {
		  Attribute[] atrs = getDeterminedAttributes();
		  ds.updateAttributes(this, atrs);
          }
	return ErrorCode.successCN;
  }

  public static String getXmlContentStringById(long xmlId)
  {
    XmlContainer xmlObj = null;
    // The key is the id's decimal string, so id 42 is looked up under key "42", the same key the
    // three-argument create uses.
    Class cls = AppInitializer.getInstance().getXmlContainerClass();
	AnyObjectHolder xmlRequestObjH = new AnyObjectHolder();
	// A failed lookup, or an id with no container, returns null and does not throw, unlike load.
	if ( IlQuery.getEntityByKey(cls, String.valueOf(xmlId), xmlRequestObjH) != ErrorCode.successCN || xmlRequestObjH.value == null) {
		return null;
	}
	else {
		xmlObj = (XmlContainer)xmlRequestObjH.value;
		return xmlObj.getXMLContentAsString();
	}
  }

	/**
	 * generate a new ID for the new created container
	 */
	public static long getNewId() {
		// generate new id
		long xmlId = -9223372036854775807L;
		// If no XMLStoreId name service is found, the initial value is returned unchanged;
		// otherwise its next id string is parsed, and a non-numeric string throws
		// NumberFormatException.
		DatabaseNameService nameService = DatabaseNameService.find("XMLStoreId");
		if (nameService != null){
			xmlId = Long.parseLong(nameService.getNextId());
		}
		return xmlId;
	}

	/**
	 * create new xml container with new id
	 */
	public static XmlContainer create(Object content, Object context)
			throws IllegalValueException {
		// Null content yields null rather than an exception, while a null context is allowed and
		// stored as null.
		if (content == null)
			return null;

		// The id is drawn before the content type is checked, so an unsupported content class
		// still consumes an id from the name service.
		long xmlId = getNewId();

		Serializable contentSeriliz = null;
		Serializable contextSeriliz = null;
		// Only String and XmlElement are accepted and each is stored as-is, not converted to text;
		// any other class throws IllegalArgumentException.
		if (content instanceof String) {
			contentSeriliz = (String) content;
		} else if (content instanceof XmlElement) {
			contentSeriliz = (XmlElement) content;
		} else
			throw new IllegalArgumentException(
					"unsupported content class: " + content.getClass());

		if (context != null) {
			if (context instanceof String) {
				contextSeriliz = (String) context;
			} else if (context instanceof XmlElement) {
				contextSeriliz = (XmlElement) context;
			} else
				throw new IllegalArgumentException(
						"unsupported context class: " + context.getClass());
		}

		return create(contentSeriliz, contextSeriliz, xmlId);
	}

	/**
	 * create new xml container
	 */
	public static XmlContainer create(Serializable xmlContent,
			Serializable context, long id) {
		if (xmlContent == null)
			return null;

		// use the given id, or generate a new one if it is unknown
		long xmlId;
		if (!UnknownValue.unknown(id))
			xmlId = id;
		else
			xmlId = getNewId();

		// create the xml
		Class cls = AppInitializer.getInstance().getXmlContainerClass();
		IlEntityHolder xmlRequestH = new IlEntityHolder();
		// The entity is created under the id's decimal string as its key, and XML_Id is then set
		// to the same number so the numeric field and the key agree.
		Factory.createEntity(cls, String.valueOf(xmlId), xmlRequestH);

		XmlContainer xmlObj = (XmlContainer) xmlRequestH.value;
		// A null holder value means the factory produced no entity; this is reported as an
		// AssertionException rather than as a null return.
		if (xmlObj == null)
			throw new AssertionException("Failed to create XML object");

		xmlObj.setXML_Id(xmlId);
		xmlObj.setXMLContent(xmlContent);
		xmlObj.setcontext(context);
			
		return xmlObj;
	}

	/**
	 * load the XML object from the DB
	 */
	public static XmlContainer load(long xmlId) throws DataStoreException {
		// Unlike getXmlContentStringById, a failed query throws DataStoreException; a successful
		// query with no match returns whatever the holder contains.
		if (Uti.unknown(xmlId))
			return null;

		String objName = Long.toString(xmlId);
		AnyObjectHolder objH = new AnyObjectHolder();
		Class cls = AppInitializer.getInstance().getXmlContainerClass();
		if (IlQuery.getEntityByKey(cls, objName, objH) != ErrorCode.successCN){
			throw new DataStoreException("Failed to load XML " + xmlId);
		}
		return (XmlContainer) objH.value;
	}

	/**
	 * load the XML object from the DB by the external id
	 */
	public static XmlContainer loadByExternalId(String exteranlId)
			throws DataStoreException {
		if (exteranlId == null) {
			return null;
		}

		List found = new ArrayList();
		Class cls = AppInitializer.getInstance().getXmlContainerClass();
		// A query failure throws, while zero matches and more than one match both return null, so
		// a duplicated external id looks the same as a missing one.
		if (IlQuery.getEntityBySingleAttr(cls, _xmlExternalId, exteranlId, found) != ErrorCode.successCN) {
			throw new DataStoreException("Failed to load XML " + exteranlId);
		}
		if (found.size() == 1) {
                        return (XmlContainer) found.get(0);
		}
		else {
			return null;
		}
	}

	public static boolean isXmlExternalIdUnique(String exteranlId) {
		List objList = new TypedList(Object.class);

		Attribute[] likeAtrs = new Attribute[1];
		DataManager dm = null;

		Class cls = AppInitializer.getInstance().getXmlContainerClass();
		dm = DataManagerFactory.get();

		try {
			// Builds a temporary example entity with only the external id set and queries by
			// example on that one attribute; any failure is rethrown as AssertionException.
			XmlContainer example = (XmlContainer) dm.createTemporary(cls);
			example.setxmlExternalId(exteranlId);
			likeAtrs[0] = _xmlExternalId;
			dm.queryByExample(example, likeAtrs, objList);
		} catch (Exception ex) {
			throw new AssertionException("Failed to query XML by ID "
					+ exteranlId);
		}

		// Unique means no stored container has that external id; a single match, even the caller's
		// own container, makes it non-unique.
		if ( (objList == null) || (objList.size() == 0) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static String xmlElementToXml(XmlElement obj) throws IllegalValueException {
		// Serialises the element with the grammar it carries into an in-memory buffer and returns
		// the resulting text.
		Generator generator = new Generator();
        Grammar grammar = obj.getGrammar();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        generator.generate(obj, grammar, printWriter);
        String xml = stringWriter.toString();
        return xml;
	}
	
	/**
	 * Unlike create, an XmlElement is converted to XML text before being stored, so content set
	 * here reads back as a String.
	 */
	public void setXMLContentObject(Object obj) throws IllegalValueException {
		String content = null;
		if (obj instanceof String) {
			content = (String)obj;
		} else if (obj instanceof XmlElement) {
			content = XmlContainer.xmlElementToXml((XmlElement)obj);
		} else {
			throw new IllegalArgumentException(
					"unsupported content class: " + obj.getClass());
		}
		this.setXMLContent(content);
	}
	
	/**
	 * Same conversion as setXMLContentObject, applied to the context field instead of the content.
	 */
	public void setContextObject(Object obj) throws IllegalValueException {
		String context = null;
		if (obj instanceof String) {
			context = (String)obj;
		} else if (obj instanceof XmlElement) {
			context = XmlContainer.xmlElementToXml((XmlElement)obj);
		} else {
			throw new IllegalArgumentException(
					"unsupported context class: " + obj.getClass());
		}
		this.setcontext(context);
	}


	public ErrorCode startXmlAutomaticRetry(String policyId) {
		try {
			AnyObjectHolder retryPolicyH = new AnyObjectHolder();
			// A missing policy pushes message 388 with the class name and policy id onto the
			// session message stack and returns errorCN.
			IlQuery.getEntityByKey(RetryPolicy.class, policyId, retryPolicyH);
			RetryPolicy retryPolicy = (RetryPolicy)retryPolicyH.value;

			if (retryPolicy == null)
			{
				IlMessage msg = 
					new IlMessage(388, 
								RetryPolicy.class.getName(), policyId );
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			
			// Retry fields are set with the current transaction suspended and resumed in finally,
			// then explicitSave writes them to GEN_DS; a policy with max attempts 3 leaves
			// retryAttemptsLeft at 3 and retryNextDate at the policy's computed date.
			Transaction.suspend();
			try {
				setretryPolicyId(retryPolicy.getRetryPolicyIdVal());
				setretryAttemptsLeft(retryPolicy.getMaxAttemptsVal());
				setretryNextDate(retryPolicy.calcNextDate());

			} finally {
				Transaction.resume();
			}
			explicitSave();
			
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = 
				new IlMessage(3009, 
						e, true );
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode stopXmlAutomaticRetry() {
		try {
			Transaction.suspend();
			try {
				// Clears the policy and zeroes the remaining attempts; retryNextDate keeps its
				// previous value.
				setretryPolicyId(null);
				setretryAttemptsLeft(0);
	
			} finally {
				Transaction.resume();
			}
			explicitSave();
			
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = 
				new IlMessage(3009, 
								e, true );
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * get XML object content as string
	 * 
	 * return the XML-obj as String
	 */
	public String getXMLContentAsString()
	{
		try {
			Serializable xmlContent = null;

			// Anything that is not a String is treated as an XmlElement and regenerated as text;
			// any exception pushes message 3009 and returns null.
			xmlContent = this.getXMLContent();

			// check if the xmlObject is String or Object
			if (!(xmlContent instanceof String)) {
				return XmlContainer.xmlElementToXml((XmlElement)xmlContent);
			} else {
				return Utils.strCast(xmlContent);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
