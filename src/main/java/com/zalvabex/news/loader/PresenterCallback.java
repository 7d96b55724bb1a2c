/*
 * Takes a loaded news batch. When ad auto-loading is on and the batch has at least two items, it
 * asks PassBackStore for enough ads to fill the insertion slots before the list is shown;
 * otherwise it shows the list at once.
 */
package com.zalvabex.news.loader;

import com.zalvabex.news.util.CheckUtils;
import com.zalvabex.news.http.ResultCallback;

import java.util.ArrayList;

 final class PresenterCallback
         implements ResultCallback {
     final NewsPresenter presenter;
     final boolean hasCache;
     final boolean isRefresh;
     final int position;

     PresenterCallback(NewsPresenter presenter, boolean hasCache, boolean isRefresh, int position) {
         this.presenter = presenter;
         this.hasCache = hasCache;
         this.isRefresh = isRefresh;
         this.position = position;
     }

     @Override
     public final void onSuccess(Object result) {
         final ArrayList missions = (ArrayList) result;
         if (PassBackStore.getInstance().isAutoLoad() &&
                 !CheckUtils.isEmpty(missions) && missions.size() >= 2) {
             // 从第2位起每隔3条新闻插入一条广告
             int loadSize = (missions.size() - 2) / 3 + 1;

             int[] positions = new int[loadSize];
             for (int i = 0; i < positions.length; ++i) {
                 positions[i] = i == 0 ? 2 : positions[i - 1] + 3 + 1;
             }


             PassBackStore.getInstance().takeArticles(
                     presenter.context,
                     loadSize,
                     new PositionedLoadCallback(presenter, missions, hasCache, isRefresh, positions, position));

         } else {
             presenter.view.showNews(missions, hasCache, isRefresh);
         }
     }

     @Override
     public final void onError(String code, String message) {
         // On failure the view is told to show with only the two flags and no list.
         presenter.view.showNews(hasCache, isRefresh);
     }
 }
