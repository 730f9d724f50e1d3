/*
 * Serializable result of a hub proxy request. It holds the reply both as text and as an object,
 * along with an error type, code and message, and an error type of SUCCESS marks a successful
 * reply.
 */
package mellano.oms.hubproxy;

import java.io.Serializable;

public class ReplyData implements Serializable
{
  public static final String successCN = "SUCCESS";
  public String replyData;
  public Serializable replyDataObject;
  /**
   * Defaults to SUCCESS so that the no-argument constructor also yields a success reply.
   */
  public String errorType = successCN;
  public String errorCode;
  public String errorMessage;


  public ReplyData()
  {
  }


    public ReplyData(String i_replyData, String i_errorType, String i_errorCode, String i_errorMessage)
    {
        replyData = i_replyData;
        // The text form is also stored as the object form, so either field can be read.
        replyDataObject = i_replyData;

        // A null error type is treated as success; each constructor keeps this rule.
        if(i_errorType == null)
            errorType = successCN;
        else
            errorType = i_errorType;

        errorCode = i_errorCode;
        errorMessage = i_errorMessage;
    }


    public ReplyData(Serializable i_replyDataObject,
                     String i_errorType,
                     String i_errorCode,
                     String i_errorMessage)
    {
        replyDataObject = i_replyDataObject;

        // The text field is set only when the object is a String; otherwise replyData stays null.
        if(replyDataObject instanceof String)
            replyData = (String) i_replyDataObject;

        if (i_errorType == null)
            errorType = successCN;
        else
            errorType = i_errorType;

        errorCode = i_errorCode;
        errorMessage = i_errorMessage;
    }


    public ReplyData(String i_replyData,
                     Serializable i_replyDataObject,
                     String i_errorType,
                     String i_errorCode,
                     String i_errorMessage)
    {
        // Both forms are stored as given, with no check that they match.
        replyData = i_replyData;
        replyDataObject = i_replyDataObject;

        if(i_errorType == null)
            errorType = successCN;
        else
            errorType = i_errorType;

        errorCode = i_errorCode;
        errorMessage = i_errorMessage;
    }


    public String toString()
    {
        // Success shows only the reply data; any other error type shows the error type, code and
        // message but not the data.
        if( errorType.equals(successCN) )
            return "Reply data: " + replyData;
        else
            return "Error type: " + errorType + "\n" +
                    "Error code: " + errorCode  + "\n" +
                    "Error message: " + errorMessage;
    }

}
