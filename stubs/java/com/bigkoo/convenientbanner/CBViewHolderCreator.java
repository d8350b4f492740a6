// Stand-in for CBViewHolderCreator of the ConvenientBanner library (com.bigkoo, not served by Maven
// Central).
package com.bigkoo.convenientbanner;

/**
 * Gives ConvenientBanner a new Holder for each page it shows.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
