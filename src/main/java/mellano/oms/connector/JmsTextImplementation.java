/*
 * Reads and writes message text made of fields joined by "|~|": contract, data and context, with
 * error replies adding error type, code and description. Each getter re-splits the stored text
 * with splitStr and picks one field by position, returning "" when fewer than three fields are
 * found. Because fields are positional, a field that itself contains the delimiter shifts every
 * field after it.
 */
package mellano.oms.connector;

import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;

import java.io.Serializable;
import java.util.List;

import javax.jms.TextMessage;

public class JmsTextImplementation extends OmsImplementation {
	
	String m_containedText;
	public static String DELIMITER = "|~|";

	public JmsTextImplementation(javax.jms.Message i_message) throws Exception{
		super(i_message);
		// Throws ClassCastException if the message is not a TextMessage.
		m_containedText = ((TextMessage)i_message).getText(); 	
	}
		
	public String getContractName(){
		ListHolder attrsListHolder = new ListHolder();
        List attrsList = new TypedList(String.class);
        int numElementsSplit = splitStr(m_containedText,DELIMITER,attrsListHolder);
        		
        if ((attrsListHolder != null ) && (numElementsSplit >= 3))
        {
			attrsList = (List)attrsListHolder.getValue();
			return (String)attrsList.get(0);
		}
		return "";
	}
	
	public String getData(){
		ListHolder attrsListHolder = new ListHolder();
        List attrsList = new TypedList(String.class);
        int numElementsSplit = splitStr(m_containedText,DELIMITER,attrsListHolder);
        
        if ((attrsListHolder != null ) && (numElementsSplit >= 3))
        {
			attrsList = (List)attrsListHolder.getValue();
			return (String)attrsList.get(1);
		}
		return "";
	}
	
	public String getContext(){
		ListHolder attrsListHolder = new ListHolder();
        List attrsList = new TypedList(String.class);
        int numElementsSplit = splitStr(m_containedText,DELIMITER,attrsListHolder);
        if ((attrsListHolder != null ) && (numElementsSplit >= 3))
        {
			attrsList = (List)attrsListHolder.getValue();
			return (String)attrsList.get(2);
		}
		return "";		
	}
	
	public Serializable createObject(String contract, String data, String context){
		return createTextObject (contract, data, context);
	}
	
	public Serializable createErrorObject(String i_errorType, String i_errorCode, String i_errorDescription, String i_data){
	   // The error form has six fields with empty contract and context, so getData on it still
	   // returns i_data and getContractName returns "".
	   return createFullObject("",i_data, "",i_errorType, i_errorCode, i_errorDescription);
	}
	
	public static Serializable createFullObject(String contract, String data, 
	                                                   String context, String i_errorType,
	                                                   String i_errorCode, String i_errorDescription){
	
	   return  (Serializable)(contract+DELIMITER+data+DELIMITER+context+DELIMITER+i_errorType+DELIMITER+i_errorCode+DELIMITER+i_errorDescription);
	}
		
	public static String createTextObject(String contract, String data, String context){
		String srm = new String(contract+DELIMITER+data+DELIMITER+context);
		return srm;
	}
	

		
	/**
	 * A len longer than the string is clamped to its length; a negative len makes substring throw.
	 */
	public static String left(String s, int len){
		int end = s.length();
		if (len > end) len = end;
		return s.substring(0, len);
	}
	
	/**
	 * Returns null rather than throwing when len exceeds the length; splitStr only ever asks for
	 * what remains after a delimiter.
	 */
	public static String right(String s, int len){
		int end = s.length();
		if (len > end) return null;
		return s.substring(end - len, end);
	}
	
	/**
	 * Clears o_retList, fills it with the pieces between delimiters and returns their count. For
	 * "a|~|b|~|c": index 1 gives "a", len 9-4=5 leaves "b|~|c", then "b", len 1 leaves "c", added
	 * last for 3. An empty delimiter gives the whole string as one piece; any exception prints a
	 * line and returns 0.
	 */
	public static int splitStr(String search, String delim, ListHolder o_retList) 
	{
		try {
			int index;
			int delimLen;
			int len;
			delimLen = delim.length();
			len = search.length();
			o_retList.value.clear();
			if (delimLen == 0) 
			{
				o_retList.value.add(search);
				return 1;
			}
			index = search.indexOf(delim);
			while (index != -1) 	
			{
				o_retList.value.add(left(search, index));
				len -= (index + delimLen);			
				search = right(search, len);
				index = search.indexOf(delim);
			}
			// The remainder is kept unless both it and the list are empty: "" yields 0 pieces,
			// while "a|~|" yields "a" and "" for 2.
			if (!search.equals("") || !o_retList.value.isEmpty())			
			{
				o_retList.value.add(search);
			}
			return o_retList.value.size();
		} catch (Exception  e) {
			System.out.println("Exception : " + e.getMessage());
			return 0;
		}
	}
	
}
