/*
 * Connects simulated SMS traffic between a WMAClient connection and the simulator's SMSFilePool.
 * Construction builds a configuration directory and creates the client, swallowing any failure, so
 * client can stay null. startService connects and registers this object as listener, and
 * stopService reverses that. writeMessage turns an outgoing DatagramRecord into a Message with
 * rewritten addresses and encoding, holding fragments in previousFragment until the last arrives.
 * onMessage receives a message plus its further fragments, writes one headered record per fragment
 * to the pool, and steps sequenceId down. Every literal goes through decodeString, and the static
 * verbose flag alters several branches.
 */
package com.nokia.phone.sdk.concept.mirrors.wma;

import com.nokia.phone.sdk.concept.SimulatorBase;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.mirrors.wma.io.file.MessageParser;
import com.nokia.phone.sdk.concept.mirrors.wma.io.file.SMSFilePool;
import com.sun.kvem.midp.io.j2se.wma.Message;
import com.sun.kvem.midp.io.j2se.wma.client.PhoneNumberNotAvailableException;
import com.sun.kvem.midp.io.j2se.wma.client.WMAClient;
import com.sun.midp.io.j2me.sms.DatagramRecord;

import java.io.File;
import java.util.Vector;

public class WTKWMAClient implements WMAClient.MessageListener
{

    public WTKWMAClient()
    {
        // This default is replaced further down when the checked system property is set.
        configDir = SimulatorBase.getConfigurationBase().getExecHomeDir() + decodeString("") + File.separatorChar;
        serviceStarted = false;
        try
        {
            String property = System.getProperty(decodeString(""), decodeString(""));
            String name = property.substring(property.lastIndexOf(File.separatorChar) + 1);
            // The client name is the last path segment of the property value.
            client = new WMAClient(name, 3);
        }
        catch(Exception exception) { }
        catch(Error error) { }
        if(System.getProperty(decodeString("")) != null)
            configDir = System.getProperty(decodeString("")) + File.separatorChar;
    }

    public void startService()
    {
        if(client == null)
            return;
        try
        {
            client.connect();
            client.setMessageListener(this);
            // serviceStarted becomes true only after connect and listener registration succeed;
            // writeMessage sends nothing until then.
            serviceStarted = true;
            System.out.println(decodeString("") + client.getPhoneNumber());
        }
        catch(PhoneNumberNotAvailableException e)
        {
            System.out.println(decodeString(""));
        }
        catch(Exception exception) { }
        catch(Error error) { }
    }

    public void stopService()
    {
        if(client == null)
            return;
        try
        {
            client.setMessageListener(null);
            client.unregisterFromServer();
            // serviceStarted is cleared only when unregistering does not throw.
            serviceStarted = false;
        }
        catch(Exception exception)
        {
            System.out.println(decodeString(""));
            exception.printStackTrace();
        }
    }

    public void writeMessage(byte bytes[])
    {
        // verbose is read once so that every branch in this call sees the same value.
        boolean isVerbose = verbose;
        if(client == null || !serviceStarted)
            return;
        DatagramRecord record = new DatagramRecord();
        // parseData reports whether the datagram is one fragment of a larger message; its data and
        // headers are read from the record afterwards.
        boolean fragmented = record.parseData(bytes, bytes.length);
        byte data[] = record.getData();
        Message message = new Message(data);
        String address = record.getHeader(decodeString(""));
        if(!address.startsWith(decodeString("")))
            address = decodeString("") + address;
        int firstIndex = address.indexOf("");
        int lastIndex = address.lastIndexOf("");
        int port = -1;
        // A port is taken from the text after the last separator only when the separator occurs at
        // more than one position. A non-numeric port prints a trace and leaves port at -1, which
        // keeps it off the destination address.
        if(lastIndex > 0 && firstIndex != lastIndex && lastIndex < address.length())
        {
            String portText = address.substring(lastIndex + 1);
            try
            {
                port = Integer.parseInt(portText);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            address = address.substring(6, lastIndex);
            if(isVerbose)
                address = address.substring(6);
        } else
        {
            address = address.substring(6);
        }
        String encodingHeader = record.getHeader(decodeString(""));
        int encodingType = -1;
        try
        {
            encodingType = Integer.parseInt(encodingHeader);
        }
        catch(Exception e) { }
        String encoding = null;
        // Only types 0 and 2 map to an encoding name; any other or unparsable type leaves encoding
        // null.
        if(encodingType == 0)
            encoding = decodeString("");
        else
        if(encodingType == 2)
            encoding = decodeString("");
        if(port > 0)
        {
            message.setToAddress(decodeString("") + address + "" + port);
            if(isVerbose)
                message.setToAddress(decodeString("") + address);
        } else
        {
            message.setToAddress(decodeString("") + address);
        }
        message.setTextEncoding(encoding);
        message.setFromAddress(decodeString("") + client.getPhoneNumber());
        if(fragmented)
        {
            int numSegments = Integer.parseInt(record.getHeader(decodeString("")));
            int fragmentNum = Integer.parseInt(record.getHeader(decodeString("")));
            // The header value is incremented before comparing with numSegments. With 3 segments,
            // header values 0 and 1 become 1 and 2 and are held, while 2 becomes 3 and triggers
            // the send.
            fragmentNum++;
            message.setFragmentNum(fragmentNum);
            message.setNumSegments(numSegments);
            message.setFragmentSize(data.length);
            // Each message carries only its own fragment's bytes, so the offset is 0.
            message.setFragmentOffset(0);
            String sendTimeHeader = record.getHeader(decodeString(""));
            // Send time defaults to the current clock when the header is missing or unparsable.
            long sendTime = System.currentTimeMillis();
            if(sendTimeHeader != null)
            {
                try
                {
                    sendTime = Long.parseLong(sendTimeHeader);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            message.setSendTime(sendTime);
            // A non-final fragment absorbs the chain held so far and becomes the new held
            // fragment.
            if(numSegments > fragmentNum)
            {
                if(previousFragment != null)
                    try
                    {
                        message.addPreviousFragment(previousFragment);
                    }
                    catch(Exception e)
                    {
                        System.out.println(decodeString(""));
                        e.printStackTrace();
                    }
                previousFragment = message;
            }
            // the last fragment is sent; verbose mode also sends pending ones
            if(numSegments <= fragmentNum || isVerbose)
            {
                // The final fragment absorbs the held chain before sending, and previousFragment
                // is then cleared so the next message starts a new chain.
                if(previousFragment != null)
                    try
                    {
                        message.addPreviousFragment(previousFragment);
                    }
                    catch(Exception e)
                    {
                        System.out.println(decodeString(""));
                        e.printStackTrace();
                    }
                try
                {
                    client.send(message);
                }
                catch(Exception e) { }
                previousFragment = null;
            }
            // Outside verbose mode a fragmented message ends here, so the send below handles only
            // unfragmented messages unless verbose is set.
            if(!isVerbose)
                return;
        }
        try
        {
            client.send(message);
        }
        catch(Exception e) { }
        previousFragment = null;
    }

    public void onMessage(WMAClient source)
    {
        boolean isVerbose = verbose;
        Message message = null;
        try
        {
            // A receive failure prints a trace and leaves message null, which ends the call.
            message = client.receiveOneFragment();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(message == null)
            return;
        // The first element is this message's data, followed by one element per further fragment
        // read from the client.
        Vector fragments = splitFragments(message);
        int total = fragments.size();
        boolean unchecked = isVerbose;
        if(isVerbose)
            PacketCounter.count++;
        // when verbose is set, the first pass runs before the count is checked
        for(int index = 0; unchecked || index < total; index++)
        {
            unchecked = false;
            DatagramRecord record = new DatagramRecord();
            byte data[] = (byte[])fragments.elementAt(index);
            // Fragment numbers in the key count from 1.
            String key = buildHeaderKey(sequenceId, total, index + 1);
            record.setData(data);
            record.setHeader(decodeString(""), String.valueOf(data.length));
            String type;
            if(message.isText())
                type = decodeString("");
            else
                type = decodeString("");
            record.setHeader(decodeString(""), type);
            long sendTime = message.getSendTime();
            record.setHeader(decodeString(""), String.valueOf(sendTime));
            String toAddress = message.getToAddress();
            record.setHeader(decodeString(""), toAddress);
            String fromAddress = message.getFromAddress();
            record.setHeader(decodeString(""), fromAddress);
            // The count recorded is the number of fragments actually collected, which is fewer
            // than numSegments if a later receive failed.
            record.setHeader(decodeString(""), String.valueOf(total));
            record.setHeader(decodeString(""), key);
            if(message.isText())
            {
// Outside verbose mode a null encoding, the first named encoding, the second named encoding and
// anything else each set a different header value, and the block then ends.
label0:
                {
                    String encoding = message.getTextEncoding();
                    if(encoding == null)
                    {
                        record.setHeader(decodeString(""), decodeString(""));
                        if(!isVerbose)
                            break label0;
                    }
                    if(encoding.equals(decodeString("")))
                    {
                        record.setHeader(decodeString(""), decodeString(""));
                        if(!isVerbose)
                            break label0;
                    }
                    if(encoding.equals(decodeString("")))
                    {
                        record.setHeader(decodeString(""), decodeString(""));
                        if(isVerbose)
                            record.setHeader(decodeString(""), decodeString(""));
                    } else
                    {
                        record.setHeader(decodeString(""), decodeString(""));
                    }
                }
            }
            // Records reach the shared pool in fragment order.
            SMSFilePool.getInstance().addRecord(record);
        }

        // sequenceId drops once per received message, starting from 255. buildHeaderKey keeps only
        // its low eight bits, so -1 yields the same byte as 255.
        sequenceId--;
    }

    /**
     * The key is the hex of three single bytes joined in order. total is raised to at least 1, and
     * number -1 becomes 1.
     */
    private String buildHeaderKey(int sequence, int total, int number)
    {
        String sequenceHex = MessageParser.toHexString(new byte[] {
            (byte)sequence
        });
        if(total < 1)
            total = 1;
        if(total < 1)
            total = 1;
        if(number == -1)
            number = 1;
        String totalHex = MessageParser.toHexString(new byte[] {
            (byte)total
        });
        String numberHex = MessageParser.toHexString(new byte[] {
            (byte)number
        });
        return new String(sequenceHex + totalHex + numberHex);
    }

    private Vector splitFragments(Message message)
    {
        Vector vector = new Vector();
        // The first message's segment count decides how many more fragments are read.
        int numSegments = message.getNumSegments();
        message.getFragmentSize();
        vector.addElement(message.getData());
        // For 3 segments the loop reads two more fragments. An exception stops it and keeps the
        // data collected so far.
        if(message.isFragmented())
            try
            {
                boolean unchecked = verbose;
                for(int segment = 1; unchecked || segment < numSegments; segment++)
                {
                    unchecked = false;
                    Message fragment = client.receiveOneFragment();
                    fragment.getFragmentSize();
                    vector.addElement(fragment.getData());
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        return vector;
    }

    /**
     * XORs each character with a key chosen by its position, cycling through five values. Applying
     * it twice gives back the input.
     */
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        // the first character is decoded before the length is checked
        do
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 79;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 55;
                break;
            case 3:
                key = 66;
                break;
            default:
                key = 125;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < length);
        return new String(chars);
    }

    private String configDir;
    private WMAClient client;
    /**
     * Holds the chain of pending outgoing fragments between writeMessage calls until the final
     * fragment is sent.
     */
    private Message previousFragment;
    private int sequenceId = 255;
    private boolean serviceStarted;
    /**
     * Static, so the flag is shared by every instance.
     */
    public static boolean verbose;

}
