/*
 * Runs blocking HTTP exchanges for an HttpRequest: getContent returns a whole reply as text, and
 * downloadFile streams a body into a file while sending progress to a DownloadHandler. Both build
 * their connection through open, which applies proxy, timeouts, method and headers, and both read
 * through copy. mIsCanceled is the only shared state: downloadFile clears it on entry and
 * cancelDownload may set it from another thread, so one instance serves one cancelable download at
 * a time.
 */
package com.ralterix.net;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralterix.log.LogControl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 用 HttpURLConnection 发请求、下载文件
 */
public class HttpConnection {
    private static final String TAG = "HttpConnection";
    private static final int BUFFER_SIZE = 8192;

    /**
     * volatile, so a cancel set on another thread is seen by the copy loop without locking.
     */
    private volatile boolean mIsCanceled;

    /**
     * 发送请求并以 UTF-8 读回响应体；出错或状态码不是 200 时返回 null
     */
    public String getContent(HttpRequest request) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            // getEncodedParams returns an empty string rather than null, so the POST branch can
            // always call getBytes on it.
            String params = request.getEncodedParams();
            String url = request.getUrl();
            if (!request.isPost() && !TextUtils.isEmpty(params)) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            conn = open(request, url);
            if (request.isPost()) {
                byte[] body = params.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Must be set before getOutputStream; the body is then sent with a Content-Length
                // header.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogControl.e(TAG, "getContent " + url + " response code " + code);
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes, -1, null, false);
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            LogControl.e(TAG, "getContent " + e);
            return null;
        } finally {
            close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * GET 下载到 file，进度通过 handler 发出（arg1 总字节数，arg2 已下载字节数，至少间隔
     * DownloadHandler.SEND_PROGRESS_TIME 毫秒一次）。取消、出错或长度不符时删掉文件并返回 false
     */
    public boolean downloadFile(HttpRequest request, File file, DownloadHandler handler) {
        // Reset on every call, so a cancel issued before this download started does not stop it.
        mIsCanceled = false;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean success = false;
        try {
            conn = open(request, request.getUrl());
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogControl.e(TAG, "downloadFile " + request.getUrl() + " response code " + code);
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            int total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            long downloaded = copy(in, out, total, handler, true);
            // Example: a total of 1000 with 1000 bytes read succeeds, while 800 bytes followed by
            // end of stream fails. When the server sends no length, getContentLength gives -1 and
            // any finished read that was not canceled counts as success.
            success = !mIsCanceled && (total < 0 || downloaded == total);
        } catch (IOException e) {
            LogControl.e(TAG, "downloadFile " + e);
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
            // Deleting in finally covers every failed path, including the early non-200 return, so
            // a failed call never leaves a file at that path, not even one that was there before.
            if (!success) {
                file.delete();
            }
        }
        return success;
    }

    /**
     * 让正在进行的下载在读下一块前停下
     */
    public void cancelDownload() {
        mIsCanceled = true;
    }

    private HttpURLConnection open(HttpRequest request, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(request.getProxy());
        conn.setConnectTimeout(request.getConnectTimeOut());
        conn.setReadTimeout(request.getReadTimeOut());
        conn.setRequestMethod(request.isPost() ? "POST" : "GET");
        Map<String, String> headers = request.getHeaderParams();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    private long copy(InputStream in, OutputStream out, int total, DownloadHandler handler,
                      boolean cancelable) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        long lastSent = 0;
        int len;
        // The cancel flag is checked before each read, so a cancel takes effect at the next chunk
        // of at most BUFFER_SIZE bytes; a read that is blocked still waits for data or the read
        // timeout.
        while (!(cancelable && mIsCanceled) && (len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            count += len;
            long now = SystemClock.elapsedRealtime();
            // lastSent starts at 0 and elapsedRealtime counts from boot, so the first chunk
            // normally reports at once; after that, messages are throttled to one per
            // SEND_PROGRESS_TIME.
            if (handler != null && now - lastSent >= DownloadHandler.SEND_PROGRESS_TIME) {
                lastSent = now;
                sendProgress(handler, total, count);
            }
        }
        // A final message reports the full count even when the last chunk fell inside the throttle
        // window; a canceled download gets no final message.
        if (handler != null && !(cancelable && mIsCanceled)) {
            sendProgress(handler, total, count);
        }
        return count;
    }

    private void sendProgress(DownloadHandler handler, int total, long downloaded) {
        Message msg = handler.obtainMessage(DownloadHandler.HANDLER_PROGRESS, total, (int) downloaded);
        handler.sendMessage(msg);
    }

    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
