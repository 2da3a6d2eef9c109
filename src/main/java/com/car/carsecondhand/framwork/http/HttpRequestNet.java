/*
 * Collects form parameters, then sends a GET or a urlencoded POST on a new thread and posts the
 * outcome to a Handler. put fills an ordered map, and sendHttpPostRequest encodes that map into
 * the body. send then runs request on the new thread, parses the reply code and sends the Handler
 * one Message per call. sendHttpGetRequest passes a null body, so the collected parameters are not
 * added to a GET.
 */
package com.car.carsecondhand.framwork.http;

import android.os.Handler;
import android.os.Message;

import com.car.carsecondhand.utils.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one request off the main thread. The reply reaches the handler as a message: arg1 as
 * given, obj the body, what the reply's "code", or 500 when the request fails or has no code.
 */
public class HttpRequestNet {
    /**
     * Insertion order is kept, so the body lists parameters in put order. Putting a key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A null value is sent as an empty value: put("a", null) gives a=.
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void sendHttpGetRequest(String url, Handler handler, int arg1) {
        send(url, null, handler, arg1);
    }

    public void sendHttpPostRequest(String url, Handler handler, int arg1) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Pairs are joined with '&': a=1 then b="x y" encode to a=1&b=x+y.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        send(url, body.toString(), handler, arg1);
    }

    private void send(final String url, final String body, final Handler handler, final int arg1) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                // Stays 500 when request throws or when getJsonCode's result does not parse as an
                // int. In that second case result still holds the body that was read.
                int code = 500;
                try {
                    result = request(url, body);
                    code = Integer.parseInt(JsonUtil.getJsonCode(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage(code, arg1, 0, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 30 s to read. A timeout throws and so ends as code 500 with a null
        // body.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        // A null body means a GET, the default method. Any body, even an empty one from a POST
        // with no parameters, makes it a POST.
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // For status 400 or above the error stream is read, so a server's error body still reaches
        // obj and its code may still be parsed.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // getErrorStream can be null when there is no body; the loop then reads nothing and an
        // empty string is returned.
        for (int n; in != null && (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        conn.disconnect();
        return bytes.toString("UTF-8");
    }
}
