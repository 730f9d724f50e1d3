package mellano.oms.connector;

import mellano.epi.xml.XmlElement;

import java.io.Serializable;

/**
 * Holds a service request or reply as objects: contract name, data and context (text or
 * XmlElement), and the error details of an error reply.
 */
public class ServiceObject implements Serializable {

    Serializable data = null;
    Serializable context = null;
    String contract = null;
    String errorType = null;
    String errorCode = null;
    String errorDescription = null;

    /**
     * constructs a service object with text data and context
     */
    public ServiceObject(String contract, String data, String context) {
        this.contract = contract;
        this.data = data;
        this.context = context;
    }

    /**
     * constructs a service object with XML data and context
     */
    public ServiceObject(String contract, XmlElement data, XmlElement context) {
        this.contract = contract;
        this.data = data;
        this.context = context;
    }

    /**
     * constructs a service object with error fields
     */
    public ServiceObject(String contract, String data, String context,
             String errorType, String errorCode, String errorDescription) {
        this(contract, data, context);
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getContract() {
        return contract;
    }

    public Serializable getData() {
        return data;
    }

    public Serializable getContext() {
        return context;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
