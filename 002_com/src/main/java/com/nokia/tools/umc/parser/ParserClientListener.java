package com.nokia.tools.umc.parser;

import java.util.EventListener;

/**
 * Listener implemented by client wanting to receive event
 * from parser.  
 */
public interface ParserClientListener extends EventListener
{
    /**
    * Reports a failure of the parser client.
    */
    public void parserClientFailure(ParserEvent pe);
    /**
      * Reports a successful parse process.
      *
      * @param pe Parser event.
      */
    public void parseProcessOk(ParserEvent pe);
    /**
      * Reports that the products were updated successfully.
     */
    public void updateProductOk();

}
