package com.elmerel.cd.atlas.model.message;

import com.elmerel.cd.atlas.model.AtlasModel;
import com.elmerel.message.Message;

/**
 * Tells that an atlas model shows another theme of its place.
 */
public class ThemeChanged implements Message
{
    public ThemeChanged(AtlasModel model)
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
