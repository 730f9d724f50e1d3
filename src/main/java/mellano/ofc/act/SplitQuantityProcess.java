/*
 * Drives an activity that splits a quantity process object. load turns each child process object
 * into a display row, optionally builds its step display from the parent's quantity groups,
 * pre-selects rows by step-name group and orders them by sequence number. check then validates the
 * user's selection against the parent's quantity, and save passes the process objects of the
 * selected rows to QuantityManager for the split. The caller's row list is the shared state: load
 * fills and reorders it in place, and check and save read it. Each method catches exceptions,
 * pushes message 3009 on the session message stack and returns a failure value instead of
 * throwing.
 */
package mellano.ofc.act;

import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.QuantityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SplitQuantityProcess{

    /**
     * Pre-selects rows by sorting them into two groups with the same step names. Rows matching the
     * first row form the original group and are unselected. Rows matching the first row that
     * differs from it form the new group and are selected. If both groups exist and the original
     * group is smaller, every selection is inverted so the smaller group ends up selected. For
     * example, 1 original and 3 new rows end with only the original row selected, while a 2 to 2
     * tie keeps the new group selected.
     */
    public ErrorCode setAutomaticRecommendation(List activityDispSet) {
try{        
		if (activityDispSet.isEmpty()) {
                        
                        // An empty list has nothing to recommend, so message 129 is pushed and the
                        // call fails.
                        IlMessage msg = new IlMessage(129);
                        IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} else {
			boolean flag = false;
                        int numOfOrig = 0;
                        int numOfNew = 0;
                        DispInquantityProcess firstDisp = null;
                        DispInquantityProcess secondDisp = null;
		
			Iterator dispIt = activityDispSet.iterator();
			while (dispIt.hasNext()) {
                       DispInquantityProcess ds = (DispInquantityProcess)dispIt.next();
                                
                      
                                if( firstDisp == null)
                                { 
                                    firstDisp = ds;
                                    ds.setIsSelectedVal(false);
                                    numOfOrig++;
                                }
                                else if(compare(firstDisp,ds))
                                {
                                        ds.setIsSelectedVal(false);
                                        numOfOrig++;
                                }
                                else if (secondDisp == null)
                                {
                                    secondDisp = ds;
                                    ds.setIsSelectedVal(true);
                                    numOfNew++;
                                }
                                else if (compare(secondDisp,ds))
                                {
                                    ds.setIsSelectedVal(true);
                                    numOfNew++;
                                }
                                else{
                                    // A row matching neither group keeps whatever selection it
                                    // already had. Once this flag is set, the counts are ignored
                                    // and no inversion happens.
                                    flag = true;
                                }
			}
			
			if (flag){
				return ErrorCode.successCN;
			}
                        else if (secondDisp == null){
				return ErrorCode.successCN;
			}
			else{
			
					if (numOfOrig < numOfNew) {
						Iterator selIt = activityDispSet.iterator();
						while (selIt.hasNext()) {
                                                        DispInquantityProcess di = (DispInquantityProcess)selIt.next();
                                                        if (di.getIsSelectedVal()) {
								di.setIsSelectedVal(false);
							} else {
								di.setIsSelectedVal(true);
							}
						}
					}
					
				}
			}
		return ErrorCode.successCN;
               }

        	catch(Exception e){
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;}
	}

/**
 * Treats two rows as equal when they hold the same number of step names and every name of d1
 * occurs somewhere in d2. Names are not matched one to one, so [a, a] and [a, b] compare equal.
 * Any exception, such as a null name, yields false.
 */
public static boolean compare(DispInquantityProcess d1, DispInquantityProcess d2){
    try{ 
      int numOfBase = d1.getStepNamesVal().size();
      // A size equal to the unknown-int marker is counted as zero.
      if( numOfBase == Uti.unknownIntCN)
      {
          numOfBase = 0;
      }
      int numOfNew = d2.getStepNamesVal().size();
      if( numOfNew == Uti.unknownIntCN)
      {
          numOfNew = 0;
      }
    	Iterator baseIt;
    	List baseNames;
    	List newNames;
    	
     if( numOfBase != numOfNew)
    	 return false;
    	 
      baseNames = d1.getStepNamesVal();
      newNames = d2.getStepNamesVal();
      boolean flag;

      	baseIt = baseNames.iterator();
      	while(baseIt.hasNext()){
    		String baseName = (String)baseIt.next();
    		flag = false;
    		Iterator newIt = newNames.iterator();
    		while(newIt.hasNext()){
    			
    			String newName = (String)newIt.next();
    			if( baseName.compareTo(newName) == 0)
    				flag = true;
    				
    		}
    		if (!flag)
    			return false;
    	}

    return true;
}

catch(Exception e){
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;}
}


/**
 * Reads the quantity groups from the parent of iqPO and lets the row build its step display from
 * them.
 */
public static ErrorCode buildStepsDisplay(ProcessObject iqPO,
							DispInquantityProcess disp) {
	try{ 
	  ProcessObject qProcessObject = (ProcessObject)iqPO.getParent();
      List groups = qProcessObject.getQuantityGroups();
      return disp.buildStepsDisplay(groups);

	}

	catch(Exception e){
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;}
	
	}


/**
 * Sorts a copy by ascending sequence number, then clears and refills the given list so any holder
 * of that list sees the new order. Collections.sort is stable, so rows with equal numbers keep
 * their relative order.
 */
public ErrorCode sortDispsByIndex(List activityDispSet){
           	try { final List disps = new ArrayList(activityDispSet);
           	            
           	            Collections.sort(disps, new Comparator() {
    			public int compare(Object o1, Object o2) {
    				return compareByIndex((DispInquantityProcess) o1,
                                          (DispInquantityProcess) o2);
    			}
    		});
    		activityDispSet.clear();
    		activityDispSet.addAll(disps);
    		
    		return ErrorCode.successCN; 
    		}
    			catch(Exception e){
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;}
    		}

/**
 * Returns -1, 0 or 1 by sequence number. On an exception it pushes message 3009 and returns
 * Uti.unknownIntCN to the sort.
 */
private static int compareByIndex(DispInquantityProcess obj1,
                                      DispInquantityProcess obj2) {
    	try{         
    		
    		int num1 = Uti.unknownIntCN;
    		int num2 = Uti.unknownIntCN;
    		
    		num1 = obj1.getSeqNumVal();
    		num2 = obj2.getSeqNumVal();
    		if (num1 == num2)
    			return 0;
    		if (num1 < num2)
    			return -1;
    	
    		return 1;
    			
    	}
    		catch(Exception e){
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return Uti.unknownIntCN;
            }
    }

/**
 * Accepts the selection only if at least one row is selected and the number of selected rows
 * differs from the quantity of qProcessObject; otherwise it pushes message 490 or 727 and fails.
 * With a quantity of 4, selecting 0 or 4 rows fails and selecting 1 to 3 rows passes.
 */
public ErrorCode check(List activityDispSet, ProcessObject qProcessObject){
    
    
    int countInQuantity = 0;
    
    try{    
    Iterator it = activityDispSet.iterator();
    while(it.hasNext()){
        DispInquantityProcess inq = (DispInquantityProcess)it.next();
            
            if(inq.getIsSelectedVal())
            {
                countInQuantity++;
            }
    }
    
    if (countInQuantity == 0){
        IlMessage msg = new IlMessage(490, "Selection Indicator");
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
	else if(countInQuantity == qProcessObject.getQuantity()) {
		IlMessage msg = new IlMessage(727, "Selection Indicator");
        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	else{
        return ErrorCode.successCN;
    }
    }
    catch(Exception e){
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;}
}

/**
 * Appends one row per child process object to activityDispSet, so rows added before a failure stay
 * in the list. A child whose row cannot be found makes the call fail without pushing a message.
 * Step displays and the automatic recommendation are built only when the parent has quantity
 * groups, and the result of the sort is not checked. On success promptForm is set to true.
 */
public ErrorCode load(ProcessObject qProcessObject,
                          Class dispClass, List activityDispSet,BooleanHolder promptForm) {
    try{              
           List inQuantityChilds =  qProcessObject.getChildProcessObjects();
    // Without children there is nothing to split, so message 490 is pushed.
    if(inQuantityChilds.isEmpty()){
                IlMessage msg = new IlMessage(490, "Quantity childs");
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
    }
    
    List aLQTGroup = qProcessObject.getQuantityGroups();
    
    Iterator itg = inQuantityChilds.iterator();
    while( itg.hasNext())
    {
        ProcessObject iqPO = (ProcessObject)itg.next();
        DispInquantityProcess disp =
		                      DispInquantityProcess.getDispById(iqPO.getId(), dispClass);
        if (disp == null) {
                                      
	                           return ErrorCode.errorCN;
        }
        if (! aLQTGroup.isEmpty() && disp.buildStepsDisplay(aLQTGroup) != ErrorCode.successCN)     
	                  return ErrorCode.errorCN;
        
        activityDispSet.add(disp);
    }
    
    if(! aLQTGroup.isEmpty() && setAutomaticRecommendation(activityDispSet) != ErrorCode.successCN){
        return ErrorCode.errorCN;
    }
    
    sortDispsByIndex(activityDispSet);
    promptForm.value = true;
    return ErrorCode.successCN;               
        }

        	catch(Exception e){
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;}
    	}

/**
 * Collects the process objects of the selected rows through ActivityManager and asks
 * QuantityManager to split them, mapping its result onto oCompletionStatus. If an exception is
 * thrown, the completion status is left unchanged and only message 3009 is pushed.
 */
public ErrorCode save(List activityDispSet,ActivityCompletionStatusHolder oCompletionStatus) {
    try{              
    List selectedPOs = new ArrayList();
    ActivityManager mgr = ActivityManager.getInstance();
    ProcessObject po;
    DispInquantityProcess inDisp;
    
				Iterator inDispIt = activityDispSet.iterator();
        		while(inDispIt.hasNext()) {
        			inDisp = (DispInquantityProcess) inDispIt.next();
        			if (inDisp.getIsSelectedVal()){
        				po = mgr.getProcessObject(inDisp.getProcessObjectIdVal());
            			selectedPOs.add(po);
        			}
        		}
        		ErrorCode status = QuantityManager.getInstance().splitQuantityProcessObject(selectedPOs);
        		if (status != ErrorCode.successCN) {
        			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
        			return ErrorCode.errorCN;
        		}
        		oCompletionStatus.value = ActivityCompletionStatusTP.Success;
        	return ErrorCode.successCN;
        }
        catch(Exception e){
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;}
        	
}


}
