/*
 * Carries the result of a backend service call in public fields: the reply as text or as a
 * serializable object, plus error type, code and message. Each four-argument constructor fills one
 * reply form and leaves the other null; the no-argument constructor leaves every field null.
 */
package mellano.oms.osmediation;

import java.io.Serializable;

/*
 * This Bean Class is used to return the information from a backend system service call.
 *
 */

public class ServiceReply {
	public String m_replyData = null;
	public String m_errorType = null;
	public String m_errorCode = null;
	public String m_errorMessage = null;
	public Serializable m_replyDataObject = null;

	public ServiceReply() {

	}

	public ServiceReply(	String replyData,
							String errorType,
							String errorCode,
							String errorMessage
						)
	{
		m_replyData = replyData;
		m_errorType = errorType;
		m_errorCode = errorCode;
		m_errorMessage = errorMessage;
	}

	public ServiceReply(	Serializable replyDataObject,
							String errorType,
							String errorCode,
							String errorMessage
						)
	{
		m_replyDataObject = replyDataObject;
		m_errorType = errorType;
		m_errorCode = errorCode;
		m_errorMessage = errorMessage;
	}
}
