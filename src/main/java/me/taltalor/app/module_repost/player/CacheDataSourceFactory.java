/*
 * Builds ExoPlayer data sources that read media through the shared MediaCache. Bytes not found in
 * the cache come from an upstream source. The upstream factory is made once in the constructor,
 * with the app name as user agent and a bandwidth meter. Each createDataSource call wraps a new
 * upstream source in a CacheDataSource.
 */
package me.taltalor.app.module_repost.player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import me.taltalor.app.taltalor.R;

public class CacheDataSourceFactory implements DataSource.Factory
{

    private final DefaultDataSourceFactory upstreamFactory;
    private SimpleCache cache;

    public CacheDataSourceFactory( Context context)
    {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));

        // DefaultDataSourceFactory handles local URIs itself and passes http and https requests to
        // the given HTTP factory, with the same meter on both.
        upstreamFactory = new DefaultDataSourceFactory(context, bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource()
    {
        // The shared cache is fetched on the first data source and kept, not fetched in the
        // constructor.
        if (cache == null)
        {
            cache = MediaCache.getCache();
        }
        return new CacheDataSource(cache, upstreamFactory.createDataSource());
    }
}
