/*
 * Stand-in for the native library libcapcodecJNI (the WSP capability codec behind
 * CapabilityCodec), which can't be had. It decodes and encodes the capabilities of WSP session
 * set-up (WAP-230 8.3.2): each a uintvar length, an identifier (well-known short integer or text)
 * and its parameters, for SDU sizes, protocol options, outstanding request limits, extended
 * methods, header code pages and aliases; any other capability is kept as it came.
 */
package com.nokia.wap.filter.capabilitycodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapabilityCodecNatives {

    public static boolean cStartup(CapabilityCodec self) {
        return true;
    }

    public static void cShutdown(CapabilityCodec self) {
    }

    public static CapabilitySet cDecode(CapabilityCodec self, byte[] source) throws CapabilityCodecException {
        CapabilitySet set = new CapabilitySet();
        List<CapabilitySet.NamedType> methods = new ArrayList<>(), pages = new ArrayList<>();
        List<CapabilitySet.Address> aliases = new ArrayList<>();
        List<CapabilitySet.UnknownCapability> others = new ArrayList<>();
        int[] pos = { 0 };
        while (pos[0] < source.length) {
            int length = (int) uintvar(source, pos);
            int start = pos[0], end = start + length;
            if (length == 0 || end > source.length) {
                throw new CapabilityCodecException(CapabilityCodecException.ERROR_INCORRECT_SOURCE_LENGTH);
            }
            int id = source[start] & 0xFF;
            if (id < 0x80 || id > 0x87) {
                CapabilitySet.UnknownCapability u = set.new UnknownCapability();
                int nameEnd = id < 0x80 ? indexOf0(source, start, end) : start + 1;
                u.name = Arrays.copyOfRange(source, start, nameEnd);
                u.value = Arrays.copyOfRange(source, id < 0x80 ? nameEnd + 1 : nameEnd, end);
                others.add(u);
                pos[0] = end;
                continue;
            }
            int code = id & 0x7F;
            set.usedCapabilities |= 1 << code;
            pos[0] = start + 1;
            switch (code) {
            case 0: set.clientSDUSize = (int) uintvar(source, pos); break;
            case 1: set.serverSDUSize = (int) uintvar(source, pos); break;
            case 2: {
                int flags = pos[0] < end ? source[pos[0]] & 0xFF : 0;
                set.pushOption = (flags & 0x80) != 0;
                set.confirmedPushOption = (flags & 0x40) != 0;
                set.sessionResumeOption = (flags & 0x20) != 0;
                set.acknowledgeHeadersOption = (flags & 0x10) != 0;
                break;
            }
            case 3: set.methodMOR = source[pos[0]] & 0xFF; break;
            case 4: set.pushMOR = source[pos[0]] & 0xFF; break;
            case 5:
            case 6:
                while (pos[0] < end) {
                    CapabilitySet.NamedType t = set.new NamedType();
                    t.id = source[pos[0]];
                    int nameEnd = indexOf0(source, pos[0] + 1, end);
                    t.name = Arrays.copyOfRange(source, pos[0] + 1, nameEnd);
                    pos[0] = nameEnd + 1;
                    (code == 5 ? methods : pages).add(t);
                }
                break;
            default:
                while (pos[0] < end) {
                    CapabilitySet.Address a = set.new Address();
                    int b = source[pos[0]++] & 0xFF;
                    if ((b & 0x80) != 0) {
                        a.usedValues |= CapabilitySet.ADDRESS_BearerUsed;
                        a.bearerType = source[pos[0]++] & 0xFF;
                    }
                    if ((b & 0x40) != 0) {
                        a.usedValues |= CapabilitySet.ADDRESS_PortUsed;
                        a.portNumber = ((source[pos[0]] & 0xFF) << 8) | (source[pos[0] + 1] & 0xFF);
                        pos[0] += 2;
                    }
                    a.address = Arrays.copyOfRange(source, pos[0], pos[0] + (b & 0x3F));
                    pos[0] += b & 0x3F;
                    aliases.add(a);
                }
            }
            pos[0] = end;
        }
        set.extendedMethods = methods.toArray(new CapabilitySet.NamedType[0]);
        set.headerCodePages = pages.toArray(new CapabilitySet.NamedType[0]);
        set.aliases = aliases.toArray(new CapabilitySet.Address[0]);
        set.otherCaps = others.toArray(new CapabilitySet.UnknownCapability[0]);
        return set;
    }

    public static byte[] cEncode(CapabilityCodec self, CapabilitySet caps) throws CapabilityCodecException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int code = 0; code < 8; code++) {
            if ((caps.usedCapabilities & (1 << code)) == 0) {
                continue;
            }
            ByteArrayOutputStream c = new ByteArrayOutputStream();
            c.write(0x80 | code);
            switch (code) {
            case 0: uintvar(c, caps.clientSDUSize); break;
            case 1: uintvar(c, caps.serverSDUSize); break;
            case 2:
                c.write((caps.pushOption ? 0x80 : 0) | (caps.confirmedPushOption ? 0x40 : 0)
                        | (caps.sessionResumeOption ? 0x20 : 0) | (caps.acknowledgeHeadersOption ? 0x10 : 0));
                break;
            case 3: c.write(caps.methodMOR); break;
            case 4: c.write(caps.pushMOR); break;
            case 5:
            case 6:
                for (CapabilitySet.NamedType t : code == 5 ? caps.extendedMethods : caps.headerCodePages) {
                    c.write(t.id);
                    c.writeBytes(t.name);
                    c.write(0);
                }
                break;
            default:
                for (CapabilitySet.Address a : caps.aliases) {
                    boolean bearer = (a.usedValues & CapabilitySet.ADDRESS_BearerUsed) != 0;
                    boolean port = (a.usedValues & CapabilitySet.ADDRESS_PortUsed) != 0;
                    if (a.address.length > 0x3F) {
                        throw new CapabilityCodecException(CapabilityCodecException.ERROR_TOO_LONG_ALIAS_ADDR);
                    }
                    c.write((bearer ? 0x80 : 0) | (port ? 0x40 : 0) | a.address.length);
                    if (bearer) {
                        c.write(a.bearerType);
                    }
                    if (port) {
                        c.write(a.portNumber >> 8);
                        c.write(a.portNumber);
                    }
                    c.writeBytes(a.address);
                }
            }
            uintvar(out, c.size());
            out.writeBytes(c.toByteArray());
        }
        if (caps.otherCaps != null) {
            for (CapabilitySet.UnknownCapability u : caps.otherCaps) {
                boolean text = u.name.length > 0 && (u.name[0] & 0xFF) < 0x80;
                uintvar(out, u.name.length + (text ? 1 : 0) + u.value.length);
                out.writeBytes(u.name);
                if (text) {
                    out.write(0);
                }
                out.writeBytes(u.value);
            }
        }
        return out.toByteArray();
    }

    private static int indexOf0(byte[] b, int from, int end) throws CapabilityCodecException {
        for (int i = from; i < end; i++) {
            if (b[i] == 0) {
                return i;
            }
        }
        throw new CapabilityCodecException(CapabilityCodecException.ERROR_NONSTD_NAME_WO_TERM);
    }

    private static long uintvar(byte[] b, int[] pos) throws CapabilityCodecException {
        long v = 0;
        int x;
        do {
            if (pos[0] >= b.length) {
                throw new CapabilityCodecException(CapabilityCodecException.ERROR_INCORRECT_SOURCE_LENGTH);
            }
            x = b[pos[0]++] & 0xFF;
            v = (v << 7) | (x & 0x7F);
        } while ((x & 0x80) != 0);
        return v;
    }

    private static void uintvar(ByteArrayOutputStream b, long value) {
        int shift = 0;
        while ((value >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            b.write(0x80 | (int) (value >>> shift) & 0x7F);
        }
        b.write((int) value & 0x7F);
    }
}
