/*
 * Mutable holder for a UI elements string, a hint ID, a completion time, a counter and six string
 * lists, each set and read through a matching setter and getter with no checks. Every field starts
 * null except the counter, which starts at 0. Getters return the stored references, so lists
 * passed to setters stay shared with the caller.
 */
package com.amazon.cues.commons;

import java.util.List;

public class HintsSignals {
    private String uiElements = null;
    private String hintId = null;
    /**
     * Boxed Long so null marks a time that was never set; the getter can return null, and unboxing
     * that to long throws a NullPointerException.
     */
    private Long oobeCompletionTime = null;
    /**
     * Primitive int, so unlike the other fields it has no unset state and reads 0 until set.
     */
    private int aspCounter = 0;
    /**
     * Each list field keeps whatever reference its setter receives, including null.
     */
    private List<String> guideAndOnNow = null;
    private List<String> recentlyWatchedApps = null;
    private List<String> nextUpForYou = null;
    private List<String> popularTv = null;
    private List<String> moviesUnder90Minutes = null;
    private List<String> recommendedFreeMoviesTvShows = null;

    public void setUiElements(final String uiElements) {
        this.uiElements = uiElements;
    }

    public String getUiElements() {
        return uiElements;
    }

    public void setHintId(final String hintId) {
        this.hintId = hintId;
    }
    public String getHintId() {
        return hintId;
    }

    public void setoobeCompletionTime(final Long oobeCompletionTime) {
        this.oobeCompletionTime = oobeCompletionTime;
    }

    public Long getoobeCompletionTime() {
        return oobeCompletionTime;
    }

    public void setaspCounter(final int aspCounter) {
        this.aspCounter = aspCounter;
    }

    public int getaspCounter() {
        return aspCounter;
    }

    public void setGuideAndOnNow(final List<String> guideAndOnNow) {
        this.guideAndOnNow = guideAndOnNow;
    }

    public List<String> getGuideAndOnNow() {
        return guideAndOnNow;
    }

    public void setRecentlyWatchedApps(final List<String> recentlyWatchedApps) {
        this.recentlyWatchedApps = recentlyWatchedApps;
    }

    public List<String> getRecentlyWatchedApps() {
        return recentlyWatchedApps;
    }

    public void setNextUpForYou(final List<String> nextUpForYou) {
        this.nextUpForYou = nextUpForYou;
    }

    public List<String> getNextUpForYou() {
        return nextUpForYou;
    }

    public void setPopularTv(final List<String> popularTv) {
        this.popularTv = popularTv;
    }

    public List<String> getPopularTv() {
        return popularTv;
    }

    public void setMoviesUnder90Minutes(final List<String> moviesUnder90Minutes) {
        this.moviesUnder90Minutes = moviesUnder90Minutes;
    }

    public List<String> getMoviesUnder90Minutes() {
        return moviesUnder90Minutes;
    }

    public void setRecommendedFreeMoviesTvShows(final List<String> recommendedFreeMoviesTvShows) {
        this.recommendedFreeMoviesTvShows = recommendedFreeMoviesTvShows;
    }
    public List<String> getRecommendedFreeMoviesTvShows() {
        return recommendedFreeMoviesTvShows;
    }

}
