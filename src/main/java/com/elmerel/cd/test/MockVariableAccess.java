/*
 * Test double that keeps installer variables in a map and expands each $NAME$ token by looking up
 * the whole token, dollar signs included.
 */
package com.elmerel.cd.test;

import com.zerog.ia.api.pub.VariableAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * Mock up variable access class for testing.
 */
public class MockVariableAccess implements VariableAccess
{
    public Object getVariable(String key)
    {
        return _variables.get(key);
    }



    public String substitute(String text)
    {
        StringBuffer buf = new StringBuffer();
        int idxBegin = 0;
        int idxEnd = text.indexOf('$');
        while (idxBegin >= 0 && idxBegin < text.length())
        {
            if (idxEnd < 0)
            {
                idxEnd = text.length();
            }
            buf.append(text.substring(idxBegin, idxEnd));
            idxBegin = idxEnd;
            idxEnd = text.indexOf('$', idxBegin+1);
            // With $A$ set to x, "p$A$q" copies "p", finds the closing $ at index 3, appends x,
            // then copies "q" to give "pxq"; an unset name appends the text "null", and a lone $
            // is copied as is.
            if (idxEnd > 0)
            {
                String varName = text.substring(idxBegin, idxEnd+1);
                Object value = _variables.get(varName);
                buf.append(value);
                idxBegin = idxEnd+1;
                idxEnd = text.indexOf('$', idxBegin);
            }
        }
        return buf.toString();
    }



    public Object setVariable(String key, Object value)
    {
        return _variables.put(key, value);
    }


    /** Map used for keeping track of variables. */
    private Map _variables = new HashMap();
}
