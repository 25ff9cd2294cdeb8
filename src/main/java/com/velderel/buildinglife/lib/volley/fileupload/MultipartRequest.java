/*
 * Builds a multipart/form-data POST body in memory and sends it as one request. Text params come
 * first, then each file's bytes. Each part opens with the boundary line, and the body closes with
 * the boundary followed by two dashes. getBodyContentType and getBody both read mBoundary, so the
 * header and the body always name the same separator. Every file is copied whole into a
 * ByteArrayOutputStream, so the body size is the sum of the file sizes plus the part headers. The
 * reply is decoded to a plain string and handed to the listener.
 */
package com.velderel.buildinglife.lib.volley.fileupload;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Volley文件上传请求：multipart/form-data POST，文本参数和文件一起提交，响应为字符串。
 * A null map adds no parts; entries with a null key or value are left out. A file that cannot be
 * read fails the request (Volley then calls the error listener). Not cached, not retried.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Part headers, param values and file names are all encoded with this charset, so non-ASCII
     * field names and values go out as UTF-8 bytes.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Fixed once per request at construction, so the Content-Type header and every delimiter
     * written by getBody carry the same value, which the server needs to split the parts.
     */
    private final String mBoundary = "----BuildingBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final Map<String, String> mParams;
    private final Map<String, File> mFiles;

    /**
     * @param params 文本参数
     * @param files  文件参数，键为表单字段名
     */
    public MultipartRequest(String url, Map<String, String> params, Map<String, File> files,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mParams = params;
        mFiles = files;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /**
     * The body is rebuilt, and each file is read again, on every call.
     */
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + mBoundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            if (mFiles != null) {
                for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    File file = entry.getValue();
                    // The field name is the map key and the filename is the file's own name
                    // without its path; every file part is declared application/octet-stream.
                    write(out, "--" + mBoundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n");
                    copy(file, out);
                    // This CRLF ends the file bytes before the next delimiter; without it, the
                    // file's last line would run into the boundary.
                    write(out, "\r\n");
                }
            }
            // The closing delimiter is written even when both maps are null or empty, so an empty
            // request still sends this one line.
            write(out, "--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // getBody cannot declare IOException, so a failure to open or read a file is rethrown
            // unchecked and the body built so far is abandoned.
            throw new IllegalStateException("multipart body: " + e.getMessage(), e);
        }
        return out.toByteArray();
    }

    /**
     * ByteArrayOutputStream.write(byte[], int, int) throws no IOException, so this helper needs no
     * throws clause.
     */
    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        // The stream is closed in the finally block even when a read fails midway.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file and may fill less than the 8192-byte buffer, so only
            // the first n bytes of each read are copied.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response Content-Type and falls back to UTF-8 when the
            // header names none.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // parseCacheHeaders still attaches a cache entry, but setShouldCache(false) keeps
            // Volley from storing it.
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // The listener may be null, in which case the response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
