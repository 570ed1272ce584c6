package com.elmerel.atlas.xml;

import com.elmerel.atlas.beans.GeographicAttributeTypes;
import com.elmerel.atlas.beans.GeographicAttributesDbBean;
import com.elmerel.atlas.beans.ProfileAttribute;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * The image assets of a place of the atlas (flag, locator map, ...) as XML, each with the binary
 * id of its image: <code>&lt;profileAsset&gt;&lt;asset type="flag"&gt;81101&lt;/asset&gt;...&lt;/profileAsset&gt;</code>.
 */
public class ProfileAssetXML
{
    public ProfileAssetXML()
    {
    }

    /**
     * @return every asset attribute of the place, in the order of the attribute types
     */
    public String getProfileAssetXML(int id) throws IOException, SQLException
    {
        StringBuffer xml = new StringBuffer("<profileAsset>");
        Map attrs = GeographicAttributesDbBean.getInstance().getAttributes(id);
        for (Iterator i = attrs.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            String assetType = GeographicAttributeTypes.getAssetTypeForId((Integer) e.getKey());
            if (assetType != null)
            {
                xml.append("<asset type=\"").append(assetType).append("\">");
                xml.append(((ProfileAttribute) e.getValue()).getValue()).append("</asset>");
            }
        }
        xml.append("</profileAsset>");
        return xml.toString();
    }
}
