/*
 * Stand-in for AndroidVideoCache (com.danikula:videocache), which no reachable registry serves.
 * Here: names the cache file of a URL.
 */
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
