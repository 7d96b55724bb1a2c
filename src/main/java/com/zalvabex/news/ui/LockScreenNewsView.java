/*
 * Receives NewsPresenter's results: the first showNews gets a loaded page, and the second signals
 * a failed load with the same two flags.
 */
package com.zalvabex.news.ui;

import com.zalvabex.news.model.News;

import java.util.ArrayList;

/**
 * The screen NewsPresenter fills: a page of news (ads in it), or the news of a failed load.
 */
public interface LockScreenNewsView {
    void showNews(ArrayList<News> list, boolean isFullRefresh, boolean isPullToRefresh);

    void showNews(boolean isFullRefresh, boolean isPullToRefresh);
}
