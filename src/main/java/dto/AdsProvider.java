/*
 * Mutable holder for an ad provider's name, three string slots named banner, inter and video, and
 * two flags, with plain getters and setters that do no validation.
 */
package dto;

public class AdsProvider {
    private boolean serve;
    private boolean state;
    private String banner;

    private String inter;

    private String provider;

    private String video;

    /**
     * Arguments come in a different order from the fields: state precedes serve, and provider
     * precedes the three slot strings; the two adjacent booleans are easy to swap unnoticed.
     */
    public AdsProvider(boolean state, boolean serve, String provider, String banner, String inter, String video) {
        this.state = state;
        this.serve = serve;
        this.provider = provider;
        this.banner = banner;
        this.inter = inter;
        this.video = video;
    }

    public String getBanner() {
        return this.banner;
    }

    public String getInter() {
        return this.inter;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getVideo() {
        return this.video;
    }

    public boolean isServe() {
        return this.serve;
    }

    public boolean isState() {
        return this.state;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setServe(boolean serve) {
        this.serve = serve;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
