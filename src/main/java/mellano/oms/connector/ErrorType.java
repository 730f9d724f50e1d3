/*
 * Defines a fixed set of twelve error categories as singleton instances, each with a display name
 * and an integer code from 0 to 11, in the manner of a type-safe enum. Instances are looked up by
 * name or by code, and getObjects hands out a copy of the table. Deserialization maps each object
 * read back to the shared instance with the same code, so identity comparisons keep working.
 */
package mellano.oms.connector;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class ErrorType implements Serializable, mellano.epi.reflect.Enum {

	/**
	 * Public and final; this is the code that valueOf(int) and readResolve rely on.
	 */
	public final int value;
	private final String name;

	private ErrorType(String name, int value){
		this.value = value;
		this.name = name;
	}

	public String toString(){
		return name;
	}

	/**
	 * The locale is ignored and the plain name is returned.
	 */
	public String toString(Locale l) {
		return name;
	}

	/**
	 * Searches objects linearly for an exact, case-sensitive name: "SQL" gives SQLCN, while "sql"
	 * or null matches nothing and throws NoSuchElementException.
	 */
	public static ErrorType valueOf(String s){
		int num = objects.length;
		for(int i = 0; i < num; i++)
			if(objects[i].name.equals(s))
				return objects[i];
		throw new NoSuchElementException("ErrorType.valueOf " + s);
	}

	public static ErrorType valueOf(String s, Locale l) {
		return valueOf(s);
	}

	/**
	 * Maps a code to its shared instance; any code outside 0 to 11 throws NoSuchElementException.
	 */
	public static ErrorType valueOf(int val){
		switch(val){
			case SUCCESSEnumValCN : return SUCCESSCN;
			case CONNECTIONEnumValCN : return CONNECTIONCN;
			case DATABASEEnumValCN : return DATABASECN;
			case FUNCTIONEnumValCN : return FUNCTIONCN;
			case GENERALEnumValCN : return GENERALCN;
			case IMPLEMENTATIONEnumValCN : return IMPLEMENTATIONCN;
			case IOEnumValCN : return IOCN;
			case METADATAEnumValCN : return METADATACN;
			case SECURITYEnumValCN : return SECURITYCN;
			case SQLEnumValCN : return SQLCN;
			case TECHNICALEnumValCN : return TECHNICALCN;
			case REMOTEEnumValCN : return REMOTECN;
				default : throw new NoSuchElementException("ErrorType.valueOf " + val);
		}
	}

	/**
	 * Returns a new array so that callers cannot replace entries in the shared table.
	 */
	public static  final ErrorType[] getObjects(){
		ErrorType[] retVal = new ErrorType[objects.length];
		for(int i=0; i<objects.length; i++) retVal[i] = objects[i];
		return retVal;
	}

	public int getValue(){ return value; }

	/**
	 * Replaces a freshly deserialized object with the shared instance for its code, so that a
	 * deserialized SQL category is == SQLCN.
	 */
	private Object readResolve() throws ObjectStreamException {
		return valueOf(value);
	}

	public static final int SUCCESSEnumValCN = 0;
	public static final int CONNECTIONEnumValCN = 1;
	public static final int DATABASEEnumValCN = 2;
	public static final int FUNCTIONEnumValCN = 3;
	public static final int GENERALEnumValCN = 4;
	public static final int IMPLEMENTATIONEnumValCN = 5;
	public static final int IOEnumValCN = 6;
	public static final int METADATAEnumValCN = 7;
	public static final int SECURITYEnumValCN = 8;
	public static final int SQLEnumValCN = 9;
	public static final int TECHNICALEnumValCN = 10;
	public static final int REMOTEEnumValCN = 11;

	public static final ErrorType SUCCESSCN = new ErrorType("SUCCESS", SUCCESSEnumValCN);
	public static final ErrorType CONNECTIONCN = new ErrorType("CONNECTION", CONNECTIONEnumValCN);
	public static final ErrorType DATABASECN = new ErrorType("DATABASE", DATABASEEnumValCN);
	public static final ErrorType FUNCTIONCN = new ErrorType("FUNCTION", FUNCTIONEnumValCN);
	public static final ErrorType GENERALCN = new ErrorType("GENERAL", GENERALEnumValCN);
	public static final ErrorType IMPLEMENTATIONCN = new ErrorType("IMPLEMENTATION", IMPLEMENTATIONEnumValCN);
	public static final ErrorType IOCN = new ErrorType("IO", IOEnumValCN);
	public static final ErrorType METADATACN = new ErrorType("METADATA", METADATAEnumValCN);
	public static final ErrorType SECURITYCN = new ErrorType("SECURITY", SECURITYEnumValCN);
	public static final ErrorType SQLCN = new ErrorType("SQL", SQLEnumValCN);
	public static final ErrorType TECHNICALCN = new ErrorType("TECHNICAL", TECHNICALEnumValCN);
	public static final ErrorType REMOTECN = new ErrorType("REMOTE", REMOTEEnumValCN);

	/**
	 * init fills this array in code order, so objects[i].value equals i. The static block must
	 * stay after the instance constants: static initializers run in textual order, and moving it
	 * earlier would store nulls.
	 */
	private static final ErrorType[] objects = new ErrorType[12];
	static {init();}
	private static void init(){
		int i = -1;
		objects[++i] = SUCCESSCN;
		objects[++i] = CONNECTIONCN;
		objects[++i] = DATABASECN;
		objects[++i] = FUNCTIONCN;
		objects[++i] = GENERALCN;
		objects[++i] = IMPLEMENTATIONCN;
		objects[++i] = IOCN;
		objects[++i] = METADATACN;
		objects[++i] = SECURITYCN;
		objects[++i] = SQLCN;
		objects[++i] = TECHNICALCN;
		objects[++i] = REMOTECN;
		}
	}
