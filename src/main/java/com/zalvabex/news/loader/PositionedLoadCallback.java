/*
 * Merges ads taken from PassBackStore into a news list at precomputed positions and shows the
 * merged list on the presenter's view. Each ad becomes a News entry whose display type follows the
 * ad's style code. With no ads the news list is shown unchanged.
 */
package com.zalvabex.news.loader;

import com.zalvabex.news.util.CheckUtils;
import com.zalvabex.news.model.Ads;
import com.zalvabex.news.model.News;
import com.zalvabex.news.request.AdApi;

import java.util.ArrayList;

 final class PositionedLoadCallback
         implements PassBackStore.LoadCallback {
     final NewsPresenter presenter;
     final ArrayList list;
     final boolean refresh;
     final boolean fromCache;
     final int[] positions;
     final int startPosition;

     PositionedLoadCallback(NewsPresenter presenter, ArrayList list, boolean refresh, boolean fromCache, int[] positions, int startPosition) {
         this.presenter = presenter;
         this.list = list;
         this.refresh = refresh;
         this.fromCache = fromCache;
         this.positions = positions;
         this.startPosition = startPosition;
     }

     @Override
     public final void onLoaded(ArrayList<Ads> adsList) {
         if (CheckUtils.isEmpty(adsList)) {
             presenter.view.showNews(this.list, this.refresh, this.fromCache);
         } else {

             // Positions are indexes into the growing list and already allow for earlier
             // insertions; ad i goes to positions[i]. The loop stops at the first position past
             // the end of the list, or when fewer ads came back than there are positions.
             for (int i = 0; i < this.positions.length; ++i) {
                 int pos = this.positions[i];
                 // pos may equal list.size(), which appends; a 2-item list with position 2 gets
                 // the ad at the end.
                 if (pos <= this.list.size() && !CheckUtils.isIndexOutOfRange(adsList, i)) {
                     Ads ads = adsList.get(i);
                     News news;
                     if (CheckUtils.isEmpty(ads)) {
                         news = null;
                     } else {
                         // startPosition is stamped as the ad's pgnum and its list index as idx.
                         ads.setPgnum(startPosition);
                         ads.setIdx(pos);
                         news = new News();
                         news.setAds(ads);
                         String showType = ads.getStyle();
                         // Style 001 gives display type 1 with large images and 002 gives display
                         // type 0 with small images; every other style, 003 included, gets display
                         // type 2 with small images.
                         if (CheckUtils.isEqual("001", showType)) {
                             news.setDisplayType(1);
                             news.setLbImages(ads.getImageMaterial());
                         } else if (CheckUtils.isEqual("002", showType)) {
                             news.setDisplayType(0);
                             news.setMiniImages(ads.getImageMaterial());
                         } else {
                             CheckUtils.isEqual("003", showType);
                             news.setDisplayType(2);
                             news.setMiniImages(ads.getImageMaterial());
                         }
                         news.setTopic(ads.getTitle());
                         news.setSource(ads.getSource());
                         news.setDate(ads.getDate());
                     }
                     // A null ad inserts nothing and records no impression; the ads after it still
                     // go to their own precomputed positions.
                     if (!CheckUtils.isEmpty(news)) {
                         this.list.add(pos, news);
                         AdApi.trackImpressions(presenter.context.getApplicationContext(), ads);
                     }

                 } else {
                     break;
                 }
             }

             presenter.view.showNews(this.list, this.refresh, this.fromCache);
         }
     }
 }
