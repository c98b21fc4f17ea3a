package com.lanvalix.model.vo.filter;

import com.lanvalix.model.vo.user.Gendar;

/**
 * Gender, last-active and age conditions for nearby user queries.
 */
public class NearbyFilter {
    public Gendar gendar;
    public TimeFilter timeFilter;
    public AgeFilter ageFilter;
}
