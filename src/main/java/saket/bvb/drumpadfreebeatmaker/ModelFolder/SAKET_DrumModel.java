/*
 * Holds one drum kit's metadata, such as name, tempo, author, difficulty, tags and preview media,
 * together with the list of SAKET_DrumFile entries for its pads. Every field is package-private
 * and reached through plain getters and setters that store and return values without checks or
 * copies.
 */
package saket.bvb.drumpadfreebeatmaker.ModelFolder;

import java.util.ArrayList;

public class SAKET_DrumModel {

    String id;
    String name;
    /**
     * tempo and difficulty are primitive ints, so an unset value reads as 0, not null.
     */
    int tempo;
    String icon;
    /**
     * tag and files start as empty lists, so their getters return an empty list until a setter
     * replaces the reference.
     */
    ArrayList<String> tag = new ArrayList<>();
    String audiopreviewname;
    String audioPreviewurl;
    String videpPreview;
    String videoTutorial;
    String orderby;
    String autor;
    /**
     * hasinfo is a boxed Boolean left null until set, so using it directly in a condition would
     * throw.
     */
    Boolean hasinfo;
    String imagePreview;
    int difficulty;
    ArrayList<SAKET_DrumFile> files = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public int getTempo() {
        return tempo;
    }

    public void setTempo(int tempo) {
        this.tempo = tempo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getHasinfo() {
        return hasinfo;
    }

    public void setHasinfo(Boolean hasinfo) {
        this.hasinfo = hasinfo;
    }

    public String getImagePreview() {
        return imagePreview;
    }

    public void setImagePreview(String imagePreview) {
        this.imagePreview = imagePreview;
    }

    public String getAudioPreviewurl() {
        return audioPreviewurl;
    }

    public void setAudioPreviewurl(String audioPreviewurl) {
        this.audioPreviewurl = audioPreviewurl;
    }

    public String getAudiopreviewname() {
        return audiopreviewname;
    }

    public void setAudiopreviewname(String audiopreviewname) {
        this.audiopreviewname = audiopreviewname;
    }

    public String getVidepPreview() {
        return videpPreview;
    }

    public void setVidepPreview(String videpPreview) {
        this.videpPreview = videpPreview;
    }

    public String getVideoTutorial() {
        return videoTutorial;
    }

    public void setVideoTutorial(String videoTutorial) {
        this.videoTutorial = videoTutorial;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this model.
     */
    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public ArrayList<SAKET_DrumFile> getFiles() {
        return files;
    }

    /**
     * Keeps the given reference as is, and passing null replaces the empty default with null.
     */
    public void setFiles(ArrayList<SAKET_DrumFile> files) {
        this.files = files;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
}
