package com.renleno.live.android.image;

/**
 * 异步图片加载器. LiveActivity creates one and loads nothing through it yet.
 */
public class AsyncImageLoader {
}
