package com.elmerel.cd.atlas.model.message;

import com.elmerel.cd.atlas.model.AtlasModel;
import com.elmerel.message.Message;

/**
 * Asks the place lists of the atlas windows to go back to their captions, but for the list last
 * used: sent when an atlas model moved to another place.
 */
public class ResetCombobox implements Message
{
    public ResetCombobox(AtlasModel model)
    {
        _model = model;
    }

    /**
     * @return the model that moved
     */
    public AtlasModel getModel()
    {
        return _model;
    }

    private final AtlasModel _model;
}
