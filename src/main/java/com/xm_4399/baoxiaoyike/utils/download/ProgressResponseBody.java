package com.xm_4399.baoxiaoyike.utils.download;

import a.ac;
import a.u;

import b.c_2;
import b.e;
import b.i;
import b.m;
import b.s;

import java.io.IOException;

/**
 * ResponseBody 接口实现并委托实际响应对象。
 */
public class ProgressResponseBody extends ac {


    /**
     * 实际的待包装响应体
     */
    private final ac responseBody;


    /**
     * 进度回调接口
     */
    private final DownloadProgressListener progressListener;


    /**
     * 包装完成的BufferedSource
     */
    private e bufferedSource;


    /**
     * 构造函数，赋值
     *
     * @param responseBody     待包装的响应体
     * @param progressListener 回调接口
     */
    public ProgressResponseBody(ac responseBody, DownloadProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public u a() {
        return responseBody.a();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long b() {
        return responseBody.b();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public e c() {
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = m.a(wrapSource(responseBody.c()));
        }
        return bufferedSource;
    }

    /**
     * 包装source，在读取时回调下载进度
     *
     * @return Source
     */
    private s wrapSource(s source) {
        return new i(source) {
            //当前读取字节数
            long bytesRead = 0L;

            @Override
            public long a(c_2 sink, long byteCount) throws IOException {
                long bytesReadT = super.a(sink, byteCount);
                // returns the number of bytes read, or -1 if this source is exhausted.
                bytesRead += bytesReadT != -1 ? bytesReadT : 0;
                //每次回调的读取的长度的百分比
                int percentage = (int) ((bytesRead) / responseBody.b()) * 100;
                //回调，如果contentLength不知道值，会返回-1
                if (progressListener != null)
                    progressListener.onProgress(responseBody.b(), bytesRead, percentage);
                return bytesReadT;
            }
        };
    }
}
