/*
 * Holds one entry of the exit dialog's app list: a display name, a link opened on tap, and an
 * image string, filled by Gson from the downloaded JSON.
 */
package music.equalizer.pro;

public final class ExitPropsBean {
    private String name;
    private String url;
    private String image;

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final String getImage() {
        return image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
