/*
 * Finishes a cache miss in PassBackStore.takeArticles. Newly loaded ads are appended to the shared
 * cache, and up to count ads are taken from its head and handed to the caller. The cache is then
 * refilled.
 */
package com.zalvabex.news.loader;

import android.content.Context;

import com.zalvabex.news.util.CheckUtils;
import com.zalvabex.news.model.Ads;

import java.util.ArrayList;

 final class CacheLoadCallback
         implements PassBackStore.LoadCallback {
     final PassBackStore cache;
     final int count;
     final PassBackStore.LoadCallback callback;
     final Context context;

     CacheLoadCallback(PassBackStore cache, int count, PassBackStore.LoadCallback callback, Context context) {
         this.cache = cache;
         this.count = count;
         this.callback = callback;
         this.context = context;
     }

     @Override
     public final void onLoaded(ArrayList<Ads> list) {
         if (!CheckUtils.isEmpty(list)) {
             this.cache.cachedArticles.addAll(list);
         }

         ArrayList taken = new ArrayList();

         // Stops early when the cache runs dry, so the caller can get fewer than count ads, or an
         // empty list, for example after a failed load delivered null.
         for (int i = 0; i < this.count; ++i) {
             if (CheckUtils.isEmpty(this.cache.cachedArticles)) {
                 break;
             }

             Ads ads = this.cache.cachedArticles.remove(0);
             taken.add(ads);
         }

         PassBackStore.deliver(this.callback, taken);
         this.cache.prefetch(this.context);
     }
 }
