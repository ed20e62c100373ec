package com.milelio.xapp.find;

/**
 * Marker type with no data; its presence in a list selects LineViewHolder (a divider).
 */
public class Line {
}
