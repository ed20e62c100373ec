/*
 * Lists the albums of the match category by giving AlbumListFragment a category_id argument of 2
 * (CATEGORY_MATCH).
 */
package com.milelio.xapp.find;

import android.os.Bundle;

import com.milelio.xapp.video.AlbumListFragment;

/**
 * 发现-赛事：赛事分类下的专辑，由 AlbumListFragment 的 listByCategory 分页加载。
 */
public class FindMatchesFragment extends AlbumListFragment {

    /**
     * 赛事专辑的分类 id。
     */
    public static final int CATEGORY_MATCH = 2;

    /**
     * Set in the constructor, so every instance made through the no-argument constructor carries
     * the category.
     */
    public FindMatchesFragment() {
        Bundle args = new Bundle();
        args.putInt("category_id", CATEGORY_MATCH);
        setArguments(args);
    }
}
