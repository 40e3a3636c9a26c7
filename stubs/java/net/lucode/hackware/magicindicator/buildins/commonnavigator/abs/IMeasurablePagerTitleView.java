// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, jitpack only, not served by any
// registry): a small working tab strip with the members the app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title that tells where its content (text) lies, so an indicator can wrap it. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
