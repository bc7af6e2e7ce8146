package urls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns a map into a query string, "?k=v&...", each part URL-encoded as UTF-8; null is empty.
 */
public class UrlBuilder {

    public static String buildQuery(Map<String, ?> map) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&");
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(Object value) {
        try {
            return value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
