/*
 * Handles replies encoded as delimited text. setObject reads the string and parseInput splits it
 * into contract, data and context, while createText and createErrorText build strings in the same
 * layout with three or six fields.
 */
package mellano.oms.connector;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.TextMessage;

/**
 * This extractor works with text contracts
 * 
 *
 */
public class TextExtractor implements ServiceResponseExtractor {
	public static final String DELIMITER = "|~|";
	/**
	 * Regex-escaped form of DELIMITER, since String.split treats its argument as a regular
	 * expression.
	 */
	public static final String SPLIT_DELIMITER = "\\|~\\|";
	
	private String inputString;
	private String contractName;
	private String data;
	protected String context;
	
	public TextExtractor () {

	}
	
	@Override
	public String getContractName() {
		return contractName;
	}

	@Override
	public Object getContextObject() {
		return context;
	}

	@Override
	public Object getDataObject() {
		return data;
	}

	@Override
	public Object getObject() {
		return this.inputString;
	}

	@Override
	public Serializable createErrorObject(String i_errorType, String i_errorCode, String i_errorDescription,
			String i_replyData) {
		return createErrorText(i_errorType, i_errorCode, i_errorDescription, i_replyData);
	}

	@Override
	public Serializable createObject(String i_contractName, Object i_data, Object i_context) {
		return createText(i_contractName, i_data, i_context);
	}

	@Override
	public void setObject(Object obj) {
		if (obj instanceof TextMessage) {
			try {
				this.inputString = ((TextMessage)obj).getText();
			} catch (JMSException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		} else {
			// Any other object, including a String, is used through toString, and a null object
			// throws NullPointerException.
			this.inputString = obj.toString();
		} 
		parseInput();
	}
	
	private void parseInput() {
		// Limit -1 keeps trailing empty fields, so "C|~|D|~|" gives three fields with an empty
		// context rather than two.
		String strs[] = inputString.split(SPLIT_DELIMITER, -1);
		// Three fields match createText output and six match createErrorText, but only the first
		// three are stored. Data that contains the delimiter changes the count and is rejected.
		if (strs != null && (strs.length == 3 || strs.length == 6)) {
			this.contractName = strs[0];
			this.data = strs[1];
			this.context = strs[2];
		} else {
			throw new IllegalArgumentException("input string " + inputString + " cannot be parsed");
		}
	}

	public static String createText(String i_contractName, Object i_data, Object i_context) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(i_contractName);
		buffer.append(DELIMITER); 
		buffer.append(i_data);
		buffer.append(DELIMITER); 
		buffer.append(i_context);
		
		return buffer.toString();
	}

	public static String createErrorText(String i_errorType, String i_errorCode, String i_errorDescription,
			String i_replyData) {
		StringBuffer buffer = new StringBuffer();
		// The empty first field puts the reply data in the second slot, where parseInput reads
		// data. StringBuffer appends a null argument as "null".
		buffer.append(""); // no contract
		buffer.append(DELIMITER); 
		buffer.append(i_replyData); // data contains error reply data
		buffer.append(DELIMITER); 
		buffer.append(""); // no context
		buffer.append(DELIMITER); 
		buffer.append(i_errorType); // errorType
		buffer.append(DELIMITER); 
		buffer.append(i_errorCode); // errorCode
		buffer.append(DELIMITER); 
		buffer.append(i_errorDescription); // errorDescription
		return buffer.toString();
	}

}
