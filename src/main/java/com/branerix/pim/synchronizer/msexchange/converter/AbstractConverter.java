/*
 * Base for the two-way mapping between Exchange items and synchronizer objects. Subclasses set the
 * typed fields, then call convertCommon when reading or convertCommonForNew or
 * convertCommonForUpdate when writing. This gives every item the same handling of id, source item,
 * categories and the synchronization key, which travels in the extended property named by KEY_ID.
 * An update needs an original that carries an ItemType as its source object. The date helpers map
 * null to null in both directions.
 */
package com.branerix.pim.synchronizer.msexchange.converter;

import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.msexchange.MsExchangeModule;
import com.microsoft.schemas.exchange.services._2006.types.ArrayOfStringsType;
import com.microsoft.schemas.exchange.services._2006.types.ExtendedPropertyType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;
import com.microsoft.schemas.exchange.services._2006.types.PathToExtendedFieldType;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.joda.time.DateTime;

/**
 * Converts ms exchange items to synchronizer objects and back. It handles what all items share: the
 * id, the synchronization key in the KEY_ID extended property, the source item and the categories.
 */
public abstract class AbstractConverter<M extends ItemType, T extends AbstractObject>
{
    private final String synchronizationCategory;

    public AbstractConverter(String synchronizationCategory)
    {
        this.synchronizationCategory = synchronizationCategory;
    }

    /** Converts an item read from ms exchange. */
    public abstract T convert(M item);

    /** Converts an object to a new ms exchange item. */
    public abstract M convertGenericToExchangeForNew(T object);

    /** Converts the updated object to the item that replaces the original's. */
    public abstract M convertGenericToExchangeForUpdate(T updated, T original);

    protected T convertCommon(M item, T object)
    {
        // The item must have an ItemId; an item without one fails here.
        object.setId(item.getItemId().getId());
        object.setSourceObject(item);
        // Every extended property is scanned. If several carry KEY_ID the last one wins, and if
        // none does the key stays null.
        for (ExtendedPropertyType property : item.getExtendedProperty())
        {
            if (MsExchangeModule.KEY_ID.equals(property.getExtendedFieldURI().getPropertyName()))
            {
                object.setKey(property.getValue());
            }
        }
        return object;
    }

    protected M convertCommonForNew(T object, M item)
    {
        // A new item carries exactly one category, the synchronization one, which is what category
        // queries such as getContactItems select on.
        ArrayOfStringsType categories = new ArrayOfStringsType();
        categories.getString().add(synchronizationCategory);
        item.setCategories(categories);
        return convertKey(object, item);
    }

    protected M convertCommonForUpdate(T updated, T original, M item)
    {
        // The original's source object must be an ItemType, as set by convertCommon or a session.
        // An original built locally has no source object and fails here.
        ItemType source = (ItemType) original.getSourceObject();
        item.setItemId(source.getItemId());
        item.setCategories(source.getCategories());
        return convertKey(updated, item);
    }

    /**
     * The KEY_ID property is added only for a non-null key; with a null key the item is sent
     * without one.
     */
    private M convertKey(T object, M item)
    {
        if (object.getKey() != null)
        {
            PathToExtendedFieldType path = new PathToExtendedFieldType();
            path.setPropertyName(MsExchangeModule.KEY_ID);
            ExtendedPropertyType property = new ExtendedPropertyType();
            property.setExtendedFieldURI(path);
            property.setValue(object.getKey());
            item.getExtendedProperty().add(property);
        }
        return item;
    }

    protected static DateTime toDateTime(XMLGregorianCalendar calendar)
    {
        return calendar == null ? null : new DateTime(calendar.toGregorianCalendar());
    }

    protected static XMLGregorianCalendar toXmlCalendar(DateTime dateTime)
    {
        // A new DatatypeFactory is made on each call, and the XML calendar keeps the DateTime's
        // instant and zone offset.
        return dateTime == null ? null : DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(dateTime.toGregorianCalendar());
    }
}
