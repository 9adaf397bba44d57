package com.nokia.mobile.services.driver.mms.eaif;

/**
 * This class is used to translate between the WSP header field
 * names and their assigned WSP field codes (well-known header fields).
 *
 */
public class WspHeaderTable {

    // Names of assigned WSP header field numbers (map)
    final static String m_fieldName[] = new String[]
    {
        "Accept", // 0x00
        "Accept-Charset", // 0x01
        "Accept-Encoding", // 0x02
        "Accept-Language", // 0x03
        "Accept-Ranges", // 0x04
        "Age", // 0x05
        "Allow", // 0x06
        "Authorization", // 0x07
        "Cache-Control", // 0x08
        "Connection", // 0x09
        "Content-Base", // 0x0A
        "Content-Encoding", // 0x0B
        "Content-Language", // 0x0C
        "Content-Length", // 0x0D
        "Content-Location", // 0x0E
        "Content-MD5", // 0x0F
        "Content-Range", // 0x10
        "Content-Type", // 0x11
        "Date", // 0x12
        "Etag", // 0x13
        "Expires", // 0x14
        "From", // 0x15
        "Host", // 0x16
        "If-Modified-Since", // 0x17
        "If-Match", // 0x18
        "If-None-Match", // 0x19
        "If-Range", // 0x1A
        "If-Unmodified-Since", // 0x1B
        "Location", // 0x1C
        "Last-Modified", // 0x1D
        "Max-Forwards", // 0x1E
        "Pragma", // 0x1F
        "Proxy-Authenticate", // 0x20
        "Proxy-Authorization", // 0x21
        "Public", // 0x22
        "Range", // 0x23
        "Referer", // 0x24
        "Retry-After", // 0x25
        "Server", // 0x26
        "Transfer-Encoding", // 0x27
        "Upgrade", // 0x28
        "User-Agent", // 0x29
        "Vary", // 0x2A
        "Via", // 0x2B
        "Warning", // 0x2C
        "WWW-Authenticate", // 0x2D
        "Content-Disposition", // 0x2E
        "X-Wap-Application-Id", // 0x2F
        "X-Wap-Content-URI", // 0x30
        "X-Wap-Initiator-URI", // 0x31
        "Accept-Application", // 0x32
        "Bearer-Indication", // 0x33
        "Push-Flag", // 0x34
        "Profile", // 0x35
        "Profile-Diff", // 0x36
        "Profile-Warning", // 0x37
        "Expect", // 0x38
        "TE", // 0x39
        "Trailer", // 0x3A
        "Accept-Charset", // 0x3B
        "Accept-Encoding", // 0x3C
        "Cache-Control", // 0x3D
        "Content-Range", // 0x3E
        "X-Wap-Tod", // 0x3F
        "Content-ID", // 0x40
        "Set-Cookie", // 0x41
        "Cookie", // 0x42
        "Encoding-Version", // 0x43
        "Profile-Warning", // 0x44
        "Content-Disposition", // 0x45
        "X-WAP-Security", // 0x46
        "Cache-Control" // 0x47
    };

    // Numerical value for WSP header fields (map)
    final static byte m_assignedNumber[] = new byte[]
    {
        0x00, // Accept
        0x01, // Accept-Charset
        0x02, // Accept-Encoding
        0x03, // Accept-Language
        0x04, // Accept-Ranges
        0x05, // Age
        0x06, // Allow
        0x07, // Authorization
        0x08, // Cache-Control
        0x09, // Connection
        0x0A, // Content-Base
        0x0B, // Content-Encoding
        0x0C, // Content-Language
        0x0D, // Content-Length
        0x0E, // Content-Location
        0x0F, // Content-MD5
        0x10, // Content-Range
        0x11, // Content-Type
        0x12, // Date
        0x13, // Etag
        0x14, // Expires
        0x15, // From
        0x16, // Host
        0x17, // If-Modified-Since
        0x18, // If-Match
        0x19, // If-None-Match
        0x1A, // If-Range
        0x1B, // If-Unmodified-Since
        0x1C, // Location
        0x1D, // Last-Modified
        0x1E, // Max-Forwards
        0x1F, // Pragma
        0x20, // Proxy-Authenticate
        0x21, // Proxy-Authorization
        0x22, // Public
        0x23, // Range
        0x24, // Referer
        0x25, // Retry-After
        0x26, // Server
        0x27, // Transfer-Encoding
        0x28, // Upgrade
        0x29, // User-Agent
        0x2A, // Vary
        0x2B, // Via
        0x2C, // Warning
        0x2D, // WWW-Authenticate
        0x2E, // Content-Disposition
        0x2F, // X-Wap-Application-Id
        0x30, // X-Wap-Content-URI
        0x31, // X-Wap-Initiator-URI
        0x32, // Accept-Application
        0x33, // Bearer-Indication
        0x34, // Push-Flag
        0x35, // Profile
        0x36, // Profile-Diff
        0x37, // Profile-Warning
        0x38, // Expect
        0x39, // TE
        0x3A, // Trailer
        0x3B, // Accept-Charset
        0x3C, // Accept-Encoding
        0x3D, // Cache-Control
        0x3E, // Content-Range
        0x3F, // X-Wap-Tod
        0x40, // Content-ID
        0x41, // Set-Cookie
        0x42, // Cookie
        0x43, // Encoding-Version
        0x44, // Profile-Warning
        0x45, // Content-Disposition
        0x46, // X-WAP-Security
        0x47 // Cache-Control
    };
}
