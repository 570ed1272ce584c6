package com.elmerel.cd.atlas.model.message;

import com.elmerel.cd.atlas.model.AtlasModel;
import com.elmerel.message.Message;

/**
 * Tells that an atlas model moved to another place (its theme then is the place's default).
 */
public class AtlasIdChanged implements Message
{
    public AtlasIdChanged(AtlasModel model)
    {
        _model = model;
    }

    /**
     * @return the model that changed
     */
    public AtlasModel getModel()
    {
        return _model;
    }

    private final AtlasModel _model;
}
