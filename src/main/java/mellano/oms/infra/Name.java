/*
 * Stores one name per language for a business object in two parallel lists, languages and
 * namesList, where the name at index i belongs to the language at index i. The data manager keeps
 * these objects: find and create go through DataManagerFactory by primary key, and the list
 * accessors are abstract. addName and getName first locate the language's index, then read,
 * replace or append the matching name. The overloads without a language use the session's current
 * language. Errors are not thrown; they are pushed as message 3009 onto the session message stack,
 * and the getters then return null.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.IdGen;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.io.Serializable;
import java.util.List;

public abstract class Name implements BusinessObject, NonTransactional, Serializable {
    /**
     * Metadata strings naming the primary key attribute and the element types of the two lists.
     */
    public static final String atch$Name$PrimaryKey = "ObjName";
    public static final String atch$languages$ElementType = "mellano.oms.infra.domains.LanguageCodeTP$LanguageCode";
    public static final String atch$namesList$ElementType = "java.lang.String";
    public abstract String getObjName();
    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
    public static Name find(String pk) {
        return (Name)DataManagerFactory.get().findByPrimaryKey(Name.class, pk);
    }
    public static Name create(String pk) throws DataManagerException {
        return (Name)DataManagerFactory.get().create(Name.class, pk);
    }
    protected abstract List getlanguages();
    protected abstract void setlanguages(List languages);
    protected abstract boolean addlanguages(LanguageCodeTP.LanguageCode language);
    protected abstract List getnamesList();
    protected abstract void setnamesList(List names);
    protected abstract boolean addnamesList(String name);
    protected abstract String setnamesList(int index,
                                           String name);
    /**
     * Creates a Name with a unique generated key; on failure it pushes message 3009 and returns
     * null.
     */
    public static Name New() {
        try {
            return Name.create(IdGen.uniqueId());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    public void addName(LanguageCodeTP.LanguageCode language,
                        String name) {
        try {
            int i = getIndex(language);
            // If namesList is too short for the index, the name is appended instead of set; with
            // index 2 and two names, 2 + 1 > 2, so it becomes the third element.
            if (i >= 0) {
                if (i + 1 > getnamesList().size())
                    this.addnamesList(name);
                else
                    this.setnamesList(i, name);
            } else {
                // A new language is appended to both lists together, which keeps them aligned by
                // index.
                this.addlanguages(language);
                this.addnamesList(name);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public void addName(String name) {
        try {
            LanguageCodeTP.LanguageCode language =
                IlSession.getSession().getLanguageCodeVal();
            addName(language, name);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public String getName(LanguageCodeTP.LanguageCode language) {
        try {
            int i = getIndex(language);
            // A negative index means the language is not in the list, so there is no name.
            if (i < 0)
                return null;
            else
                return (String)this.getnamesList().get(i);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;

    }
    public String getName() {
        try {
            LanguageCodeTP.LanguageCode language =
                IlSession.getSession().getLanguageCodeVal();
            return getName(language);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;

    }
    /**
     * indexOf gives -1 for an absent language; the initial unknownIntCN is returned only when
     * reading the list throws.
     */
    private int getIndex(mellano.oms.infra.domains.LanguageCodeTP.LanguageCode language) {
        int index = Uti.unknownIntCN;
        try {
            List languageList = this.getlanguages();
            index = languageList.indexOf(language);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return index;
    }
}
