/*
 * Builds the ad list request: ad_type is always sent, and category_id only when categoryId is
 * non-null.
 */
package com.milelio.xapp.http.request;

import com.milelio.xapp.http.base.XRequest;

public class PublicRequest {
    public final static String ADTYPE_FIND = "find";
    public static XRequest getAds(String ad_type, Long categoryId) {
        XRequest request = new XRequest()
                .add("ad_type", ad_type);
        if (categoryId != null)
            request.add("category_id", categoryId);
        return request;

    }
}
