// Stand-in for ShareSDK (cn.sharesdk), which no registry serves. The social platforms cannot be
// reached, so a platform only keeps what it was asked to share; the share itself goes through
// OnekeyShare, which hands the image to Android's share chooser.
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private ShareParams lastShared;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void share(ShareParams params) {
        lastShared = params;
    }

    public ShareParams getLastShared() {
        return lastShared;
    }

    public static class ShareParams {
        private String imagePath;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
