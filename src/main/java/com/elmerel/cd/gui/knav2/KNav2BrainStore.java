package com.elmerel.cd.gui.knav2;

import com.thebrain.bfc.id.ID;
import com.thebrain.bfc.model.BrainData;
import com.thebrain.bfc.model.Generations;
import com.thebrain.bfc.model.Link;
import com.thebrain.bfc.model.Thought;
import com.thebrain.bfc.store.BrainStore;

import org.apache.log4j.Category;

/**
 *       A read-only implementation of the BrainStore interface that
 *           wraps the nodes of the KNav2Model.  Makes possible a browsable
 *           graph of the nodes without any editing ability.
 */
public class KNav2BrainStore implements BrainStore
{
    private static final Category _log = Category.getInstance(KNav2BrainStore.class);
    private ID _id = null;


    /**
     *       Returns the BrainData for the default node of
     *           String.valueOf(Integer.MAX_VALUE).
     * @return KNav2BrainStore.open(String.valueOf(Integer.MAX_VALUE))
     * @throws Exception
     *      if initial node in KNav2 cannot be found.
     */
    public BrainData open() throws Exception
    {
        // The default node id is Integer.MAX_VALUE as a string, "2147483647".
        return open(String.valueOf(Integer.MAX_VALUE));
    }

    /**   Returns the BrainData for a node in this store.
     *      Accepts the node id as an integer string.
     * @return the BrainData with the node as active thought
     * @throws Exception
     *      if the id is null or empty.
     */
    public BrainData open(String topicId) throws Exception
    {
        // Null and empty ids are rejected here; other non-numeric text makes parseInt throw
        // NumberFormatException.
        if ((topicId == null) || ("".equals(topicId)))
        {
            throw new Exception("Brain store opened with a null or empty topicId string");
        }
        int initialNodeId = Integer.parseInt(topicId);

        BrainData data = new BrainData();
        data.active = KNav2Model.getInstance().getNode(initialNodeId);
        // The node itself serves as the ID, which getGenerations relies on when it casts the ID
        // back to KNav2Node.
        data.id = data.active;
        data.name = data.active.toString();
        return data;
    }

    public void close() throws Exception
    {
    }


    /**
     *       Returns the given thought together with its children, parents,
     *           and/or jumps, depending on the children/parents/jumps parameters.
     *             The id param is the KNav2Node that was queried for context.
     * @return com.thebrain.bfc.model.Generations
     *      with Thoughts and Links.
     *  @throws java.lang.IllegalArgumentException
     *      if numberOfGenerations != 1.
     */
    public Generations getGenerations(
        ID id, int numberOfGenerations, boolean children, boolean parents,
        boolean jumps
    ) throws Exception
    {
        // Only one level of depth is supported; any other depth, including 0, is rejected.
        if (numberOfGenerations != 1)
        {
            throw new IllegalArgumentException("Generations only supported to 1 level of depth; requested: " + numberOfGenerations);
        }

        // IDs not handed out by this store are not KNav2Node instances, and this cast throws
        // ClassCastException for them.
        KNav2Node    node = (KNav2Node)id;
        KNav2Thought thought = new KNav2Thought(node);
        Generations  generations = new Generations();
        // The queried thought is added first, with type 0, so it is present before any relatives
        // are added.
        generations.addThoughtOfType(thought, 0);

        KNav2Model  model = KNav2Model.getInstance();

        // Each flag is independent; relatives are added in the order children, parents, jumps.
        if (children)
        {
            _log.debug("will add children");
            model.addChildrenGeneration(node, generations);
            _log.debug("added children");
        }

        if (parents)
        {
            _log.debug("will add parents");
            model.addParentsGeneration(node, generations);
            _log.debug("added parents");
        }

        if (jumps)
        {
            _log.debug("will add jumps");
            model.addJumpsGeneration(node, generations);
            _log.debug("added jumps");
        }

        return generations;
    }

    /**
     *       KNav2 is read-only.
     * @return true.
     */
    public boolean isReadOnly()
    {
        // this implementation is always read only.
        return true;
    }


    /**
     *       Returns the id set through setID().
     * @return com.thebrain.bfc.id.ID an ID instance or null, if never set.
     */
    public ID getID()
    {
        // Null until setID has been called.
        return _id;
    }
    
    /**
     * Stores the ID of this brainstore, later to be returned 
     *   with getID().
     * @param id
     */
    public void setID(ID id)
    {
        _id = id;
    }

    /**
     *      Always throws UnsupportedOperationException; this implementation is always read-only.
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly)
    {
        // Throws even for true, because the read-only state cannot be changed.
        throw new UnsupportedOperationException("This BrainStore implementation is read-only.");
    }

    /**
     *      Always throws UnsupportedOperationException.
     */
    public Link createLink(ID sourceId, ID destinationId, byte linkType) throws Exception
    {
        throw new UnsupportedOperationException("This BrainStore implementation is read-only.");
    }

    /**
     *      Always throws UnsupportedOperationException.
     */
    public Thought createThought(
        Thought sourceThought, Thought newThought, byte linkType 
    ) throws Exception
    {
        throw new UnsupportedOperationException("This BrainStore implementation is read-only.");
    }

    /**
     *      Always throws UnsupportedOperationException.
     */
    public void deleteLink(ID thoughtId1, ID thoughtId2) throws Exception
    {
        throw new UnsupportedOperationException("This BrainStore implementation is read-only.");
    }

    /**
     *      Always throws UnsupportedOperationException.
     */
    public void saveLink(Link link) throws Exception
    {
        throw new UnsupportedOperationException("This BrainStore implementation is read-only.");
    }

    /**
     *      Always throws UnsupportedOperationException.
     */
    public void saveThought(Thought thought) throws Exception
    {
        throw new UnsupportedOperationException("This BrainStore implementation is read-only.");
    }

    /**
     *      Always throws UnsupportedOperationException.
     */
    public void deleteThought(ID id) throws Exception
    {
        throw new UnsupportedOperationException("This BrainStore implementation is read-only.");
    }
}
