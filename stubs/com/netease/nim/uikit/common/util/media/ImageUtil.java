// Stand-in for the NetEase IM UI kit's thumbnail sizing.
package com.netease.nim.uikit.common.util.media;

public class ImageUtil {

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Scales the source so its longer edge fits maxEdge and its shorter edge reaches minEdge,
     * keeping the ratio where both allow it; each edge ends up between minEdge and maxEdge.
     */
    public static ImageSize getThumbnailDisplaySize(float srcWidth, float srcHeight, float maxEdge, float minEdge) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new ImageSize((int) minEdge, (int) minEdge);
        }
        float scale = Math.min(1f, maxEdge / Math.max(srcWidth, srcHeight));
        if (Math.min(srcWidth, srcHeight) * scale < minEdge) {
            scale = minEdge / Math.min(srcWidth, srcHeight);
        }
        return new ImageSize(clamp(srcWidth * scale, minEdge, maxEdge), clamp(srcHeight * scale, minEdge, maxEdge));
    }

    private static int clamp(float value, float min, float max) {
        return (int) Math.max(min, Math.min(max, value));
    }
}
