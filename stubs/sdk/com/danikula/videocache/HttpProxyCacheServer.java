/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache), which no
 * reachable registry serves. The real server proxies a media URL through a local HTTP port and
 * writes what it streams to <cache dir>/<generated name>. This stand-in runs no proxy: a URL is
 * played straight from its address (the pass-through), and a URL counts as cached only when its
 * complete cache file already exists, in which case getProxyUrl gives that file's Uri, as the
 * library does.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    /** The cached file's Uri when the URL is fully cached, otherwise the URL itself. */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File cached = getCacheFile(url);
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            this.cacheRoot = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        /** The stand-in writes no cache files, so there is no size to keep under. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
