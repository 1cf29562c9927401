/*
 * Describes one drum pad sound and maps the JSON keys color, filename, looped, stopOnRelease and
 * choke onto fields through Gson annotations. @Expose marks each field for Gson when exposure
 * filtering is turned on.
 */
package saket.bvb.drumpadfreebeatmaker.ModelFolder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SAKET_DrumFile {
    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("filename")
    @Expose
    private String filename;

    @SerializedName("looped")
    @Expose
    private Boolean looped;

    /**
     * stopOnRelease is kept as a String, not a Boolean like looped, so reading it as a flag needs
     * string handling.
     */
    @SerializedName("stopOnRelease")
    @Expose
    private String stopOnRelease;

    /**
     * choke is a boxed Integer, so it stays null when never set, and unboxing it without a check
     * would throw.
     */
    @SerializedName("choke")
    @Expose
    private Integer choke;

    public Boolean getLooped() {
        return looped;
    }

    public void setLooped(Boolean looped) {
        this.looped = looped;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Integer getChoke() {
        return choke;
    }

    public void setChoke(Integer choke) {
        this.choke = choke;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStopOnRelease() {
        return stopOnRelease;
    }

    public void setStopOnRelease(String stopOnRelease) {
        this.stopOnRelease = stopOnRelease;
    }
}
