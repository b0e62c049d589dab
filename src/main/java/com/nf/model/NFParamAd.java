package com.nf.model;

/**
 * The framework's settings of one ad slot.
 */
public class NFParamAd {
    // The ad unit id.
    public String Value;
    // How many ads are wanted: 1 keeps one ad, more queue a cache, 0 or less never requests.
    public int Requests;
}
