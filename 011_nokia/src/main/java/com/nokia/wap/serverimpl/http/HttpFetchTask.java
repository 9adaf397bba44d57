package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.serverimpl.cache.ContentCacheManager;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;
import com.rsa.ssl.SSLSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 *
 * A transient state class that handles one HTTP/HTTPS request fetch.
 * Initialized with the request and response contexts.
 *
 */

public class HttpFetchTask {
    
    private static final String tmpFilePrefix =
        new StringBuffer().append("HTTP_tmp").append(
                                  File.separator).append("tmp_").
        toString();
    private static int tmpFileCounter = 0;
    private ContentCacheManager cache = null;
    private HttpRequest request = null;
    private HttpResponse response = null;
    
    // Local port range for outgoing sockets.
    private static int portStart = 30000;
    private static int portEnd = 39999;
    private static int nextPort = portStart;
    
    private static Object portLock = new Object();
    
    /** Flag for cache entry handling. */
    private boolean done = false;
    
    /** Http header block of the remote fetch. */
    private StringBuffer replyHeaders = new StringBuffer();
    
    /** Http header block of the cached entry, if exists. */
    private StringBuffer cachedHeaders = new StringBuffer();
    private Socket socket = null;
    
    /** An input stream that reads from a cached file. */
    private BufferedInputStream cacheInput = null;
    
    private FileInputStream cachedFileStream = null;
    
    /** Security data. */
    private SSLParams sslParams = null;
    
    /** Request type specific state fields. */
    private boolean secure = false;
    private SSLSocket sslSocket = null;
    private Logger logger = null;
    
    /**
     * Construct an insecure fetch task instance.
     * @param request containing the request data.
     * @param response where the reply data will be written.
     * @param cache where cache hits are checked.
     */
    public HttpFetchTask(final HttpRequest request,
                         final HttpResponse response,
                         final ContentCacheManager cache) {
        
        secure = false;
        
        this.cache = cache;
        this.request = request;
        this.response = response;
    }
    
    /**
     * Construct a secure fetch task instance.
     * @param request containing the request data.
     * @param response where the reply data will be written.
     * @param sslParams the SSL parameters for the secure socket.
     * @param logger where SSL failures are reported.
     */
    public HttpFetchTask(final HttpRequest request, 
                         final HttpResponse response,
                         final SSLParams sslParams,
                         final Logger logger) {
        
        secure = true;
        
        this.sslParams = sslParams;
        
        this.request = request;
        this.response = response;
        this.logger = logger;
        this.cache = null;
    }
    
    /** Perform the fetch. */
    public void run() {
        String url = null;
        int length = 0;
        int errorCode = 0;
        File tmpFile = null;
        FileOutputStream fileOut = null;
        
        // Check the request and response objects for faults.
        errorCode = validateRequest(request, response);
        
        final BufferedOutputStream output = new BufferedOutputStream(response.getOutput());
        
        if (errorCode == 1) {
            url = request.getUrlString();
            
            // Check for a cache hit only if cacheable and a cache is given.
            if (request.isCacheable()) {
                if (cache != null) {
                    if (CacheHeaders.isNoCacheHeaderAbsent(request
                                                             .getHeaders())) {
                        
                        errorCode = serveFromCache(url, output);
                        if (!done) {
                            errorCode = 1;
                        }
                    }
                }
            }
            
            // In case of HTTPS request with proxy, first send a CONNECT
            // request to make sure that there is access through the proxy.
            if (secure && request.hasProxy()) {
                errorCode = sendPrecheck();
                if (errorCode == 16) {
                    done = true;
                }
            }
            
            if (!done) {
                request.fixUpContentLength();
                
                try {
                    final String httpRequest = request.getRequest();
                    DataOutputStream socketOutputStream = null;
                    BufferedInputStream socketInputStream = null;
                    if (request.bodyStream != null) {
                        // The request body is read from the request's body
                        // stream and written after the request headers.
                        socketOutputStream = openOutputStream();
                        socketOutputStream.write(httpRequest.getBytes(), 0,
                                                 httpRequest.length());
                        final byte[] bodyBuf = new byte[2000];
                        int bodyRead;
                        while ((bodyRead = request.bodyStream.read(bodyBuf, 0, bodyBuf.length)) != -1) {
                            socketOutputStream.write(bodyBuf, 0, bodyRead);
                        }
                        socketOutputStream.flush();
                        socketInputStream = openInputStream();
                    } else {
                        // Open an output stream, and use it to write the
                        // request data.
                        socketOutputStream = openOutputStream();
                        socketOutputStream.write(httpRequest.getBytes(), 0,
                                                 httpRequest.length());
                        
                        if ((length = request.getContentLength()) != 0) {
                            socketOutputStream.write(request.getBody(), 0, length);
                        }
                        
                        socketOutputStream.flush();
                        socketInputStream = openInputStream();
                    }
                    
                    int replyStatus = 0;
                    boolean hasHeaders;
                    
                    // Skip informational (1xx) replies.
                    do {
                        hasHeaders = readHeaders(socketInputStream, replyHeaders);
                        if (hasHeaders) {
                            replyStatus =
                                HttpHeaders.parseStatusCode(replyHeaders);
                            
                            if (replyStatus == 0) {
                                errorCode = 12; // reply not valid
                                hasHeaders = false;
                            } else if (replyStatus < 200) {
                                replyHeaders = new StringBuffer("");
                            }
                        } else {
                            replyStatus = 0;
                        }
                        
                    } while (replyStatus != 0 && replyStatus < 200);
                    
                    if (!hasHeaders) {
                        // No valid reply header block was read.
                        errorCode = 12;
                    } else {
                        if (replyStatus == 304 && cacheInput != null) {
                            // 304 not modified.
                            replyHeaders = cachedHeaders;
                            errorCode = copyBody(replyHeaders, cacheInput,
                                                 output, null, 0);
                            response.markSent();
                        } else if (errorCode == 1) {
                            
                            if (cacheInput != null) {
                                cacheInput.close();
                                cachedFileStream.close();
                            }
                            
                            if (cache != null) {
                                if (CacheHeaders.isCacheable(request,
                                                             replyHeaders,
                                                             replyStatus)) {
                                    
                                    String cachedDate = null;
                                    if (cachedHeaders.length() > 0) {
                                        cachedDate =
                                            HttpHeaders.findHeader(cachedHeaders,
                                                                   "Date",
                                                                   null);
                                        if (cachedDate != null) {
                                            final String replyDate =
                                                HttpHeaders.findHeader(replyHeaders,
                                                                       "Date",
                                                                       null);
                                            if (HttpHeaders.parseHttpDate(cachedDate) < HttpHeaders
                                                                                          .parseHttpDate(replyDate)) {
                                                cachedDate = null;
                                            }
                                        }
                                    }
                                    
                                    if (cachedDate == null) {
                                        // Create temporary file for storing
                                        // response. Open the temp file only
                                        // to write.
                                        tmpFile =
                                            new File(nextTempFileName());
                                        tmpFile.createNewFile();
                                        fileOut =
                                            new FileOutputStream(tmpFile);
                                        
                                        replyHeaders =
                                            HttpHeaders.addDateHeader(replyHeaders);
                                    }
                                }
                            }
                            
                            // Read response. Write the reply data to the
                            // connection and option file.
                            String contentLengthStr = null;
                            if (HttpHeaders.hasHeaderValue(replyHeaders,
                                                           "Transfer-Encoding",
                                                           "chunked")) {
                                errorCode =
                                    storeChunkedBody(socketInputStream,
                                                     output, fileOut);
                            } else {
                                length = -1;
                                if ((contentLengthStr =
                                             HttpHeaders.findHeader(replyHeaders,
                                                                    "Content-Length",
                                                                    null)) != null) {
                                    final Integer temp =
                                        new Integer(contentLengthStr);
                                    length = temp.intValue();
                                }
                                errorCode =
                                    copyBody(replyHeaders, socketInputStream,
                                             output, fileOut, length);
                            }
                        }
                    }
                    
                    if (!secure) {
                        socketOutputStream.close();
                        socketInputStream.close();
                    }
                    
                    if (sslSocket != null) {
                        sslSocket.close();
                    }
                    
                    if (socket != null) {
                        socket.close();
                    }
                    
                    if (fileOut != null) {
                        if (errorCode == 1) {
                            cache.putFile(url, tmpFile.getAbsolutePath());
                        } else {
                            tmpFile.delete();
                        }
                        
                        fileOut = null;
                    }
                } catch (UnknownHostException unknown) {
                    errorCode = 11; // connect failed
                } catch (SocketException socketE) {
                    errorCode = 10; // disconnected
                } catch (IOException ioException) {
                    if (secure) {
                        errorCode = 18; // SSL failure
                        reportSslError(ioException.getMessage());
                    } else {
                        errorCode = 13; // reply invalid
                    }
                } catch (Exception exception) {
                    if (secure) {
                        errorCode = 17; // internal error
                    } else {
                        errorCode = 13;
                    }
                } finally {
                    try {
                        if (sslSocket != null) {
                            sslSocket.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception e) {
                    }
                    if (fileOut != null) {
                        try {
                            fileOut.close();
                        } catch (Exception e) {
                        }
                        tmpFile.delete();
                    }
                }
            }
        }
        
        if (cacheInput != null) {
            try {
                cacheInput.close();
            } catch (Exception exception) {
            }
        }
        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (Exception exception) {
            }
        }
        
        // Update status and code fields of the HttpResponse.
        response.setCode(errorCode);
        final int reportStatusCode =
            HttpHeaders.parseStatusCode(replyHeaders);
        response.setStatus(reportStatusCode);
    }
    
    /**
     * Processes chunked transfer encoding trailer and sets body length
     * (Content-Length) to header block.
     * @param hReader stream (socket) containing the chunked body
     * @param headerBlock to which Content-Length will be added
     * @param length length of the body
     * @return reference to updated header block
     */
    private StringBuffer readTrailerAndSetLength(final InputStream hReader,
                                                 final StringBuffer headerBlock, final long length) {
        
        StringBuffer header = null;
        int c = 0;
        header = HttpHeaders.removeHeader(headerBlock, "transfer-encoding");
        
        if (hReader != null) {
            try {
                c = hReader.read();
                int crlf = 0;
                
                // Stop at the CR of an empty line.
                while (c != -1) {
                    header.append((char) c);
                    if (c == '\r') {
                        if (crlf == 0) {
                            break;
                        }
                        crlf = 0;
                    } else if (c != '\n') {
                        crlf++;
                    }
                    c = hReader.read();
                }
            } catch (Exception exception) {
            }
        }
        
        header = HttpHeaders.addHeader(header, "Content-Length", Long
                                                                   .toString(length));
        header.append("\r\n");
        return header;
    }
    
    /**
     * Creates a new temporary file name.
     * @return Name of the file.
     */
    private static synchronized String nextTempFileName() {
        tmpFileCounter++;
        return new String(new StringBuffer().append(tmpFilePrefix).
                          append(tmpFileCounter).toString());
    }
    
    /**
     * Read the chunked body to a temporary file.
     * @param hReader a source stream for the chunked data.
     * @return a temporary file containing the unchunked data, null on failure.
     */
    private File readChunkedToFile(final BufferedInputStream hReader) {
        byte[] bytes = null;
        boolean complete = false;
        File tempFile = null;
        FileOutputStream tempOutput = null;
        long total = 0;
        
        try {
            tempFile = new File(nextTempFileName());
            tempFile.createNewFile();
            
            tempOutput = new FileOutputStream(tempFile);
            
            while ((bytes = readChunk(hReader)) != null) {
                tempOutput.write(bytes, 0, bytes.length);
                complete = response.isDone();
                if (complete) {
                    break;
                }
                total += bytes.length;
                if (total > response.getExpiry()) {
                    // Max response body length was exceeded
                    break;
                }
            }
            tempOutput.close();
        } catch (Exception exception) {
            try {
                if (tempOutput != null) {
                    tempOutput.close();
                }
            } catch (Exception e) {
            }
            if (tempFile != null) {
                tempFile.delete();
            }
            tempFile = null;
        }
        return (tempFile);
    }
    
    /**
     * Read a single chunk.
     * @param hReader from where to read the chunk.
     * @return an byte array of the chunk, null for the last chunk.
     * @throws IOException if the chunk size is invalid or the stream ends.
     */
    private byte[] readChunk(final InputStream hReader) throws IOException {
        // Read the chunk length.
        final int chunkSize = readChunkSize(hReader);
        
        if (chunkSize > 0) {
            final ByteArrayOutputStream chunk =
                new ByteArrayOutputStream(Math.min(chunkSize, 2000));
            final byte[] buf = new byte[2000];
            int remaining = chunkSize;
            
            // Read the chunk data in pieces, up to the max response body length.
            while (remaining > 0 && chunk.size() <= response.getExpiry()) {
                final int bytesRead =
                    hReader.read(buf, 0, Math.min(remaining, buf.length));
                if (bytesRead == -1) {
                    throw new IOException();
                }
                chunk.write(buf, 0, bytesRead);
                remaining -= bytesRead;
            }
            
            if (remaining == 0) {
                // Read the CR/LF
                hReader.read();
                hReader.read();
            }
            return chunk.toByteArray();
        }
        
        if (chunkSize == -1) {
            throw new IOException();
        }
        
        return null;
    }
    
    /**
     * Reads the chunk size line.
     * @param hReader from where to read the chunk.
     * @return the chunk size, -1 if the line is not valid.
     */
    private int readChunkSize(final InputStream hReader) throws IOException {
        byte[] buf = new byte[8];
        int bytesRead = 0;
        int chunkSize = -1;
        int i = -1;
        
        i = hReader.read();
        
        while (i != '\r' && i != '\n' && i != ';') {
            buf[bytesRead++] = (byte) i;
            
            if (bytesRead == 8) {
                // Line was too long, assume error.
                break;
            }
            
            i = hReader.read();
        }
        
        if (bytesRead < 8) {
            if (i == ';') {
                // Skip the chunk extension.
                i = hReader.read();
                
                while (i != '\r' && i != '\n' && i != -1) {
                    i = hReader.read();
                }
            }
            
            if (hReader.read() == '\n') {
                // Parse the data as hex.
                try {
                    chunkSize = Integer.parseInt(new String(buf, 0, bytesRead)
                                                      .trim(), 16);
                } catch (NumberFormatException exception) {
                    chunkSize = -1;
                }
            }
        }
        
        return chunkSize;
    }
    
    /**
     * Validate the request and the response objects before proceeding.
     * @param req request to validate.
     * @param rtn response to validate.
     * @return 1 if both valid, other resp. error code.
     */
    private int validateRequest(final HttpRequest req, final HttpResponse rtn) {
        
        if (req == null) {
            return 4;
        }
        
        if (rtn == null) {
            return 7;
        }
        
        if (req.getUrlString() == null) {
            return 5;
        }
        
        if (req.getMethod() == null) {
            return 6;
        }
        
        if (rtn.getOutput() == null) {
            return 8;
        }
        
        return 1;
    }
    
    /**
     * Copies headers from the provided stream to the specified buffer.
     *
     * @param reader the stream to read
     * @param headers a buffer to read to
     *
     * @return true if header block had valid format
     */
    private boolean readHeaders(final InputStream reader,
                                final StringBuffer headers) throws IOException {
        
        int c = 0;
        int lf = 0;
        boolean isHttpReply = false;
        if (reader != null) {
            // Read until an empty line.
            while (c != -1) {
                c = reader.read();
                headers.append((char) c);
                if (c == '\n') {
                    lf++;
                    if (lf == 2) {
                        break;
                    }
                } else if (c != '\r') {
                    lf = 0;
                }
            }
        }
        
        isHttpReply = HttpHeaders.isHttpResponse(headers);
        if (isHttpReply && c == -1 && !HttpHeaders.hasHeaderValue(headers,
                                                                  "Content-Length", "0")) {
            isHttpReply = false;
        }
        return isHttpReply;
    }
    
    /**
     * Copies an HTTP body from the provided stream to the output and,
     * optionally, to a store file.
     * @param headers set to the body stream
     * @param input stream to read
     * @param output where the read data is written
     * @param store a file to which headers and body are also written, or null
     * @param maxLength maximum length >0 to read
     * @return 1 if completed succesfully.
     */
    private int copyBody(final StringBuffer headers, final InputStream input,
                         final BufferedOutputStream output, final FileOutputStream store,
                         final int maxLength)
                                             throws IOException {
        
        int n = 0;
        int errorCode = 1;
        int total = 0;
        long totalLength = 0;
        
        final byte[] buf = new byte[2000];
        
        response.setHeaderBlock(headers.toString());
        
        // Write the headers to the store file.
        if (store != null) {
            final byte[] data = headers.toString().getBytes();
            store.write(data, 0, data.length);
        }
        
        while ((n = input.read(buf, 0, buf.length)) != -1) {
            output.write(buf, 0, n);
            
            if (store != null) {
                store.write(buf, 0, n);
            }
            
            if (response.isDone()) {
                errorCode = 2; // aborted
                break;
            }
            if (maxLength > 0) {
                total += n;
                
                if (total >= maxLength) {
                    break;
                }
            }
            totalLength += n;
            if (totalLength > response.getExpiry()) {
                // Max response body length was exceeded
                errorCode = 15;
                break;
            }
        }
        
        // If an option file was created close it now.
        if (store != null) {
            store.flush();
            store.close();
        }
        
        return (errorCode);
    }
    
    /**
     * Checks if a cache entry exists that is fresh enough.
     * @param key URL string.
     * @param output a stream where to write the cached data.
     * @return 1 on success.
     */
    private int serveFromCache(final String key,
                               final BufferedOutputStream output) {
        int errorCode = 1;
        cachedFileStream = cache.openFile(key);
        
        // Read the cached entry, if it exists.
        if (cachedFileStream != null) {
            cacheInput =
                new BufferedInputStream(cachedFileStream, 2000);
        }
        
        if (cacheInput != null) {
            try {
                // Read and check headers.
                final boolean goodBlock =
                    readHeaders(cacheInput, cachedHeaders);
                
                if (goodBlock) {
                    final StringBuffer cachedHeaderBlock = cachedHeaders;
                    
                    // Check if block is fresh enough.
                    if (CacheHeaders.isFreshEnough(request.getHeaders(),
                                                   cachedHeaderBlock,
                                                   request.getStatusCode())) {
                        
                        replyHeaders = cachedHeaderBlock;
                        // -> reply cache
                        errorCode = copyBody(replyHeaders, cacheInput,
                                             output, null, 0);
                        done = true;
                        response.markSent();
                    } else {
                        request.requestSent = true;
                    }
                } else {
                    // The cached header block is not valid.
                    errorCode = 12;
                }
            } catch (Exception exception) {
                errorCode = 9; // cache read failed
                done = true;
                
                try {
                    cacheInput.close();
                    cachedFileStream.close();
                    cache.removeEntry(key);
                } catch (IOException i) {
                }
            }
        }
        return (errorCode);
    }
    
    /**
     * Opens an output stream to the remote host based on the host name in the URL.
     * @return a reference to the socket's output stream if opened/exists.
     * @throws UnknownHostException if hostname could not be resolved.
     * @throws IOException if the connection could not be established.
     * @throws SocketException on socket errors.
     */
    private DataOutputStream openOutputStream()
                                               throws UnknownHostException, IOException, SocketException,
                                               SSLException {
        
        DataOutputStream output = null;
        
        if (socket == null) {
            
            try {
                final int localPort;
                synchronized (portLock) {
                    nextPort++;
                    
                    if (nextPort > portEnd) {
                        nextPort = portStart;
                    }
                    localPort = nextPort;
                }
                socket = new Socket(request.getConnectHost(), 
                                    request.getPortForScheme(secure),
                                    null,
                                    localPort);
            } catch (IOException e) {
                socket = new Socket(request.getConnectHost(), 
                                    request.getPortForScheme(secure));
            }
        }
        
        if (secure) {
            sslSocket = new SSLSocket(socket, sslParams);
            output = new DataOutputStream(sslSocket.getOutputStream());
        } else {
            // Using plain TCP socket, must set socket timeout ourselves.
            socket.setSoTimeout(request.getRetryCount() * 1000);
            output = new DataOutputStream(socket.getOutputStream());
        }
        
        return (output);
    }
    
    /**
     * Opens an input stream to the remote host based on the host name in the URL. A socket
     * must exist before calling this (openOutputStream must have been succesfully called).
     * @return a reference to the socket's input stream if opened/exists.
     * @throws IOException if the connection could not be established.
     */
    private BufferedInputStream openInputStream() throws IOException {
        BufferedInputStream input = null;
        
        if (secure) {
            input = new BufferedInputStream(sslSocket.getInputStream());
        } else {
            input = new BufferedInputStream(socket.getInputStream());
        }
        
        return (input);
    }
    
    /**
     * Maintains chunked reply state.
     * @param input containing the chunked data.
     * @param output where to write the body data.
     * @param store a temporary file where to store the data.
     * @return 1 if everything succeeded.
     */
    private int storeChunkedBody(final BufferedInputStream input,
                                 final BufferedOutputStream output, final FileOutputStream store)
                                                                                                 throws FileNotFoundException,
                                                                                                 IOException {
        int errorCode = 1;
        boolean bodyDataExists = true;
        File chunked = null;
        FileInputStream readChunk = null;
        StringBuffer trailerAndContentLength = null;
        
        chunked = readChunkedToFile(input);
        
        if (response.isDone()) {
            errorCode = 2; // aborted
            bodyDataExists = false;
        } else if (chunked == null) {
            errorCode = 14; // body not valid
            bodyDataExists = false;
        }
        
        if (!bodyDataExists && store != null) {
            store.close();
        }
        
        if (bodyDataExists) {
            readChunk = new FileInputStream(chunked);
            
            if (readChunk != null) {
                // Reads chunked encoding trailer and sets
                // Content-Length.
                // This allows storing the result in cache.
                trailerAndContentLength =
                    readTrailerAndSetLength(input, replyHeaders, 
                                            chunked.length());
                replyHeaders = trailerAndContentLength;
                
                try {
                    errorCode =
                        copyBody(replyHeaders, readChunk, output, store, 0);
                } finally {
                    readChunk.close();
                }
            } else {
                errorCode = 13;
            }
        }
        
        // Delete associated temp file if one was created.
        if (chunked != null) {
            chunked.delete();
        }
        
        return (errorCode);
    }
    
    /**
     * Sends the secure pre-check message to proxy to establish a secure tunnel 
     * through it.
     * @return 1 on success, 16 if the proxy did not reply with 200.
     */
    private int sendPrecheck() {
        String httpConnect = request.buildConnectRequest();
        StringBuffer replyHeaders = new StringBuffer();
        int errorCode = 1;
        int replyStatus = 0;
        
        DataOutputStream socketOut = null;
        BufferedInputStream rawInput = null;
        
        // The CONNECT request is sent over the plain socket.
        secure = false;
        
        try {
            socketOut = openOutputStream();
            socketOut.write(httpConnect.getBytes(), 0, httpConnect.length());
            
            socketOut.flush();
            rawInput = openInputStream();
            
            if (readHeaders(rawInput, replyHeaders)) {
                replyStatus = HttpHeaders.parseStatusCode(replyHeaders);
            }
            
            if (replyStatus != 200) {
                errorCode = 16;
                rawInput.close();
                socketOut.close();
                if (socket != null) {
                    socket.close();
                }
            }
        } catch (Exception e) {
            errorCode = 16;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ioe) {
            }
        }
        
        secure = true;
        
        return errorCode;
    }
    
    private void reportSslError(final String message) {
        if (message.equals("certificate unknown") ||
            message.equals("Certificate not verified")) {
            
            logger.logObject(67133445, (Object) null);
        } else if (message.equals("Could not establish connection")) {
            logger.logObject(67141637, (Object) null);
        } else if (message.equals("Could not decode the given certs")) {
            logger.logObject(67137541, (Object) null);
        }
    }
}
