/*
 * Declares an empty abstract base that adds no members to the androidx PagerAdapter.
 */
package app.adapter;

import androidx.viewpager.widget.PagerAdapter;

public abstract class AbstractPagerAdapter extends PagerAdapter {

}
