/*
 * A mutable holder for one won bid's creative, filled through setters and read back through
 * getters. It carries the media type and content, image and click-through addresses, and
 * impression and click tracker lists.
 */
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad of a won bid that the adapter renders itself.
 */
public class BidMediaBean {
    // 1: html markup, 2: image
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    /**
     * Both tracker lists start empty, so their getters return an empty list rather than null until
     * a setter replaces the list, possibly with null.
     */
    private List<String> impressiontrackers = new ArrayList<>();
    private List<String> clicktrackers = new ArrayList<>();

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    /**
     * Returns the stored list itself, so adding to it changes this bean.
     */
    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }
}
