package mellano.oms.connector;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class LogSeverity implements Serializable,mellano.epi.reflect.Enum{
	//exposed unmodifiable instance-fields
	final public int value;

	//private unmodifiable instance-fields
	private final String name;

	//public unincrementable static-fields
	//values
	public static final int errorEnumValCN=0;
	public static final int warningEnumValCN=1;
	public static final int infoEnumValCN=2;
	public static final int debugEnumValCN=3;

	//private unincrementable static-fields
	private static final LogSeverity[] objects =new LogSeverity[4];

	//Enum values 
	public static final LogSeverity errorCN= new LogSeverity("error",errorEnumValCN);
	public static final LogSeverity warningCN= new LogSeverity("warning",warningEnumValCN);
	public static final LogSeverity infoCN= new LogSeverity("info",infoEnumValCN);
	public static final LogSeverity debugCN= new LogSeverity("debug",debugEnumValCN);
 
	static{
		init();
	}

	private static void init(){

		int i=-1;
		objects[++i]=errorCN;
		objects[++i]=warningCN;
		objects[++i]=infoCN;
		objects[++i]=debugCN;
	}

	private LogSeverity(String name,int value){
		this.value=value;
		this.name=name;
	}

	public String toString(){
		return name;
	}

	/**
	 * returns an Enum value matching the given string value
	 * @param s the name of the value
	 * @return LogSeverity
	 * @throws NoSuchElementException if none found matching
	 */
	public static LogSeverity valueOf(String s){
		int num = objects.length;
		for(int i = 0; i < num; i++){
			if(objects[i].name.equals(s)){
				return objects[i];
			}
		}
		throw new NoSuchElementException("LogSeverity.valueOf "+s);
	} // valueOf( String name )

	/**
	 * returns an Enum value matching the given int value
	 * @param val the int value
	 * @return LogSeverity
	 * @throws NoSuchElementException if none found matching
	 */
	public static LogSeverity valueOf(int val){
		switch(val){
			case errorEnumValCN:  return errorCN;
			case warningEnumValCN:  return warningCN;
			case infoEnumValCN:  return infoCN;
			case debugEnumValCN:  return debugCN;
			default: 
				throw new NoSuchElementException("LogSeverity.valueOf "+val);
		}
	}

	public static final LogSeverity[] getObjects(){
		LogSeverity[] retVal = new LogSeverity[objects.length];
		for (int i=0;i<objects.length;i++){
			retVal[i]=objects[i];
		}
		return retVal;
	}

	//Enum interface implementation
	public int getValue(){
		return value;
	}

	private Object readResolve() throws ObjectStreamException{
		return valueOf(this.value);
	}


} // LogSeverity class
