/*
 * Declares an empty type with no methods, which AdBean implements.
 */
package com.milelio.xapp.http.bean;

public interface IPostData {
}
