// Stand-in for MagicIndicator's sliding-indicator type. Every adapter of the app returns none (null),
// so the stand-in navigator draws no indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
