package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.branerix.pim.synchronizer.utils.AbstractObjectPrinter;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * This class provides default implementation of methods used to write data back to ms exchange.
 * It contains the creation, deletion and update methods for all ms exchange data sessions.
 */
public abstract class AbstractMsExchangeSession<T extends AbstractObject, M extends ItemType> implements ISession<T>
{
    /**
     * Default Logger.
     */
    private static final Logger LOGGER = Logger.getLogger(AbstractMsExchangeSession.class);

    /**
     * Ms exchange service to work with.
     */
    private final IMsExchangeService exchangeService;

    /**
     * Converter to convert objects going to and from Msexchange.
     */
    private final AbstractConverter<M, T> converter;

    /**
     * Flag indicating whether the session is read only.
     */
    private final boolean readOnly;

    /**
     * Constructor for creating a msexchange session.
     *
     * @param exchangeService to work with to make requests to msexchange.
     * @param converter to convert objects going to and from ms exchange.
     * @param readOnly flag indicating if the session is read only.
     */
    public AbstractMsExchangeSession(final IMsExchangeService exchangeService, final AbstractConverter<M, T> converter,
                    final boolean readOnly)
    {
        this.exchangeService = exchangeService;
        this.converter = converter;
        this.readOnly = readOnly;
    }

    @Override
    public DateTime create(final T object) throws Exception
    {
        // The converter and object descriptions are built only when debug logging is on, so this
        // string work costs nothing otherwise. A null converter or object is shown as "undefined"
        // in the log.
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug(" Create: " + AbstractObjectPrinter.toString(object));
            final String converter = getConverter() == null ? "undefined" : getConverter().getClass().toString();
            LOGGER.debug(" Converter to convert object: " + converter);
            final String objectStr = object == null ? "undefined" : object.toString();
            LOGGER.debug(" Object being converted is : " + objectStr);
        }
        // The converter's new-item path builds the Exchange item. The subclass then does the
        // actual write and returns the time stamp.
        final M item = getConverter().convertGenericToExchangeForNew(object);
        return createObject(item, object);
    }

    /**
     * Create the passed object to the appropriate object within msexchange..
     *
     * @param item msexchange specific item.
     * @param object to create.
     * @return time stamp.
     * @throws IOException if unable to create object in msexchange.
     */
    protected abstract DateTime createObject(final M item, final T object) throws IOException;

    @Override
    public void delete(final T object) throws Exception
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug(" Delete: " + AbstractObjectPrinter.toString(object));
        }
        // Deletion works from the Exchange item the object was read from, kept as its source
        // object. The generic cast is not checked at runtime, so a source object of another item
        // type fails only later, where the subclass uses it as M.
        final M item = (M) object.getSourceObject();
        deleteObject(item, object);
    }

    /**
     * Delete the passed object from the appropriate object within msexchange..
     *
     * @param item msexchange specific item.
     * @param object to delete.
     * @throws IOException if unable to delete object from msexchange.
     */
    protected abstract void deleteObject(final M item, final T object) throws IOException;

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * No-op, as this class keeps no pending state to undo.
     */
    public void rollback() throws IOException
    {
    }

    @Override
    public void stopSynchronizing(final T object)
    {
        // do nothing
    }

    @Override
    public DateTime update(final T updated, final T original) throws Exception
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug(" Update, updated: " + AbstractObjectPrinter.toString(updated) + " original: " + AbstractObjectPrinter.toString(original));
        }
        // The converter receives both the new and the previous version. Only the updated version
        // is passed on to the subclass.
        final M object = getConverter().convertGenericToExchangeForUpdate(updated, original);
        return updateObject(object, updated);
    }

    @Override
    public DateTime updateKey(final T original) throws Exception
    {
        // The same object is passed as both the updated and the original version, so a key update
        // runs through the full update path, logging included.
        return update(original, original);
    }

    /**
     * Update the passed object to the appropriate object within msexchange..
     *
     * @param item ms exchange specific item.
     * @param object to update.
     * @return time of update.
     * @throws IOException if unable to update object in msexchange.
     */
    protected abstract DateTime updateObject(final M item, final T object) throws IOException;

    /**
     * The exchange service was passed in from outside, so the session does not close it.
     */
    public void close() throws IOException
    {
    }

    /**
     * @return the Ms Exchange service
     */
    protected IMsExchangeService getExchangeService()
    {
        return exchangeService;
    }

    /**
     * @return the converter
     */
    protected AbstractConverter<M, T> getConverter()
    {
        return converter;
    }

}
