/*
 * Supplies a fresh holder object each time one is requested.
 */
package com.solmelix.view.download;

public interface BannerHolderFactory<Holder> {

    Holder createHolder();

}
