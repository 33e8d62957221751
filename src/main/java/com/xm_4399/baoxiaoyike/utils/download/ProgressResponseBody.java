/*
 * Wraps an OkHttp response body so that reading it reports progress to a DownloadProgressListener.
 * Content type and length pass straight through to the wrapped body. The first call to source()
 * wraps the real source in a ForwardingSource and buffers it. After that, every read through that
 * source adds to a running byte count and calls the listener. Progress is therefore reported on
 * whatever thread consumes the body, at the pace that thread reads it.
 */
package com.xm_4399.baoxiaoyike.utils.download;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * ResponseBody 接口实现并委托实际响应对象。
 */
public class ProgressResponseBody extends ResponseBody {


    /**
     * 实际的待包装响应体
     */
    private final ResponseBody responseBody;


    /**
     * 进度回调接口
     */
    private final DownloadProgressListener progressListener;


    /**
     * 包装完成的BufferedSource
     */
    private BufferedSource bufferedSource;


    /**
     * 构造函数，赋值
     *
     * @param responseBody     待包装的响应体
     * @param progressListener 回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so every caller shares one buffer and one
        // running byte count. Wrapping again would restart the count at zero and read the
        // underlying source through two buffers.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 包装source，在读取时回调下载进度
     *
     * @return Source
     */
    private Source wrapSource(Source source) {
        // bytesRead lives in this anonymous source, so it counts only bytes read through this
        // wrapper since it was created.
        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // A -1 result at the end adds nothing, but the listener is still called with the
                // unchanged total, so the final values are reported at least twice. For example,
                // 512 of 2048 bytes read gives 512 * 100 / 2048 = 25 percent. When the length is
                // unknown the reported total is -1, and the computed percentage is then negative.
                long bytesReadT = super.read(sink, byteCount);
                // returns the number of bytes read, or -1 if this source is exhausted.
                bytesRead += bytesReadT != -1 ? bytesReadT : 0;
                //每次回调的读取的长度的百分比
                int percentage = (int) (bytesRead * 100 / responseBody.contentLength());
                //回调，如果contentLength不知道值，会返回-1
                if (progressListener != null)
                    progressListener.onProgress(responseBody.contentLength(), bytesRead, percentage);
                return bytesReadT;
            }
        };
    }
}
