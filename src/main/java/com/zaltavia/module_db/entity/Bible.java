/*
 * Plain holder for one row of the Bible table with no logic of its own: the no-argument
 * constructor serves code that fills it through setters, the other sets every field at once. The
 * book, chapter and verse numbers are kept as text while only id is a Long, so comparing them as
 * numbers needs a parse first, e.g. "10" sorts before "9" as text.
 */
package com.zaltavia.module_db.entity;

/** One verse of the bundled Bible (table Bible of bible.db): book, chapter and verse numbers, text. */
public class Bible {
    private Long id;
    private String volumeSN;
    private String chapterSN;
    private String verseSN;
    private String lection;

    public Bible() {
    }

    public Bible(Long id, String volumeSN, String chapterSN, String verseSN, String lection) {
        this.id = id;
        this.volumeSN = volumeSN;
        this.chapterSN = chapterSN;
        this.verseSN = verseSN;
        this.lection = lection;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVolumeSN() {
        return volumeSN;
    }

    public void setVolumeSN(String volumeSN) {
        this.volumeSN = volumeSN;
    }

    public String getChapterSN() {
        return chapterSN;
    }

    public void setChapterSN(String chapterSN) {
        this.chapterSN = chapterSN;
    }

    public String getVerseSN() {
        return verseSN;
    }

    public void setVerseSN(String verseSN) {
        this.verseSN = verseSN;
    }

    public String getLection() {
        return lection;
    }

    public void setLection(String lection) {
        this.lection = lection;
    }
}
