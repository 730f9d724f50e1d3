package mellano.oms.infra;

import mellano.epi.management.ManagementException;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.process.BaseProcInst;

import java.util.HashMap;
import java.util.List;

/**
 * The application's initializer service: names the DAT files to load and the concrete classes
 * the foundation layer creates through AppInitializer.getInstance().
 */
public class OmsAppInitializer extends AppInitializer
{
	/**
	 * DAT files read by loadFiles, relative to the working directory (the project root).
	 */
	public static final String[] datFilesCN = {
		"src/main/resources/dat/start.dat",
		"src/main/resources/dat/process.dat",
		"src/main/resources/dat/connector.dat",
		"src/main/resources/dat/scheduled.dat",
		"src/main/resources/dat/gui.dat",
		"src/main/resources/dat/rules.dat"
	};

	static {
		// The base constructor loads the files, so the list is set before the first instance.
		List files = new TypedList(String.class);
		for (int i = 0; i < datFilesCN.length; i++)
			files.add(datFilesCN[i]);
		setfilesToLoad(files);
	}

	/**
	 * Names of the event-log queries (DAT file), copied into AppLog.
	 */
	public static final String eventsByEventTypeQueryCN = "getEventsByEventType";
	public static final String eventsQueryCN = "getEvents";
	public static final String eventsByLogIdQueryCN = "getEventsByLogId";
	public static final String eventsByTypeAndActivityQueryCN = "getEventsByEventTypeAndActivityName";

	/**
	 * Name of the XmlConverterManager declared in the DAT file.
	 */
	public static final String xmlConverterCN = "OmsXmlConverter";

	public OmsAppInitializer(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
	}

	protected String getEventsbyEventTypeQueryName() {
		return eventsByEventTypeQueryCN;
	}

	protected String getEventsQueryName() {
		return eventsQueryCN;
	}

	protected String getEventsByLogIdQueryName() {
		return eventsByLogIdQueryCN;
	}

	protected String getEventsbyTypeandActivityQueryName() {
		return eventsByTypeAndActivityQueryCN;
	}

	/**
	 * The event types and their decodes are loaded from the domain tables (EventTypeTP), so there
	 * is nothing to add here beyond reading the domain once.
	 */
	protected void addEventsCodesDecodes() {
		mellano.oms.infra.domains.EventTypeTP.def.iterator();
	}

	public Class getSessionDataClass() {
		return OmsSessionData.class;
	}

	/**
	 * Macro-level locks are taken on the root process instance (see Filter.rootProcInstToMacroLock).
	 */
	public Class getMacroLevelClass() {
		return BaseProcInst.class;
	}

	public Class getGuiAccountClass() {
		return mellano.oms.gui.OmsGuiAccount.class;
	}

	public Class getUserProfileClass() {
		return mellano.oms.gui.UpUserProfileBase.class;
	}

	public Class getXmlContainerClass() {
		return OmsXmlContainer.class;
	}

	public Class getExternalResponseClass() {
		return mellano.oms.osmediation.OmsExternalResponse.class;
	}

	public Class getCrmInterfaceClass() {
		return mellano.oms.osmediation.OmsCrmInterface.class;
	}

	/**
	 * No entity-name texts are configured, so null: the message shows the parameter's own text.
	 */
	public String getMsgTxtForPcruleName(Object pcRule) {
		return null;
	}

	public String getXmlConverterName() {
		return xmlConverterCN;
	}

	/**
	 * Every algorithm of the rule applies.
	 */
	public List filterAlgorithms(List algorithms, Error errorRule) {
		return algorithms;
	}

	public ListSet getOrCreateTransitions() {
		return new TypedListSet(Object.class);
	}

	/**
	 * The acknowledgment is the element named ackCode with one attribute per field, e.g.
	 * &lt;OrderAck Status="OK"/&gt;; ackText, when given, is its text.
	 */
	public String addAcknowledgment(String ackCode, String ackText, String[] ackFields, Object[] ackValues) {
		StringBuffer buf = new StringBuffer("<").append(ackCode);
		for (int i = 0; ackFields != null && i < ackFields.length; i++) {
			Object val = ackValues != null && i < ackValues.length ? ackValues[i] : null;
			buf.append(' ').append(ackFields[i]).append("=\"")
			   .append(escape(val == null ? "" : Utils.strCast(val))).append('"');
		}
		if (ackText == null || ackText.length() == 0)
			return buf.append("/>").toString();
		return buf.append('>').append(escape(ackText)).append("</").append(ackCode).append('>').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/**
	 * Sales channels have no domain of their own; the code is its own decode.
	 */
	public String getSalesChannelDecode(String code) {
		return code;
	}

	protected String[] getAdditionalRepositoryFields() {
		return new String[0];
	}
}
