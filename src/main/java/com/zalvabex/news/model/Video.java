package com.zalvabex.news.model;

/**
 * One video material of an ad (the feed shows only image materials).
 */
public class Video {
}
