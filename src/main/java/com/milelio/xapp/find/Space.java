/*
 * Empty marker model. An instance in a list stands for a row that SpaceViewHolder draws.
 */
package com.milelio.xapp.find;

public class Space {
}
