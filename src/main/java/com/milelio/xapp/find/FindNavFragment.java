/*
 * Passes each of four tab view ids, given twice, together with a fragment class to bindIds, then
 * returns the find_nav layout.
 */
package com.milelio.xapp.find;

import com.milelio.xapp.libs.base.NavFragment;

public class FindNavFragment extends NavFragment{
    @Override
    public Object getContentView() {
        bindIds(R.id.tv_hot,R.id.tv_hot,FindFragment.class);
        bindIds(R.id.tv_information, R.id.tv_information, InfoFragment.class);
        bindIds(R.id.tv_match,R.id.tv_match, FindMatchesFragment.class);
        bindIds(R.id.tv_teaching,R.id.tv_teaching, FindAlbumListFragment.class);
        return R.layout.find_nav;
    }

}
