/*
 * Stand-in for TheBrain BFC's BrainStore: where a brain's thoughts and links are kept.
 */
package com.thebrain.bfc.store;

import com.thebrain.bfc.id.ID;
import com.thebrain.bfc.model.BrainData;
import com.thebrain.bfc.model.Generations;
import com.thebrain.bfc.model.Link;
import com.thebrain.bfc.model.Thought;

/**
 * The storage of a brain. A read-only store may refuse all changes.
 */
public interface BrainStore {
    /** Opens the brain at its default thought. */
    BrainData open() throws Exception;

    /** Opens the brain at the thought of that ID text. */
    BrainData open(String thoughtId) throws Exception;

    void close() throws Exception;

    /**
     * The thought with its neighbours, numberOfGenerations deep, of the kinds asked for; the
     * thought itself is of type Generations.ACTIVE.
     */
    Generations getGenerations(ID id, int numberOfGenerations, boolean children, boolean parents,
                               boolean jumps) throws Exception;

    boolean isReadOnly();

    void setReadOnly(boolean readOnly);

    ID getID();

    void setID(ID id);

    Link createLink(ID sourceId, ID destinationId, byte linkType) throws Exception;

    Thought createThought(Thought sourceThought, Thought newThought, byte linkType) throws Exception;

    void deleteLink(ID thoughtId1, ID thoughtId2) throws Exception;

    void saveLink(Link link) throws Exception;

    void saveThought(Thought thought) throws Exception;

    void deleteThought(ID id) throws Exception;
}
