/*
 * Sends form-encoded POST requests over HttpURLConnection and reads whole streams into byte
 * arrays; a failed request comes back as the string "-1" instead of an exception.
 */
package com.lanlevio.huanle.utils.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * 以表单形式POST参数，返回响应内容；请求失败时返回"-1"
     */
    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {
        try {
            StringBuilder data = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (data.length() > 0) {
                    data.append('&');
                }
                // Only values are URL-encoded, joined in map iteration order; {a=1, b=x y} gives
                // a=1&b=x+y, and an empty map sends an empty body.
                data.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encode));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(strUrlPath).openConnection();
            // Connecting and reading each time out after 3 seconds; the resulting
            // SocketTimeoutException is an IOException, so it also yields "-1".
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(data.toString().getBytes(encode));
            out.close();
            // An HTTP error status makes getInputStream throw, so 4xx and 5xx answers also end in
            // the catch.
            return new String(readAll(connection.getInputStream()), encode);
        } catch (IOException e) {
            Log.e("submitPostData", "" + e);
            return "-1";
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The given stream is closed after reading to the end, so callers must not reuse it.
        in.close();
        return out.toByteArray();
    }
}
