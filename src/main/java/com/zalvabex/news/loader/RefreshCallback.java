/*
 * Routes an AdApi.loadAds result for PassBackStore: a prefetch (refresh true) that returns ads
 * adds them to the cache, and any other result goes to the waiting callback.
 */
package com.zalvabex.news.loader;

import com.zalvabex.news.util.CheckUtils;
import com.zalvabex.news.http.ResultCallback;

import java.util.ArrayList;

 final class RefreshCallback
         implements ResultCallback {
     final PassBackStore owner;
     final boolean refresh;
     final PassBackStore.LoadCallback callback;

     RefreshCallback(PassBackStore owner, boolean refresh, PassBackStore.LoadCallback callback) {
         this.owner = owner;
         this.refresh = refresh;
         this.callback = callback;
     }

     @Override
     public final void onSuccess(Object result) {
         ArrayList list = (ArrayList) result;
         // An empty prefetch result falls through to deliver, which does nothing there because
         // prefetch passes no callback.
         if (!CheckUtils.isEmpty(list) && this.refresh) {
             this.owner.cachedArticles.addAll(list);
         } else {
             PassBackStore.deliver(this.callback, list);
         }

     }

     @Override
     public final void onError(String code, String message) {
         // Only a load made for a caller is answered on error, with null, so CacheLoadCallback can
         // still serve whatever is already cached.
         if (!this.refresh) {
             PassBackStore.deliver(this.callback, null);
         }

     }
 }
