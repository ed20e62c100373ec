package com.milelio.xapp.find.search;

/**
 * Marker type with no data; the first page of a list starts with it to show the search bar
 * (SearchViewHolder).
 */
public class SearchData {
    /**
     * Instances carry nothing, so any instance selects the same search bar row.
     */
    public SearchData() {
    }
}
