package com.nokia.wap.filter.charactercodec;

/**
 * A consumer of characters produced by a coding session.
 *
 */
public interface I_CharacterConsumer
{
    /**
     * Consumes characters.
     *
     * @param array        an array of character elements
     *
     * @param limit        the actual number of elements available in the array
     *
     * @return             true if consume operation was a successful one and
     *                     if the caller can continue to pass characters to
     *                     this consumer.
     *
     */
    public boolean consume(byte[] array, int limit);
}
