/*
 * OkHttp interceptor that encrypts each outgoing request body with Rsa and decrypts successful
 * response bodies. The body is read as UTF-8 text and encrypted. The request is then rebuilt with
 * a text/plain body and matching headers before it proceeds. Only a 200 response is rewritten: its
 * body is decrypted and replaced with a text/plain body holding the plaintext. Any other status
 * passes through unchanged. Every request must carry a body, since it is written out without a
 * null check.
 */
package com.wc.mylibrary.net.net;

import android.util.Log;

import com.wc.mylibrary.net.Rsa;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * @desc RSA 请求加密、响应解密拦截器
 */
public class DataEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        RequestBody oldRequestBody = request.body();
        Buffer buffer = new Buffer();
        // RequestBody exposes its content only through writeTo, so it is copied into a buffer
        // first.
        oldRequestBody.writeTo(buffer);
        String oldBodyStr = buffer.readUtf8();
        buffer.close();
        String charset = "UTF-8";
        MediaType mediaType = MediaType.parse("text/plain; charset=" + charset);
        String newBodyStr = Rsa.ENCRYPTION(oldBodyStr);
        // The request tag is cast to String to serve as the log tag, so the tag must be a String
        // or null.
        Log.i((String) request.tag(), "oldBodyStr: " + oldBodyStr);
        Log.i((String) request.tag(), "newBodyStr: " + newBodyStr);
        RequestBody newRequestBody = RequestBody.create(newBodyStr, mediaType);
        // Length is recomputed because the ciphertext length differs from the original body.
        okhttp3.Request newRequest = request.newBuilder()
                .header("Content-Type", newRequestBody.contentType().toString())
                .header("Content-Length", String.valueOf(newRequestBody.contentLength()))
                .method(request.method(), newRequestBody)
                .build();
        Response newResponse = chain.proceed(newRequest);
        if (newResponse.code() == 200) {
            ResponseBody oldResponseBody = newResponse.body();
            // string() consumes the stream, so the response must be given a new body below.
            String oldResponseBodyStr = oldResponseBody.string();
            String newResponseBodyStr = Rsa.DECRYPT(oldResponseBodyStr);
            oldResponseBody.close();
            ResponseBody newResponseBody = ResponseBody.create(newResponseBodyStr, mediaType);
            newResponse = newResponse.newBuilder().body(newResponseBody).build();
            Log.i((String) newRequest.tag(), "oldResponseBody: " + oldResponseBodyStr);
            Log.i((String) newRequest.tag(), "newResponseBodyStr: " + newResponseBodyStr);
        }
        return newResponse;
    }
}
