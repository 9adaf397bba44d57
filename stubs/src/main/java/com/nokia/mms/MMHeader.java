/*
 * Stand-in for the MMS library's com.nokia.mms.MMHeader (not served): one top-level MMS header
 * (WAP-209 names and values), holding its value as text and moving it into or out of an
 * MMMessage. The toolkit's MMS editor builds one of each kind to show, read and write the
 * message headers.
 */
package com.nokia.mms;

import com.nokia.wtk.http.InternetDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

public abstract class MMHeader {

    public abstract String getName();

    /** The value as header text, or null if none. */
    public abstract String getStrValue();

    /** Sets the value from header text, or from a Date or Boolean for the kinds that hold one. */
    public abstract void setValue(Object value);

    /** Takes this header's value from the message. */
    public abstract void decode(MMMessage msg);

    /** Writes this header's value into the message. */
    public abstract void encode(MMMessage msg);

    /** Whether the message carries this header. */
    public abstract boolean isAvailable(MMMessage msg);

    /** Puts back the value given when the header was made. */
    public abstract void setDefault();

    /** A header holding text, with its default. */
    abstract static class TextType extends MMHeader {
        private final String name;
        private final String initial;
        protected String value;

        TextType(String name, String initial) {
            this.name = name;
            this.initial = value = initial;
        }

        public String getName() {
            return name;
        }

        public String getStrValue() {
            return value;
        }

        public void setValue(Object v) {
            value = (v != null) ? v.toString() : null;
        }

        public void setDefault() {
            value = initial;
        }

        public void decode(MMMessage msg) {
            String v = read(msg);
            if (v != null) {
                value = v;
            }
        }

        public boolean isAvailable(MMMessage msg) {
            String v = read(msg);
            return v != null && v.length() > 0;
        }

        abstract String read(MMMessage msg);
    }

    /** A header whose value is one of a fixed list, each sent as one byte from 0x80 on. */
    public abstract static class EnumType extends TextType {
        private final String[] choices;

        EnumType(String name, String[] choices, String initial) {
            super(name, initial);
            this.choices = choices;
        }

        public String[] getChoices() {
            return choices;
        }

        public void setValue(Object v) {
            if (v instanceof Boolean) {
                v = choices[((Boolean) v).booleanValue() ? 0 : 1];
            }
            super.setValue(v);
        }

        /** The code of the value, 0x80 for the first choice; 0 for none. */
        byte code() {
            for (int i = 0; i < choices.length; i++) {
                if (choices[i].equalsIgnoreCase(value)) {
                    return (byte) (0x80 + i);
                }
            }
            return 0;
        }

        String choice(int code) {
            int i = (code & 0xFF) - 0x80;
            return (i >= 0 && i < choices.length) ? choices[i] : null;
        }
    }

    /** A header holding a time, shown as an HTTP date. */
    abstract static class DateType extends TextType {
        DateType(String name, java.util.Date initial) {
            super(name, (initial != null) ? format(initial) : null);
        }

        public void setValue(Object v) {
            super.setValue((v instanceof java.util.Date) ? format((java.util.Date) v) : v);
        }

        java.util.Date date() {
            try {
                return (value != null) ? new InternetDateFormat().parse(value) : null;
            } catch (ParseException e) {
                return null;
            }
        }

        static String format(java.util.Date d) {
            return (d != null) ? new InternetDateFormat().format(d) : null;
        }
    }

    private static final String[] YES_NO = {"Yes", "No"};

    static String addresses(Vector list) {
        StringBuffer b = new StringBuffer();
        for (Iterator i = list.iterator(); i.hasNext();) {
            b.append((b.length() > 0) ? ", " : "").append(i.next());
        }
        return b.toString();
    }

    static void setAddresses(Vector list, String value, boolean cc, boolean bcc, MMMessage msg) {
        list.clear();
        String[] a = value.split(",");
        for (int i = 0; i < a.length; i++) {
            String s = a[i].trim();
            if (s.length() == 0) {
                continue;
            }
            if (bcc) {
                msg.addBccAddress(s);
            } else if (cc) {
                msg.addCcAddress(s);
            } else {
                msg.addToAddress(s);
            }
        }
    }

    public static class MessageType extends EnumType {
        public MessageType(String type) {
            super("X-Mms-Message-Type", new String[] {"m-send-req", "m-send-conf",
                "m-notification-ind", "m-notifyresp-ind", "m-retrieve-conf", "m-acknowledge-ind",
                "m-delivery-ind"}, type);
        }
        String read(MMMessage msg) { return choice(msg.getMessageType()); }
        public void encode(MMMessage msg) {
            if (code() != 0) {
                msg.setMessageType(code());
            }
        }
    }

    public static class TransactionId extends TextType {
        public TransactionId(String id) { super("X-Mms-Transaction-Id", id); }
        String read(MMMessage msg) { return msg.getTransactionId(); }
        public void encode(MMMessage msg) { msg.setTransactionId(value); }
    }

    public static class Version extends TextType {
        public Version(String version) { super("X-Mms-MMS-Version", version); }
        String read(MMMessage msg) {
            int v = msg.getVersion() & 0x7F;
            return (v >> 4) + "." + (v & 0x0F);
        }
        public void encode(MMMessage msg) {
            String[] p = value.trim().split("\\.");
            int minor = (p.length > 1) ? Integer.parseInt(p[1]) : 0;
            msg.setVersion((byte) (0x80 | (Integer.parseInt(p[0]) << 4) | minor));
        }
    }

    public static class MessageId extends TextType {
        public MessageId(String id) { super("Message-ID", id); }
        String read(MMMessage msg) { return msg.getMessageId(); }
        public void encode(MMMessage msg) { msg.setMessageId(value); }
    }

    public static class Date extends DateType {
        public Date() { super("Date", new java.util.Date()); }
        String read(MMMessage msg) { return format(msg.getDate()); }
        public void encode(MMMessage msg) { msg.setDate(date()); }
    }

    public static class From extends TextType {
        public From(String address) { super("From", address); }
        String read(MMMessage msg) { return (msg.getFrom() != null) ? msg.getFrom().toString() : null; }
        public void encode(MMMessage msg) { msg.setFrom(value); }
    }

    public static class To extends TextType {
        public To(String addresses) { super("To", addresses); }
        String read(MMMessage msg) { return addresses(msg.getTo()); }
        public void encode(MMMessage msg) { setAddresses(msg.getTo(), value, false, false, msg); }
    }

    public static class Cc extends TextType {
        public Cc(String addresses) { super("Cc", addresses); }
        String read(MMMessage msg) { return addresses(msg.getCc()); }
        public void encode(MMMessage msg) { setAddresses(msg.getCc(), value, true, false, msg); }
    }

    public static class Bcc extends TextType {
        public Bcc(String addresses) { super("Bcc", addresses); }
        String read(MMMessage msg) { return addresses(msg.getBcc()); }
        public void encode(MMMessage msg) { setAddresses(msg.getBcc(), value, false, true, msg); }
    }

    public static class Subject extends TextType {
        public Subject(String subject) { super("Subject", subject); }
        String read(MMMessage msg) { return msg.getSubject(); }
        public void encode(MMMessage msg) { msg.setSubject(value); }
    }

    public static class MessageClass extends EnumType {
        public MessageClass() { this("Personal"); }
        public MessageClass(String c) {
            super("X-Mms-Message-Class",
                new String[] {"Personal", "Advertisement", "Informational", "Auto"}, c);
        }
        String read(MMMessage msg) { return choice(msg.getMessageClass()); }
        public void encode(MMMessage msg) { msg.setMessageClass(code()); }
    }

    public static class Priority extends EnumType {
        public Priority() { this("Normal"); }
        public Priority(String p) { super("X-Mms-Priority", new String[] {"Low", "Normal", "High"}, p); }
        String read(MMMessage msg) { return choice(msg.getPriority()); }
        public void encode(MMMessage msg) { msg.setPriority(code()); }
    }

    public static class Expiry extends DateType {
        public Expiry() { this(null, true); }
        public Expiry(java.util.Date when, boolean absolute) { super("X-Mms-Expiry", when); }
        String read(MMMessage msg) { return format(msg.expiry); }
        public void encode(MMMessage msg) { msg.expiry = date(); }
    }

    public static class DeliveryTime extends DateType {
        public DeliveryTime() { this(null, true); }
        public DeliveryTime(java.util.Date when, boolean absolute) { super("X-Mms-Delivery-Time", when); }
        String read(MMMessage msg) { return format(msg.deliveryTime); }
        public void encode(MMMessage msg) { msg.deliveryTime = date(); }
    }

    public static class SenderVisibility extends EnumType {
        public SenderVisibility(Boolean show) {
            super("X-Mms-Sender-Visibility", new String[] {"Show", "Hide"}, show.booleanValue() ? "Show" : "Hide");
        }
        String read(MMMessage msg) {
            return (msg.senderVisibility == null) ? null : msg.senderVisibility.booleanValue() ? "Show" : "Hide";
        }
        public void encode(MMMessage msg) { msg.senderVisibility = Boolean.valueOf("Show".equalsIgnoreCase(value)); }
    }

    public static class DeliveryReport extends EnumType {
        public DeliveryReport(Boolean report) { super("X-Mms-Delivery-Report", YES_NO, report.booleanValue() ? "Yes" : "No"); }
        String read(MMMessage msg) { return msg.getDeliveryReport() ? "Yes" : null; }
        public void encode(MMMessage msg) { msg.setDeliveryReport("Yes".equalsIgnoreCase(value)); }
    }

    public static class ReadReply extends EnumType {
        public ReadReply(Boolean reply) { super("X-Mms-Read-Reply", YES_NO, reply.booleanValue() ? "Yes" : "No"); }
        String read(MMMessage msg) { return msg.getReadReply() ? "Yes" : null; }
        public void encode(MMMessage msg) { msg.setReadReply("Yes".equalsIgnoreCase(value)); }
    }

    public static class ContentLocation extends TextType {
        public ContentLocation(String url) { super("X-Mms-Content-Location", url); }
        String read(MMMessage msg) { return msg.contentLocation; }
        public void encode(MMMessage msg) { msg.contentLocation = value; }
    }

    public static class MessageSize extends TextType {
        public MessageSize(String size) { super("X-Mms-Message-Size", size); }
        String read(MMMessage msg) { return msg.messageSize; }
        public void encode(MMMessage msg) { msg.messageSize = value; }
    }
}
