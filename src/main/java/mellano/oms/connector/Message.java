package mellano.oms.connector;

public class Message {

   private String message;
   private int    severity;
   private int    indent;

   public static final int ERROR       = 0;
   public static final int WARNING     = 1;
   public static final int INFO        = 2;
   public static final int DEBUG       = 3;

   // Parameter for how to (whether to) display the message number
   public static final int NONUM       = 0;   // Don't display the message number
   public static final int START       = 1;   // Start new number
   public static final int STAY        = 2;   // Update message using current number
   public static final int STOP        = 3;   // Write the message and reset message number to zero
   public static final int ENTER       = 4;
   public static final int EXIT        = 5;


    public Message(int i_severity, int i_indent, String i_message)
   {
      severity = i_severity;
      indent = i_indent;
      message = i_message;
   }

    public Message(int i_indent, String i_message)
    {
        indent = i_indent;
        message = i_message;
        severity = Message.INFO;
    }
   
   public String getMessage(){
   	   return message;
   }
   
   public int getSeverity(){
   	   return severity;
   }
   
   public int getIndent(){
   	   return indent;
   }
   

}
