/*
 * Unfollows a hashtag and reports which one.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;

/**
 * Unfollows the hashtag with the given text and hands the text back.
 */
public class HashtagUnfollowService extends UncachedService<String, String> {

    public DiscipleApi discipleApi;

    @Override
    public String doWork(String text) {
        discipleApi.unfollowHashTag(text);
        // The text is returned only after the call completes without throwing, so a subscriber
        // learns which hashtag to drop.
        return text;
    }
}
