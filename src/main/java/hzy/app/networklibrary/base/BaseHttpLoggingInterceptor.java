/*
 * Logs each OkHttp call at the level set through setLevel. NONE passes the request straight
 * through. Higher levels add headers and then bodies, and a body is printed only when its first
 * bytes look like text. The token header is filtered out by name, and response bodies are read
 * from a cloned buffer so the caller still gets the full body.
 */
package hzy.app.networklibrary.base;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 请求日志拦截器：按 Level 把请求和响应（行、头、文本正文）交给 Logger 输出。
 * 令牌请求头（token_kh）不输出。
 */
public final class BaseHttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** 不输出 */
        NONE,
        /** 请求行和响应行 */
        BASIC,
        /** 加上请求头和响应头 */
        HEADERS,
        /** 加上请求和响应的正文 */
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Volatile so a setLevel from another thread is seen by the next intercept.
     */
    private volatile Level level = Level.NONE;

    public BaseHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public BaseHttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so a level change during a call cannot mix detail levels within one log.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // Levels are cumulative: BODY also logs headers, and HEADERS logs no bodies.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        logger.log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
            if (logBody && requestBody != null) {
                if (requestBody.contentType() != null) {
                    logger.log("Content-Type: " + requestBody.contentType());
                }
                Buffer buffer = new Buffer();
                // Writes a copy of the body into a separate buffer just for logging.
                requestBody.writeTo(buffer);
                if (isPlaintext(buffer)) {
                    logger.log(buffer.readString(charset(requestBody.contentType())));
                } else {
                    // contentLength can be -1 when the size is not known in advance.
                    logger.log("(binary " + requestBody.contentLength() + "-byte body omitted)");
                }
            }
            logger.log("--> END " + request.method());
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            // Rethrown after logging, so the failure still reaches the caller.
            throw e;
        }
        // Covers the time until proceed returns, not the time to read the whole body.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        logger.log("<-- " + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            if (logBody && responseBody != null) {
                BufferedSource source = responseBody.source();
                // Pulls the entire response body into memory so it can be inspected.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                if (isPlaintext(buffer)) {
                    // Reading a clone leaves the source buffer intact for the code that consumes
                    // the response.
                    logger.log(buffer.clone().readString(charset(responseBody.contentType())));
                } else {
                    logger.log("(binary " + buffer.size() + "-byte body omitted)");
                }
            }
            logger.log("<-- END HTTP");
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Header names match case-insensitively, so any spelling of the token header is
            // skipped.
            if (HttpClient.TOKEY_KEY.equalsIgnoreCase(name)) {
                continue;
            }
            logger.log(name + ": " + headers.value(i));
        }
    }

    private static Charset charset(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        // Falls back to UTF-8 when the content type is missing or names no charset.
        return charset != null ? charset : UTF8;
    }

    /**
     * 正文前 64 个字符里没有控制字符，就当作文本输出。
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Takes at most the first 64 bytes: a 10-byte body copies 10, a 500-byte body copies
            // 64.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Checks at most 16 code points. A leading NUL byte is a control character and not
            // whitespace, so that body counts as binary, while tabs and newlines pass.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (java.io.EOFException e) {
            return false;
        }
    }
}
