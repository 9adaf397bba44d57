/*
 * Sniffs a message body and replaces its content type only when ContentTypeSniffer recognizes WML
 * or WMLScript. transform hands the message's input stream and output buffer to the sniffer, whose
 * constructor does all the scanning, then reads the verdict. A null verdict leaves the existing
 * type untouched. msg.finish runs on every path, including failure.
 */
package com.nokia.wap.gw.seha.filter.dctc;

import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.PooledBuffer;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Implements dynamic content type check
 * feature. It asks ContentTypeSniffer
 * about the content type of a message and if the
 * answer is unknown then it just passes the content
 * along without changing content type.
 *
 */
public class DynamicContentTypeFilter extends AbstractPlugin
    implements DataTransform {

    /**
     * Gets initialized.
     */
    public void init(PluginConfig conf) throws SehaException {
        super.init(conf);
    }

    /**
     * Checks the content of the message (just one stream)
     * for WML or WMLScript, and potentially changes the
     * MIME type.
     *
     */
    public void transform(MessageContext msg) throws SehaException {

        try {

            InputStream is = msg.openStream();
            PooledBuffer os = msg.getEntity();

            // Scanning happens inside the constructor; only the start of the stream is examined
            // until a decision is reached.
            ContentTypeSniffer sniffer = new ContentTypeSniffer(is, os);
            String newContentType = sniffer.getContentType();

            // Null means unknown or undecided, e.g. an empty body.
            if (newContentType != null) {

                msg.setContentType(newContentType);
            }
        }
        catch (IOException ioe) {

            // The IOException detail is not passed on; callers see only this fixed message.
            throw new SehaException("DynamicContentTypeFilter().transform: caught IOException");
        }
        finally {

            // In finally so the message context is completed whether sniffing succeeded or threw.
            msg.swapBuffer();
        }
    }

    /**
     * Getter.
     */
    public String getName() {

        // Fully qualified class name.
        return getClass().getName();
    }

    /**
     * Returns basic information
     * from this plugin.
     */
    public String getInfo() {

        return getClass().getName() +
            " : Checks from the content whether the type is wml or wmls.";
    }

    /**
     * Frees any resources. Does nothing
     * in this implementation.
     */
    public void destroy() {

    }
}
