// Stand-in for BGABanner's BGALocalImageSize: GuideActivity only constructs it (max and min sizes).
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
    }
}
