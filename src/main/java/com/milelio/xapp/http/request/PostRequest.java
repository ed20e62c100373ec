/*
 * Builds one category's paged post list request, with paging passed through XRequest's two-int add
 * as 20 and page.
 */
package com.milelio.xapp.http.request;

import com.milelio.xapp.http.base.XRequest;

public class PostRequest {
    public static XRequest getCategoryPostList(int categoryId, int page) {
        return new XRequest()
                .add("category_id", categoryId)
                .add(20, page);
    }
}
