/*
 * Serves a long list of grid rows to the client in chunks, keeping the paging state in persisted
 * attributes keyed by ObjName: the full node list, the attribute names, the current position, the
 * total size and the chunk size. setChunkObj stores the data on an instance and returns the first
 * chunk. getNextGridChunk later finds that instance through a node's snap name, returns the
 * following chunk and advances the stored position. When the owner is a FilterableNode tree node,
 * raw items are converted to tree nodes, and completeFilteredChunkObj pulls in more items until
 * the converted chunk is full or the data runs out. Chunks come back as strings built from the
 * stored attribute names, and exceptions are pushed as messages onto the session's message stack
 * instead of being thrown.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The m_* accessors are abstract; the public getters and setters near the end wrap them with the
 * same catch-and-report handling.
 */
public abstract class GridChunks implements BusinessObject, NonTransactional, OnCreate {

    /**
     * Public string constants that name the no-transaction setting, the ObjName primary key and
     * the element types of the two list attributes.
     */
    public static final String atch$GridChunks$NoTransaction = "yes";
    public static final String atch$GridChunks$PrimaryKey = "ObjName";

    public static final String atch$m_gridNodes$ElementType =
        "java.lang.Object";
    public static final String atch$m_strAttr$ElementType =
        "java.lang.String";
    public static final String atch$getNextGridChunk$Signature =
        "java.lang.String[] getNextGridChunk( java.lang.String, boolean)";

    public GridChunks() {
    }

    public abstract String getObjName();
    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

    /**
     * Looks up the stored instance with this ObjName through the data manager and casts the result
     * to GridChunks.
     */
    public static GridChunks find(String pk) {
        return (GridChunks)
            DataManagerFactory.get().findByPrimaryKey(GridChunks.class, pk);
    }

    public static GridChunks create(String pk) throws DataManagerException {
        return (GridChunks)
            DataManagerFactory.get().create(GridChunks.class, pk);
    }

    /**
     * Gives a new object an empty paging state, so getNextGridChunk on it returns an empty list
     * flagged as the last chunk. The chunk size of 30 set here is replaced by
     * AppInitializer.clientChunkSize once setChunkObj runs.
     */
    public void onCreate() {
        setm_gridNodes(Collections.EMPTY_LIST);
        setm_strAttr(Collections.EMPTY_LIST);
        setm_position(0);
        setm_dataSize(0);
        setm_chunkSize(30);
    }

    protected abstract List getm_gridNodes();
    protected abstract void setm_gridNodes(List m_gridNodes);

    protected abstract List getm_strAttr();
    protected abstract void setm_strAttr(List m_strAttr);

    protected abstract int getm_position();
    protected abstract void setm_position(int m_position);

    protected abstract int getm_dataSize();
    protected abstract void setm_dataSize(int m_dataSize);

    protected abstract int getm_chunkSize();
    protected abstract void setm_chunkSize(int m_chunkSize);

    /**
     * Returns the string rows of the next chunk for the node named by iNodeID and reports in
     * oLastChunk whether the data is used up. It relies on setChunkObj having already filled the
     * GridChunks that the node holds.
     */
    public static List getNextGridChunk(String iNodeID, BooleanHolder oLastChunk) {
        try {
        Object lObj = null;
                TvNode lTvNode = null;
                OpAbstractNode lOpNode = null;
                FilterableNode iFilterableNode = null;
                GridChunks lGrid = null;
                int lChunkSize = 0;
                List lGridNodes = new TypedList(java.lang.Object.class);
                int lDataSize = 0;
                List lNextChunk = new TypedList(java.lang.Object.class);
                List lNextChunkObjects =
                    new TypedList(java.lang.Object.class);
                ListSet lNextChunkNodes =
                    new TypedListSet(mellano.oms.gui.TvNode.class);
                TvNode lTvChild = null;
                List lNextChunkStr = new TypedList(java.lang.String.class);
                int lChunkPosition = 0;
                int lCount = Uti.unknownIntCN;
                List lAttr = new TypedList(java.lang.String.class);
                String lRootID = null;
                AnyObjectHolder o_lObj = new AnyObjectHolder();
                // The node is resolved from its snap name. If the lookup does not return
                // successCN, lObj stays null and the method falls through to the no-grid case.
                if (UIservices.getObjectFromSnapName
                    (iNodeID, o_lObj) ==
                    ErrorCode.successCN) {
                    lObj = o_lObj.value;
                }
                if (lObj != null) {
                    if (lObj instanceof OpAbstractNode) {
                        lOpNode = (OpAbstractNode) lObj;
                        lGrid = lOpNode.getGridChunks();
                    } else if (lObj instanceof TvNode) {
                        lTvNode = (TvNode) lObj;
                        lGrid = lTvNode.getGridChunks();
                        // A tree node without its own GridChunks falls back to the object it
                        // wraps, when that object is an OpAbstractNode. In that case both lTvNode
                        // and lOpNode end up set.
                        if (lGrid == null) {
                            lObj = lTvNode.getNodeObjectVal();
                            if (lObj instanceof OpAbstractNode) {
                                lOpNode = (OpAbstractNode) lObj;
                                lGrid =
                                    lOpNode.getGridChunks();
                            }
                        }
                    }
                }
                if (lGrid != null) {
                    // get all specific members from the GridChunk object.
                    lGridNodes = new ProtectableList(lGrid.getGridNodes());
                    // An empty node list skips all paging. lChunkPosition and lDataSize then stay
                    // 0, so the flag below reports the last chunk.
                    if (!lGridNodes.isEmpty()) {
                        lChunkSize = lGrid.getChunkSize();
                        lDataSize = lGrid.getDataSize();
                        lChunkPosition = lGrid.getPosition();
                        // This caps the chunk at what remains. For example, with a chunk size of
                        // 30, a data size of 75 and a position of 60, the count is min(30, 15) =
                        // 15 and the position ends at 75.
                        lCount =
                                Math.min(lChunkSize, lDataSize - lChunkPosition);
                        lAttr =
                                new ProtectableList(lGrid.getStrAttr());
                        while (lCount > 0) {
                            lNextChunk.add(lGridNodes.get(lChunkPosition++));
                            lCount--;
                        }
                        // The position must be stored before the branch below, because
                        // completeFilteredChunkObj reads it from the object rather than taking it
                        // as an argument.
                        lGrid.setPosition(lChunkPosition);
                        // negotiate the reflected tv-nodes.
                        if (lTvNode != null && lOpNode == null) {
                            // FilterableNode
                            if (lTvNode instanceof FilterableNode) {
                                iFilterableNode =
                                        (FilterableNode) lTvNode;
                                lRootID = iFilterableNode.getrootID();
                                lNextChunkObjects =
                                        new ProtectableList(lTvNode.getTVNodesFromObjects(lTvNode.getKeyVal(),
                                                lRootID, lNextChunk));
                                // Filtered conversion can give fewer nodes than raw items. The
                                // top-up is attempted only while raw items remain past the current
                                // position.
                                if (lDataSize - lChunkPosition > 0) {
                                    ListHolder lNextChunkObjectsH = new ListHolder(lNextChunkObjects);
                                    lGrid.completeFilteredChunkObj(lGridNodes,
                                                                   lTvNode,
                                                                   lNextChunkObjectsH);
                                    lNextChunkObjects = new ProtectableList(lNextChunkObjectsH.value);
                                    // The completion step may have moved the stored position
                                    // forward, so it is read again for the last-chunk test.
                                    lChunkPosition = lGrid.getPosition();
                                }
                            } else {
                                lNextChunkObjects =
                                        new ProtectableList(lTvNode.getTVNodesFromObjects(lTvNode.getKeyVal(),
                                                lRootID, lNextChunk));
                            }
                            // Only TvNode entries from the converted list are kept as children and
                            // rendered.
                            if (!lNextChunkObjects.isEmpty()) {
                                 Iterator _itr_o = lNextChunkObjects.iterator();
                                    while (_itr_o.hasNext()) {
                                        Object o = _itr_o.next();
                                    if (o instanceof TvNode) {
                                            lTvChild = (TvNode) o;
                                        lNextChunkNodes.add(lTvChild);
                                    }
                                }
                            }
                            // This appends to the node's existing children, unlike setChunkObj,
                            // which replaces them with the first chunk.
                            lTvNode.addChildNodes(lNextChunkNodes);
                            if (!lAttr.isEmpty()) {
                                lNextChunkStr =
                                        new ProtectableList(UIservices.ObjArrayToStrArray(lNextChunkNodes,
                                                                                          lAttr));
                            }
                        } else if (lOpNode != null) {
                            // An OpAbstractNode owner is rendered straight from the raw chunk
                            // objects, without converting them to tree nodes.
                            if (!lAttr.isEmpty()) {
                                lNextChunkStr =
                                        new ProtectableList(UIservices.ObjArrayToStrArray(lNextChunk,
                                                                                          lAttr));
                            }
                        }
                    }
                    // The last-chunk test compares the position after completion with the total
                    // size, so a filtered top-up that reaches the end also ends paging.
                    if (lChunkPosition >= lDataSize) {
                        oLastChunk.value = true;
                    } else {
                        oLastChunk.value = false;
                    }
                } else {
                    oLastChunk.value = true;
                }
                return lNextChunkStr;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Starts paging over iData: it stores the full list, its size, the client chunk size, position
     * 0 and the attribute names on this object. It then returns the first chunk as strings, sets
     * oLastChunk, and writes the total size to oDataSize. iObject, when not null, is the tree node
     * that receives the first chunk as its children.
     */
    public List setChunkObj(List iData,
                                              List iAttr, BooleanHolder oLastChunk, IntegerHolder oDataSize, Object iObject) {
        try {
        TvNode lTvNode = null;
            TvNode lTvChild = null;
            FilterableNode iFilterableNode = null;
            List lFirstChunk = new TypedList(java.lang.Object.class);
            List lFirstChunkObjects =
                new TypedList(java.lang.Object.class);
            ListSet lFirstChunkNodes =
                new TypedListSet(mellano.oms.gui.TvNode.class);
            List lFirstChunkStr = new TypedList(java.lang.String.class);
            int lChunkSize = 0;
            int lDataSize = 0;
            int lCount = Uti.unknownIntCN;
            int lChunkPosition = 0;
            String lRootID = null;
            // For empty iData, no state is written and lDataSize stays 0. The flag then compares
            // the already stored position with 0, and oDataSize is set to 0.
            if (!iData.isEmpty()) {
                lChunkSize = AppInitializer.clientChunkSize;
                lDataSize = iData.size();
                lCount = Math.min(lChunkSize, lDataSize);
                // The full list is stored now so that getNextGridChunk and
                // completeFilteredChunkObj can later read items past the first chunk from it.
                setGridNodes(iData);
                setDataSize(lDataSize);
                setChunkSize(lChunkSize);
                setPosition(lChunkPosition);
                setStrAttr(iAttr);
                while (lCount > 0) {
                    lFirstChunk.add(iData.get(lChunkPosition++));
                    lCount--;
                }
                // The position after the first chunk must be saved before completeFilteredChunkObj
                // runs, because that method continues from the stored position.
                setPosition(lChunkPosition);
                if (iObject != null) {
                    // A non-null iObject is cast to TvNode, so any other type ends in the catch
                    // block.
                    lTvNode = (TvNode) iObject;
                    if (lTvNode instanceof FilterableNode) {
                        iFilterableNode =
                                (FilterableNode) lTvNode;
                        lRootID = iFilterableNode.getrootID();
                        lFirstChunkObjects =
                                new ProtectableList(lTvNode.getTVNodesFromObjects(lTvNode.getKeyVal(),
                                                                  lRootID,
                                                                  lFirstChunk));
                        ListHolder lFirstChunkObjectsH = new ListHolder(lFirstChunkObjects);
                        // The completion step is called without checking for remaining data,
                        // because completeFilteredChunkObj checks this itself and returns the list
                        // unchanged when nothing remains.
                        completeFilteredChunkObj(iData, lTvNode,
                                                 lFirstChunkObjectsH);
                        lFirstChunkObjects = new ProtectableList(lFirstChunkObjectsH.value);
                    } else {
                        lFirstChunkObjects =
                                new ProtectableList(lTvNode.getTVNodesFromObjects(lTvNode.getKeyVal(),
                                                                  lRootID,
                                                                  lFirstChunk));
                    }
                    if (!lFirstChunkObjects.isEmpty()) {
                         Iterator _itr_o = lFirstChunkObjects.iterator();
                            while (_itr_o.hasNext()) {
                                Object o = _itr_o.next();
                            if (o instanceof TvNode) {
                                    lTvChild = (TvNode) o;
                                lFirstChunkNodes.add(lTvChild);
                            }
                        }
                    }
                    // The first chunk replaces the node's children, so a repeated setChunkObj
                    // starts the tree over.
                    lTvNode.setChildNodesVal(lFirstChunkNodes);
                    if (!iAttr.isEmpty()) {
                        lFirstChunkStr =
                                new ProtectableList(UIservices.ObjArrayToStrArray(lFirstChunkNodes,
                                                                                  iAttr));
                    }
                } else if (!iAttr.isEmpty()) {
                    lFirstChunkStr =
                            new ProtectableList(UIservices.ObjArrayToStrArray(lFirstChunk,
                                                                              iAttr));
                }
            }
            // The stored position is read back here because filtered completion can move it past
            // the first chunk size.
            if (this.getPosition() >= lDataSize) {
                oLastChunk.value = true;
            } else {
                oLastChunk.value = false;
            }
            oDataSize.value = lDataSize;
            return lFirstChunkStr;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Tops up a filtered chunk until it holds getChunkSize() converted entries or no raw items
     * remain. It takes further items from iData at the stored position, converts them through the
     * node's getTVNodesFromObjects, appends them to the holder's list and advances the stored
     * position. It returns the final list and also leaves it in ioFirstChunkObjects.
     */
    public List completeFilteredChunkObj(List iData,
                                                           TvNode iFilterableNode,
                                                           ListHolder ioFirstChunkObjects) {
        // Only a FilterableNode supplies the rootID used for the conversion, so any other node is
        // rejected before the try block. The exception is thrown to the caller rather than being
        // queued as a message.
        if (!(iFilterableNode instanceof FilterableNode)) {
            throw new IllegalArgumentException("Input TvNode is not a FilterableNode");
        }
        try {
        // The holder's list is rewrapped as a ProtectableList before addAll is applied to it
        // below.
        ioFirstChunkObjects.value = new ProtectableList(ioFirstChunkObjects.value);
        int dataSize = this.getDataSize();
        int chunkPosition = this.getPosition();
        int count = 0;
        int firstChunkSize = 0;
        int numOfNodesToComplete = 0;
        int initializerChunkSize = 0;
        List copleteFirstChunk = new TypedList(java.lang.Object.class);
        List copleteChunkObjects =
            new TypedList(java.lang.Object.class);
        String rootID = null;
        if (dataSize - chunkPosition > 0) {
            firstChunkSize = ioFirstChunkObjects.value.size();
                initializerChunkSize = this.getChunkSize();
                // Here is an example: with a chunk size of 30, 22 converted entries, a position of
                // 30 and a data size of 100, 8 more raw items (30..37) are taken and the position
                // becomes 38. If more than 30 entries are already present, the difference is
                // negative and nothing is done.
                numOfNodesToComplete =
                        initializerChunkSize - firstChunkSize;
                if (numOfNodesToComplete > 0) {
                    count =
                            Math.min(numOfNodesToComplete, dataSize - chunkPosition);
                    while (count > 0) {
                        copleteFirstChunk.add(iData.get(chunkPosition++));
                        count--;
                    }
                    rootID = ((FilterableNode) iFilterableNode).getrootID();
                    copleteChunkObjects =
                            new ProtectableList(iFilterableNode.getTVNodesFromObjects(iFilterableNode.getKeyVal(),
                                                                  rootID,
                                                                  copleteFirstChunk));

                    ioFirstChunkObjects.value.addAll(copleteChunkObjects);
                    this.setPosition(chunkPosition);
                    ListHolder ioFirstChunkObjects_valueH = new ListHolder(ioFirstChunkObjects.value);
                    // Each recursive call first checks whether data remains and the chunk is still
                    // short. Every pass that continues takes at least one item and moves the
                    // position forward, so the recursion ends when the chunk is full or the data
                    // is exhausted.
                    completeFilteredChunkObj(iData, iFilterableNode,
                                             ioFirstChunkObjects_valueH);
                    ioFirstChunkObjects.value = new ProtectableList(ioFirstChunkObjects_valueH.value);
                }
            }
            return ioFirstChunkObjects.value;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Returns the index of the next item to serve. If the stored attribute cannot be read, it
     * queues a message and returns Uti.unknownIntCN.
     */
    public int getPosition() {
        try {
        return this.getm_position();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    /**
     * The other setters follow the same pattern: a failed write is only reported on the message
     * stack, and the caller keeps going.
     */
    public void setPosition(int newval) {
        try {
        this.setm_position(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public int getDataSize() {
        try {
        return this.getm_dataSize();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    public void setDataSize(int newval) {
        try {
        this.setm_dataSize(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public int getChunkSize() {
        try {
        return this.getm_chunkSize();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    public void setChunkSize(int newval) {
        try {
        this.setm_chunkSize(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Holds the full item list set by setChunkObj. If it cannot be read, an empty list is
     * returned, which getNextGridChunk treats as having nothing to page.
     */
    public List getGridNodes() {
        try {
        return this.getm_gridNodes();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    public void setGridNodes(List newval) {
        try {
        this.setm_gridNodes(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * An index outside the stored list ends in the catch block and gives null.
     */
    public Object getGridNode(int nodeIndex) {
        try {
        return this.getm_gridNodes().get(nodeIndex);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Holds the attribute names used to turn chunk items into strings. When this list is empty,
     * the paging methods return no rows even though the position still advances.
     */
    public List getStrAttr() {
        try {
        return this.getm_strAttr();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    public void setStrAttr(List newval) {
        try {
        this.setm_strAttr(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

}
