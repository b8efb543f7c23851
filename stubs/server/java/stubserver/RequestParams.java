/*
 * Part of the stand-in for the app's back end (see BackEndServer): reads a request's parameters
 * from its query string, an urlencoded form body or a multipart/form-data body. JDK only.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class RequestParams {

    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");

    /** An uploaded file part: the name the client gave it and its bytes. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final Map<String, String> values = new LinkedHashMap<String, String>();
    final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

    /** The value, or "" when the parameter is absent. */
    String get(String name) {
        String v = values.get(name);
        return v == null ? "" : v;
    }

    static RequestParams read(HttpExchange exchange) throws IOException {
        RequestParams p = new RequestParams();
        p.addUrlEncoded(exchange.getRequestURI().getRawQuery(), "UTF-8");
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && body.length > 0) {
            String type = contentType.toLowerCase(Locale.ROOT);
            if (type.startsWith("multipart/form-data")) {
                p.addMultipart(body, headerParam(contentType, "boundary"));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                String charset = headerParam(contentType, "charset");
                p.addUrlEncoded(new String(body, LATIN_1), charset != null ? charset : "UTF-8");
            }
        }
        return p;
    }

    private void addUrlEncoded(String text, String charset) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
        }
    }

    /**
     * Parts are separated by CRLF "--boundary"; each has its headers, a blank line and its bytes.
     * A part with a filename is an upload; the others are text in the charset they name (UTF-8
     * when they name none).
     */
    private void addMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(LATIN_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(LATIN_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN_1), start);
            int end = headersEnd < 0 ? -1 : indexOf(body, nextDelimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String name = null;
            String fileName = null;
            String charset = "UTF-8";
            for (String header : new String(body, start, headersEnd - start, LATIN_1).split("\r\n")) {
                String lower = header.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(header, "name");
                    fileName = headerParam(header, "filename");
                } else if (lower.startsWith("content-type:") && headerParam(header, "charset") != null) {
                    charset = headerParam(header, "charset");
                }
            }
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(fileName, data));
                } else {
                    values.put(name, new String(data, charset));
                }
            }
            pos = end + 2;
        }
    }

    /** The value of "name=value" or name="value" in a header such as Content-Type, else null. */
    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = piece.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
