package com.branerix.pim.synchronizer.model;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * An object the synchronizer keeps in step across modules. The id is its id in the module it was
 * read from, the key is shared by its copies in all modules, and the source object is the module's
 * own object it was read from.
 */
public abstract class AbstractObject
{
    private String id;
    private String key;
    private Object sourceObject;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public Object getSourceObject()
    {
        return sourceObject;
    }

    public void setSourceObject(Object sourceObject)
    {
        this.sourceObject = sourceObject;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
