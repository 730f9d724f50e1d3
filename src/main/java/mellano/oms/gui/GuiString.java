/*
 * Stores one GUI text per string id and language and resolves texts for the session. Single
 * lookups check memory through Uti.isMem, then run the named query "GUIGetStringByStringId".
 * getAllStringByLanguageId loads a whole language: first through a named query, then through a
 * direct JDBC query that adds English layout strings with no row in that language.
 * strGetStringsByLanguageId turns that result into strings with the current strAtrs and caches it
 * per language. Failures are not thrown to callers: they push an IlMessage on the session message
 * stack and return null, ErrorCode.errorCN, EMPTY_LISTSET or an empty list.
 */
package mellano.oms.gui;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.XmlStaticWrapup;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.LanguageTP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Persistent entity for one GUI text in one language. Instances are found and created by a primary
 * key of the form "string_<id>_<language>". The class also keeps the static attribute-name lists
 * used to turn GUI objects into string arrays; a DAT file sets them through the static setters.
 */
public abstract class GuiString extends IlEntity implements Persistent, NonTransactional, XmlStaticWrapup {
    public static final String atch$GuiString$NoTransaction = "yes";
    public static final String atch$GuiString$PrimaryKey = "ObjName";

    /**
     * The four persistent fields are reached only through these abstract accessors; the ...Val
     * wrappers below call them and turn any exception into message 3009.
     */
    public abstract String getstringId();
    public abstract void setstringId(String value);
    public abstract String getlanguageId();
    public abstract void setlanguageId(String value);
    public abstract String getstringText();
    public abstract void setstringText(String value);
    public abstract BooleanValTP.BooleanVal getdownloadAtLogin();
    public abstract void setdownloadAtLogin(BooleanValTP.BooleanVal value);

    /**
     * Looks the entity up through the data manager by its full primary key, such as
     * "string_42_FR"; getAllStringByLanguageId treats a null result as not found and then calls
     * create.
     */
    public static IlEntity find(String member) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(GuiString.class, member);
    }

    /**
     * Creates a new entity under the given primary key; callers in this class then set the text,
     * language and string id on it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static IlEntity create(String member) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(GuiString.class, member);
    }
    /**
     * Each attribute list wraps a String-typed list, and every setter below refills the same list
     * in place, so a reference taken from a getter sees later updates.
     */
    public static List filterAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List bandAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List toolAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List apFilterAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List apLocateAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List orderFilterAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List orderLocateAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List searchCustomerAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List searchOrderAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List searchApAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List cacheAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List msgAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opCompletedAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opDeliveryAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opExceptionsAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opNotificationAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opOverdueAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opToDoByRoleAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opToDoByUserAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opUncommitedAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List pvTasksByCustomerAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List pvTasksByParentAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List pvSubOAsAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List pvTaskAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List displayFieldAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List strAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List tvNodeAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List tabAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List gridAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List groupAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List shortcutAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List toolAtrsForWeb = new ProtectableList(new TypedList(String.class), true);
    public static List opMyToDoAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opToDoByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opInDeliveryByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opInNotificationByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opUncommitedByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opOverdueByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opSupervisedByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opGeneralNotificationsByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opInExceptionByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List opCompletedByTeamAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List addressAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List searchGuiApAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List searchGuiOrderAtrs = new ProtectableList(new TypedList(String.class), true);
    public static List orderHistoryAtrs = new ProtectableList(new TypedList(String.class), true);
    /**
     * Unlike the attribute lists, this is a plain LinkedList, so its elements are not limited to
     * strings.
     */
    public static List apPricePlans = new LinkedList();
    public static final String atch$getAllStringByLanguageId$Signature = "mellano.oms.gui.GuiString[] getAllStringByLanguageId( java.lang.String)";
    public static final String atch$strGetStringsByLanguageId$Signature = "java.lang.String[] strGetStringsByLanguageId( java.lang.String)";
    public static List getapPricePlans(){
    	return apPricePlans;
    }
    /**
     * The held list is cleared before val is copied in, so val must be a different list: passing
     * the list returned by the getter leaves it empty, and a null val throws NullPointerException
     * after clearing. The same holds for every setter below.
     */
    public static void setapPricePlans(List val){
    	apPricePlans.clear();
    	apPricePlans.addAll(val);
    }
    /**
     * strGetStringsByLanguageId passes this list to UIservices.ObjArrayToStrArray when it converts
     * GuiString objects to strings.
     */
    public static List getstrAtrs(){
    	return strAtrs;
    }
    /**
     * Only languages not yet cached are converted with the new contents; string lists already
     * cached by strGetStringsByLanguageId are returned unchanged.
     */
    public static void setstrAtrs(List val){
    	strAtrs.clear();
    	strAtrs.addAll(val);
    }
    public static List getfilterAtrs(){
    	return filterAtrs;
    }
    public static void setfilterAtrs(List val){
    	filterAtrs.clear();
    	filterAtrs.addAll(val);
    }
    public static List getbandAtrs(){
    	return bandAtrs;
    }
    public static void setbandAtrs(List val){
    	bandAtrs.clear();
    	bandAtrs.addAll(val);
    }
    public static List gettoolAtrs(){
    	return toolAtrs;
    }
    public static void settoolAtrs(List val){
    	toolAtrs.clear();
    	toolAtrs.addAll(val);
    }
    public static List getapFilterAtrs(){
    	return apFilterAtrs;
    }
    public static void setapFilterAtrs(List val){
    	apFilterAtrs.clear();
    	apFilterAtrs.addAll(val);
    }
    public static List getapLocateAtrs(){
    	return apLocateAtrs;
    }
    public static void setapLocateAtrs(List val){
    	apLocateAtrs.clear();
    	apLocateAtrs.addAll(val);
    }
    public static List getorderFilterAtrs(){
    	return orderFilterAtrs;
    }
    public static void setorderFilterAtrs(List val){
    	orderFilterAtrs.clear();
    	orderFilterAtrs.addAll(val);
    }
    public static List getorderLocateAtrs(){
    	return orderLocateAtrs;
    }
    public static void setorderLocateAtrs(List val){
    	orderLocateAtrs.clear();
    	orderLocateAtrs.addAll(val);
    }
    public static List getsearchCustomerAtrs(){
    	return searchCustomerAtrs;
    }
    public static void setsearchCustomerAtrs(List val){
    	searchCustomerAtrs.clear();
    	searchCustomerAtrs.addAll(val);
    }
    public static List getsearchOrderAtrs(){
    	return searchOrderAtrs;
    }
    public static void setsearchOrderAtrs(List val){
    	searchOrderAtrs.clear();
    	searchOrderAtrs.addAll(val);
    }
    public static List getsearchApAtrs(){
    	return searchApAtrs;
    }
    public static void setsearchApAtrs(List val){
    	searchApAtrs.clear();
    	searchApAtrs.addAll(val);
    }
    public static List getcacheAtrs(){
    	return cacheAtrs;
    }
    public static void setcacheAtrs(List val){
    	cacheAtrs.clear();
    	cacheAtrs.addAll(val);
    }
    public static List getmsgAtrs(){
    	return msgAtrs;
    }
    public static void setmsgAtrs(List val){
    	msgAtrs.clear();
    	msgAtrs.addAll(val);
    }
    public static List getopCompletedAtrs(){
    	return opCompletedAtrs;
    }
    public static void setopCompletedAtrs(List val){
    	opCompletedAtrs.clear();
    	opCompletedAtrs.addAll(val);
    }
    public static List getopDeliveryAtrs(){
    	return opDeliveryAtrs;
    }
    public static void setopDeliveryAtrs(List val){
    	opDeliveryAtrs.clear();
    	opDeliveryAtrs.addAll(val);
    }
    public static List getopExceptionsAtrs(){
    	return opExceptionsAtrs;
    }
    public static void setopExceptionsAtrs(List val){
    	opExceptionsAtrs.clear();
    	opExceptionsAtrs.addAll(val);
    }
    public static List getopNotificationAtrs(){
    	return opNotificationAtrs;
    }
    public static void setopNotificationAtrs(List val){
    	opNotificationAtrs.clear();
    	opNotificationAtrs.addAll(val);
    }
    public static List getopOverdueAtrs(){
    	return opOverdueAtrs;
    }
    public static void setopOverdueAtrs(List val){
    	opOverdueAtrs.clear();
    	opOverdueAtrs.addAll(val);
    }
    public static List getopToDoByRoleAtrs(){
    	return opToDoByRoleAtrs;
    }
    public static void setopToDoByRoleAtrs(List val){
    	opToDoByRoleAtrs.clear();
    	opToDoByRoleAtrs.addAll(val);
    }
    public static List getopToDoByUserAtrs(){
    	return opToDoByUserAtrs;
    }
    public static void setopToDoByUserAtrs(List val){
    	opToDoByUserAtrs.clear();
    	opToDoByUserAtrs.addAll(val);
    }
    public static List getopUncommitedAtrs(){
    	return opUncommitedAtrs;
    }
    public static void setopUncommitedAtrs(List val){
    	opUncommitedAtrs.clear();
    	opUncommitedAtrs.addAll(val);
    }
    public static List getpvTasksByCustomerAtrs(){
    	return pvTasksByCustomerAtrs;
    }
    public static void setpvTasksByCustomerAtrs(List val){
    	pvTasksByCustomerAtrs.clear();
    	pvTasksByCustomerAtrs.addAll(val);
    }
    public static List getpvTasksByParentAtrs(){
    	return pvTasksByParentAtrs;
    }
    public static void setpvTasksByParentAtrs(List val){
    	pvTasksByParentAtrs.clear();
    	pvTasksByParentAtrs.addAll(val);
    }
    public static List getpvSubOAsAtrs(){
    	return pvSubOAsAtrs;
    }
    public static void setpvSubOAsAtrs(List val){
    	pvSubOAsAtrs.clear();
    	pvSubOAsAtrs.addAll(val);
    }
    public static List getpvTaskAtrs(){
    	return pvTaskAtrs;
    }
    public static void setpvTaskAtrs(List val){
    	pvTaskAtrs.clear();
    	pvTaskAtrs.addAll(val);
    }
    public static List getdisplayFieldAtrs(){
    	return displayFieldAtrs;
    }
    public static void setdisplayFieldAtrs(List val){
    	displayFieldAtrs.clear();
    	displayFieldAtrs.addAll(val);
    }
    public static List gettvNodeAtrs(){
    	return tvNodeAtrs;
    }
    public static void settvNodeAtrs(List val){
    	tvNodeAtrs.clear();
    	tvNodeAtrs.addAll(val);
    }
    public static List gettabAtrs(){
    	return tabAtrs;
    }
    public static void settabAtrs(List val){
    	tabAtrs.clear();
    	tabAtrs.addAll(val);
    }
    public static List getgridAtrs(){
    	return gridAtrs;
    }
    public static void setgridAtrs(List val){
    	gridAtrs.clear();
    	gridAtrs.addAll(val);
    }
    public static List getgroupAtrs(){
    	return groupAtrs;
    }
    public static void setgroupAtrs(List val){
    	groupAtrs.clear();
    	groupAtrs.addAll(val);
    }
    public static List getshortcutAtrs(){
    	return shortcutAtrs;
    }
    public static void setshortcutAtrs(List val){
    	shortcutAtrs.clear();
    	shortcutAtrs.addAll(val);
    }
    public static List gettoolAtrsForWeb(){
    	return toolAtrsForWeb;
    }
    public static void settoolAtrsForWeb(List val){
    	toolAtrsForWeb.clear();
    	toolAtrsForWeb.addAll(val);
    }
    public static List getopMyToDoAtrs(){
    	return opMyToDoAtrs;
    }
    public static void setopMyToDoAtrs(List val){
    	opMyToDoAtrs.clear();
    	opMyToDoAtrs.addAll(val);
    }
    public static List getopToDoByTeamAtrs(){
    	return opToDoByTeamAtrs;
    }
    public static void setopToDoByTeamAtrs(List val){
    	opToDoByTeamAtrs.clear();
    	opToDoByTeamAtrs.addAll(val);
    }
    public static List getopInDeliveryByTeamAtrs(){
    	return opInDeliveryByTeamAtrs;
    }
    public static void setopInDeliveryByTeamAtrs(List val){
    	opInDeliveryByTeamAtrs.clear();
    	opInDeliveryByTeamAtrs.addAll(val);
    }
    public static List getopInNotificationByTeamAtrs(){
    	return opInNotificationByTeamAtrs;
    }
    public static void setopInNotificationByTeamAtrs(List val){
    	opInNotificationByTeamAtrs.clear();
    	opInNotificationByTeamAtrs.addAll(val);
    }
    public static List getopUncommitedByTeamAtrs(){
    	return opUncommitedByTeamAtrs;
    }
    public static void setopUncommitedByTeamAtrs(List val){
    	opUncommitedByTeamAtrs.clear();
    	opUncommitedByTeamAtrs.addAll(val);
    }
    public static List getopOverdueByTeamAtrs(){
    	return opOverdueByTeamAtrs;
    }
    public static void setopOverdueByTeamAtrs(List val){
    	opOverdueByTeamAtrs.clear();
    	opOverdueByTeamAtrs.addAll(val);
    }
    public static List getopSupervisedByTeamAtrs(){
    	return opSupervisedByTeamAtrs;
    }
    public static void setopSupervisedByTeamAtrs(List val){
    	opSupervisedByTeamAtrs.clear();
    	opSupervisedByTeamAtrs.addAll(val);
    }
    public static List getopGeneralNotificationsByTeamAtrs(){
    	return opGeneralNotificationsByTeamAtrs;
    }
    public static void setopGeneralNotificationsByTeamAtrs(List val){
    	opGeneralNotificationsByTeamAtrs.clear();
    	opGeneralNotificationsByTeamAtrs.addAll(val);
    }
    public static List getopInExceptionByTeamAtrs(){
    	return opInExceptionByTeamAtrs;
    }
    public static void setopInExceptionByTeamAtrs(List val){
    	opInExceptionByTeamAtrs.clear();
    	opInExceptionByTeamAtrs.addAll(val);
    }
    public static List getopCompletedByTeamAtrs(){
    	return opCompletedByTeamAtrs;
    }
    public static void setopCompletedByTeamAtrs(List val){
    	opCompletedByTeamAtrs.clear();
    	opCompletedByTeamAtrs.addAll(val);
    }
    public static List getaddressAtrs(){
    	return addressAtrs;
    }
    public static void setaddressAtrs(List val){
    	addressAtrs.clear();
    	addressAtrs.addAll(val);
    }
    public static List getsearchGuiApAtrs(){
    	return searchGuiApAtrs;
    }
    public static void setsearchGuiApAtrs(List val){
    	searchGuiApAtrs.clear();
    	searchGuiApAtrs.addAll(val);
    }
    public static List getsearchGuiOrderAtrs(){
    	return searchGuiOrderAtrs;
    }
    public static void setsearchGuiOrderAtrs(List val){
    	searchGuiOrderAtrs.clear();
    	searchGuiOrderAtrs.addAll(val);
    }
    public static List getorderHistoryAtrs(){
    	return orderHistoryAtrs;
    }
    public static void setorderHistoryAtrs(List val){
    	orderHistoryAtrs.clear();
    	orderHistoryAtrs.addAll(val);
    }

    /**
     * Returns null both when the stored id is null and when the read fails; only the pushed
     * message 3009 tells the two apart.
     */
    public String getStringIdVal() {
        try {
            return getstringId();
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return null;
        }
    }
    /**
     * Reports the outcome as ErrorCode.successCN or ErrorCode.errorCN instead of throwing.
     */
    public ErrorCode setStringIdVal(String iNewval) {
        try {
            setstringId(iNewval);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * getStringByStringId, getStringByID and getStringLayoutByID read text through this wrapper,
     * so a failed read gives them null text rather than an exception.
     */
    public String getStringTextVal() {
        try {
            return getstringText();
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return null;
        }
    }
    /**
     * Same pattern as setStringIdVal: an exception becomes message 3009 and errorCN.
     */
    public ErrorCode setStringTextVal(String iNewval) {
        try {
            setstringText(iNewval);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * Returns null on failure, as the other getter wrappers do.
     */
    public String getLanguageIdVal() {
        try {
            return getlanguageId();
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return null;
        }
    }
    public ErrorCode setLanguageIdVal(String iNewval) {
        try {
            setlanguageId(iNewval);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * A null result may mean either an unset flag or a failed read.
     */
    public BooleanValTP.BooleanVal getDownloadAtLoginVal() {
        try {
            return getdownloadAtLogin();
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return null;
        }
    }
    public ErrorCode setDownloadAtLoginVal(BooleanValTP.BooleanVal iNewval) {
        try {
            setdownloadAtLogin(iNewval);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Runs the parameterless named query "GUIGetAllStrings" and fills a new list set with its
     * rows. Message 388 means the query could not be obtained, 387 that it failed to run, and 3009
     * wraps any exception; each case returns the shared EpiCollections.EMPTY_LISTSET.
     */
    public static ListSet getAllString() {
        // declare local variables
        IlMessageStack msgStack;
        ListSet objreadlist = null;
        IlQuery ilQuery = null;

        // start process
        try {
            msgStack = IlSession.getSession().getMESSAGE_STACKVal();
            objreadlist = new TypedListSet(Object.class);
            ilQuery = null;
            // The holder is an out parameter: getTheQuery stores the query it finds in
            // ilQueryH.value.
            IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
            if (IlQuery.getTheQuery("GUIGetAllStrings", ilQueryH) != ErrorCode.successCN) {
                ilQuery = ilQueryH.value;
                msgStack.push(388, new TypedList(String.class), null, null, null, null, 0);
                return EpiCollections.EMPTY_LISTSET;
            } else {
                ilQuery = ilQueryH.value;
            }
            // Rows go straight into objreadlist, which is returned only if execution reports
            // success.
            if (ilQuery.executeQuery(objreadlist) != ErrorCode.successCN) {
                msgStack.push(387, new TypedList(String.class), null, null, null, null, 0);
                return EpiCollections.EMPTY_LISTSET;
            }
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return EpiCollections.EMPTY_LISTSET;
        }
        return objreadlist;
    }

    /**
     * Returns null without any message when either argument is null. For id "42" and language "FR"
     * the key is "string_42_FR": memory is checked first, then the database. When neither has the
     * string, the result is the text "No translation for string 42 FR", not null.
     */
    public static String getStringByStringId(String iStringId, String iLanguageId) {

        GuiString objTempGuiString = null;
        String strText = null;
        String objName = null;

        // in case no string id is given, then quit
        if (iStringId == null) {
            return null;
        }
        // in case no language id is given, then quit
        if (iLanguageId == null) {
            return null;
        }

        objName = "string_" + iStringId + "_" + iLanguageId;
        // check if the string object is in memory
        objTempGuiString =  (GuiString) Uti.isMem("mellano.oms.gui.GuiString", objName);

        // The database is queried only on a memory miss, so a string already in memory is never
        // reread.
        if (objTempGuiString == null) {
            objTempGuiString =  getStringByIdAndLanguage(iStringId, iLanguageId);
        }

        if (objTempGuiString != null) {
            strText = objTempGuiString.getStringTextVal();
        } else {
            // This placeholder is returned as ordinary text, so callers cannot tell it from a real
            // translation by a null test.
            strText = "No translation for string " + iStringId + " " + iLanguageId;

        }

        return strText;

    }
    /**
     * Runs "GUIGetStringByStringId" with the string id and then the language as parameters, and
     * returns the first row. Further rows are ignored. An empty result returns null without a
     * message.
     */
    private static GuiString getStringByIdAndLanguage(String iStringId, String iLanguageId) {
        try {
            GuiString guiStringObj = null;
            IlQuery ilQuery = null;
            NativeQuery guiStringQuery = null;
            List objList = new TypedList(Object.class);
            IlSession session = IlSession.getSession();
            IlQueryHolder guiStringQueryH = new IlQueryHolder(guiStringQuery);
            // The return code is not checked; a missing query shows up as a null holder value,
            // which skips execution and leaves objList empty.
            IlQuery.getTheQuery("GUIGetStringByStringId", guiStringQueryH);
            // A query that is not a NativeQuery fails this cast; the catch turns that into message
            // 3009 and null.
            guiStringQuery = (NativeQuery) guiStringQueryH.value;
            if (guiStringQuery != null) {
                if (iStringId != null)
                    guiStringQuery.addParameter(iStringId);
                if (iLanguageId != null)
                    guiStringQuery.addParameter(iLanguageId);
                // Only a failed execution pushes message 1112; an empty but successful result is
                // handled below without a message.
                if (guiStringQuery.executeQuery(objList) != ErrorCode.successCN) {
                    session.getMESSAGE_STACKVal().push(1112, new TypedList(String.class), null, null, null, null, 0);
                    return null;
                }
            }
            if (objList.isEmpty()) {
                return null;
            }
            guiStringObj = (GuiString) objList.get(0);
            return guiStringObj;

        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return null;
        }
    }

    /**
     * Resolves the id in the session language from IlSession.getCorrectLanguage. On a memory miss
     * it delegates to getStringByStringId, so it returns the same placeholder text when no
     * translation exists. Null only comes from a null id, a failed read or an exception.
     */
    public static String getStringByID(String iStringID) {
        try {
            // in case no string id is given, then quit
            if (iStringID == null)
                return null;

            LanguageTP.Language mSessionLanguage = IlSession.getCorrectLanguage();

            // The language is turned into the key part with Utils.strCast, and getStringByStringId
            // receives that same string, so both lookups build the same key.
            String mObjectID = "string_" + Utils.strCast(iStringID) + "_"
                    + Utils.strCast(mSessionLanguage);
            GuiString mStringObject = (GuiString)  Uti.isMem("mellano.oms.gui.GuiString", Utils.strCast(mObjectID));
            String mStrText = null;

            if (mStringObject == null)
                mStrText = getStringByStringId(iStringID, Utils.strCast(mSessionLanguage));
            else
                mStrText = mStringObject.getStringTextVal();

            return mStrText;
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return null;
        }

    }
    /**
     * Like getStringByID, it first checks memory under the session-language key. On a miss it
     * reads the text in the default language of LanguageTP and creates a new entity to hold it.
     */
    public static String getStringLayoutByID(String iStringID) {
        try {
            // in case no string id is given, then quit
            if (iStringID == null)
                return null;

            LanguageTP.Language mSessionLanguage = IlSession.getCorrectLanguage();
            String mObjectID = "string_" + Utils.strCast(iStringID) + "_"
                    + Utils.strCast(mSessionLanguage);
            GuiString mStringObject = (GuiString) Uti.isMem("mellano.oms.gui.GuiString", Utils.strCast(mObjectID));

            String mStrText = null;

            if (mStringObject == null) {
            	// The session language is replaced here, so the lookup below uses the default
            	// language, not the session language.
            	mSessionLanguage = (LanguageTP.Language) LanguageTP.def.getDefaultValue();
                mStrText = getStringByStringId(iStringID, Utils.strCast(mSessionLanguage));
                // The key was built before the language was replaced, so it keeps the session
                // language while languageId gets the default language code. The stored text may be
                // the "No translation" placeholder.
                mStringObject = (GuiString) create(mObjectID);
                mStringObject.setstringText(mStrText);
                mStringObject.setlanguageId(mSessionLanguage.getCode());
                mStringObject.setstringId(iStringID);
            } else {
                mStrText = mStringObject.getStringTextVal();
            }

            return mStrText;
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return null;
        }

    }

    /**
     * Loads every string for one language in two stages. The named query
     * "GUIgetAllStringByLanguageId" runs first, with the language and then TRUE as parameters. The
     * JDBC stage then adds English layout strings that have no row in that language. Any failure
     * in either stage discards the rows already read and returns EpiCollections.EMPTY_LISTSET.
     */
    public static ListSet getAllStringByLanguageId(String iLanguageId) {

        IlMessageStack msgStack;
        IlQuery ilQuery = null;
        ListSet objreadlist = null;
        IlMessage msg;
        Statement stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        // The JDBC stage below likewise selects only rows with DOWNLOADATLOGIN = '1'.
        BooleanValTP.BooleanVal loadAtLogin = BooleanValTP.TRUE;

        try {
            msgStack = IlSession.getSession().getMESSAGE_STACKVal();
            ilQuery = null;

            objreadlist = new TypedListSet(Object.class);
            IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
            // Message 1111 means the query could not be obtained, 1113 that a parameter was
            // rejected, and 1112 that execution failed.
            if (IlQuery.getTheQuery("GUIgetAllStringByLanguageId", ilQueryH) != ErrorCode.successCN) {
                ilQuery = ilQueryH.value;
                msg = new IlMessage(1111);
                msgStack.push(msg);
                return EpiCollections.EMPTY_LISTSET;
            }
            ilQuery = ilQueryH.value;

            if (ilQuery.addParameter(iLanguageId) != ErrorCode.successCN) {
                msg = new IlMessage(1113);
                msgStack.push(msg);
                return EpiCollections.EMPTY_LISTSET;
            }

            // Parameters are added in order, language first and then the login flag, and each
            // addition is checked before the query runs.
            if (ilQuery.addParameter(loadAtLogin) != ErrorCode.successCN) {
                msg = new IlMessage(1113);
                msgStack.push(msg);
                return EpiCollections.EMPTY_LISTSET;
            }
            if (ilQuery.executeQuery(objreadlist) != ErrorCode.successCN) {
                msg = new IlMessage(1112);
                msgStack.push(msg);
                return EpiCollections.EMPTY_LISTSET;
            }
            // Add the English layout strings that have no translation in the requested language
            try {
                // This stage uses its own connection from DbUtil, not the named-query framework,
                // and the finally block below always releases it.
                conn = DbUtil.getConnection();
                String sql = new String(guiSqlLayoutStmt);
                StringHolder h = new StringHolder(sql);
                // Replaces the quoted placeholder so the language is bound as a parameter rather
                // than written into the SQL. "LANGUAGE_ID = '%s'" becomes "LANGUAGE_ID = ?", so
                // setString(1, ...) fills it. The 'EN' and '1' literals do not match and are kept.
                Utils.replaceAll(h, "'%s'", "?");
                sql = h.value;
                PreparedStatement pstmt = conn.prepareStatement(sql);
                // Keeping the prepared statement in stmt lets the finally block close it.
                stmt = pstmt;
                pstmt.setString(1, iLanguageId);
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    String strLayoutText = rs.getString(2); //string text
                    // STR_ID is read as an int to build the key and again as a string for
                    // stringId. For id 42 and language "FR", 42 + "_" + "FR" gives "42_FR", and
                    // the key is "string_42_FR".
                    int iLayoutID = rs.getInt(1); //string id
                    GuiString guiObj = (GuiString) find("string_"
                            + String.valueOf(iLayoutID + "_" + iLanguageId));
                    // An entity already under that key is added as it is, and its text is not
                    // replaced. Only a new entity gets the English text, stored under the
                    // requested language.
                    if (guiObj == null) {
                        guiObj = (GuiString) create("string_" + String.valueOf(iLayoutID + "_" + iLanguageId));
                        guiObj.setstringText(strLayoutText);
                        guiObj.setlanguageId(iLanguageId);
                        guiObj.setstringId(rs.getString(1));
                    }
                    objreadlist.add(guiObj);
                }
            } catch (Exception ex) {
                IlMessage nestedMsg = new IlMessage(3009, ex, true);
                IlSession.getSession().getMessageStack().push(nestedMsg);
                return EpiCollections.EMPTY_LISTSET;
            } finally {
                Exception jClose = null;
                try {
                    if (null != rs) {
                        rs.close();
                    }
                } catch (Exception sqle) {
                    jClose = sqle;
                }
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception sqle) {
                    jClose = sqle;
                }
                // Closing in the inner finally means the connection is closed even when
                // cleanupConnection throws. A failed close pushes message 1000507 but does not
                // change the result.
                if (conn != null) {
                    try {
                        AppServerInfoFactory.get().cleanupConnection(conn);
                    } finally {
                        try {
                            conn.close();
                        } catch (SQLException sqle) {
                            IlMessage nestedMsg = new IlMessage(1000507, "Connection", sqle, true);
                            IlSession.getSession().getMessageStack().push(nestedMsg);
                        }
                    }
                }
                // Raised only after the connection is released. The outer catch turns it into
                // message 3009 and an empty result, even when every query succeeded.
                if (jClose != null) {
                    throw new AssertionException("Unable to close JDBC Statement");
                }
            }
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            return EpiCollections.EMPTY_LISTSET;
        }
        return objreadlist;
    }
    /**
     * Returns the string form of a language's GUI strings and caches it under
     * "GUIOBJECTS_CACHE_STRINGS_" plus the language. Later calls for that language reuse the
     * cached list, so changes to strAtrs or to the database after the first call do not show until
     * the cache entry changes.
     */
    public static List strGetStringsByLanguageId(String iLanguageId) {
        
        List strGuiString = new TypedList(String.class);
        List objGuiString = null;
        boolean retVal = false; 
        try {
        	ListHolder strGuiStringH = new ListHolder(strGuiString);
            // A false return is treated as a miss, and the list is then rebuilt from the database.
            retVal = ObjectsCache.getObjectByKey("GUIOBJECTS_CACHE_STRINGS_" + Utils.strCast(iLanguageId), strGuiStringH);
            // On a hit, the cached list is returned inside a new ProtectableList wrapper; on a
            // miss, this wrapper is replaced below.
            strGuiString = new ProtectableList(strGuiStringH.value);
            if (retVal == false)
            {
                // getAllStringByLanguageId returns EMPTY_LISTSET on any failure. That empty result
                // is converted but not cached below, so a later call for the language queries
                // again.
                ListSet allStrings = getAllStringByLanguageId(iLanguageId);
                objGuiString = new ProtectableListSet(allStrings);
                
                // The current strAtrs contents decide which attributes of each GuiString become
                // strings, and the converted list is what gets cached.
                strGuiString = new ProtectableList(UIservices.ObjArrayToStrArray(objGuiString, strAtrs));
                
                // add str text to cached objects
                if (allStrings != EpiCollections.EMPTY_LISTSET)
                    ObjectsCache.addObjectToCache("GUIOBJECTS_CACHE_STRINGS_" + Utils.strCast(iLanguageId), strGuiString);
            }
            return strGuiString;
        } catch (Exception ex) {
            IlMessage nestedMsg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(nestedMsg);
            // Collections.EMPTY_LIST is immutable, so callers must not add to the result on this
            // path.
            return Collections.EMPTY_LIST;
        }
    }

    // English layout strings downloaded at login that lack a translation in the language put in place of '%s'
    public final static String guiSqlLayoutStmt =
    "SELECT STR_ID,STR_TEXT FROM TBGUI_STRING s WHERE LANGUAGE_ID = 'EN' AND STYLE_LAYOUT = '1' AND DOWNLOADATLOGIN = '1' AND NOT EXISTS (SELECT 1 FROM TBGUI_STRING WHERE s.STR_ID=STR_ID and LANGUAGE_ID = '%s' )";

}
