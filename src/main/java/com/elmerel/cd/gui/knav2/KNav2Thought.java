package com.elmerel.cd.gui.knav2;

import com.thebrain.bfc.model.Thought;

/**
 * A thought of the BrainStormer graph: its ID is the KNav2Node it shows, its name the node's
 * topic.
 */
public class KNav2Thought extends Thought
{
    public KNav2Thought(KNav2Node node)
    {
        super(node, node.getTopic());
    }
}
