package com.evdalix.soulqubit.evdalix.request.lirycmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after recompiling, as long as
     * the fields stay compatible.
     */
    private final static long serialVersionUID = 7773873253219795174L;
    @SerializedName("artist")
    @Expose
    private String artist;
    /**
     * The ids are Integer rather than int, so a missing or null JSON value leaves them null
     * instead of 0, and code that unboxes them must check first.
     */
    @SerializedName("id_artist")
    @Expose
    private Integer idArtist;
    @SerializedName("track")
    @Expose
    private String track;
    @SerializedName("id_track")
    @Expose
    private Integer idTrack;
    @SerializedName("id_album")
    @Expose
    private Integer idAlbum;
    @SerializedName("album")
    @Expose
    private String album;
    /**
     * lyrics is kept exactly as received, with no trimming or line-break handling.
     */
    @SerializedName("lyrics")
    @Expose
    private String lyrics;
    /**
     * The six api_* values are plain Strings; this class neither parses nor checks their contents.
     */
    @SerializedName("api_artist")
    @Expose
    private String apiArtist;
    @SerializedName("api_albums")
    @Expose
    private String apiAlbums;
    @SerializedName("api_album")
    @Expose
    private String apiAlbum;
    @SerializedName("api_tracks")
    @Expose
    private String apiTracks;
    @SerializedName("api_track")
    @Expose
    private String apiTrack;
    @SerializedName("api_lyrics")
    @Expose
    private String apiLyrics;
    @SerializedName("copyright_label")
    @Expose
    private String copyrightLabel;
    @SerializedName("copyright_notice")
    @Expose
    private String copyrightNotice;
    @SerializedName("copyright_text")
    @Expose
    private String copyrightText;

    /**
     * No args constructor for use in serialization
     *
     */
    public Result() {
    }

    /**
     *
     * @param idTrack
     * @param apiAlbums
     * @param track
     * @param apiLyrics
     * @param lyrics
     * @param artist
     * @param apiTrack
     * @param idArtist
     * @param copyrightNotice
     * @param apiArtist
     * @param idAlbum
     * @param album
     * @param apiAlbum
     * @param copyrightText
     * @param apiTracks
     * @param copyrightLabel
     */
    public Result(String artist, Integer idArtist, String track, Integer idTrack, Integer idAlbum, String album, String lyrics, String apiArtist, String apiAlbums, String apiAlbum, String apiTracks, String apiTrack, String apiLyrics, String copyrightLabel, String copyrightNotice, String copyrightText) {
        // Arguments are stored in declaration order, which differs from the order of the @param
        // list above. Several of the sixteen positional arguments share a type, so swapping two
        // Strings or two Integers compiles without error.
        this.artist = artist;
        this.idArtist = idArtist;
        this.track = track;
        this.idTrack = idTrack;
        this.idAlbum = idAlbum;
        this.album = album;
        this.lyrics = lyrics;
        this.apiArtist = apiArtist;
        this.apiAlbums = apiAlbums;
        this.apiAlbum = apiAlbum;
        this.apiTracks = apiTracks;
        this.apiTrack = apiTrack;
        this.apiLyrics = apiLyrics;
        this.copyrightLabel = copyrightLabel;
        this.copyrightNotice = copyrightNotice;
        this.copyrightText = copyrightText;
    }

    /**
     *
     * @return
     * The artist
     */
    public String getArtist() {
        return artist;
    }

    /**
     *
     * @param artist
     * The artist
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * Each with* method writes one field and returns this, e.g. new
     * Result().withArtist(a).withTrack(t).withLyrics(l), and any field not chained stays null.
     */
    public Result withArtist(String artist) {
        this.artist = artist;
        return this;
    }

    /**
     *
     * @return
     * The idArtist
     */
    public Integer getIdArtist() {
        return idArtist;
    }

    /**
     *
     * @param idArtist
     * The id_artist
     */
    public void setIdArtist(Integer idArtist) {
        // Setters store their argument as given, including null, and differ from the matching
        // with* method only in returning nothing.
        this.idArtist = idArtist;
    }

    public Result withIdArtist(Integer idArtist) {
        this.idArtist = idArtist;
        return this;
    }

    /**
     *
     * @return
     * The track
     */
    public String getTrack() {
        return track;
    }

    /**
     *
     * @param track
     * The track
     */
    public void setTrack(String track) {
        this.track = track;
    }

    public Result withTrack(String track) {
        this.track = track;
        return this;
    }

    /**
     *
     * @return
     * The idTrack
     */
    public Integer getIdTrack() {
        return idTrack;
    }

    /**
     *
     * @param idTrack
     * The id_track
     */
    public void setIdTrack(Integer idTrack) {
        this.idTrack = idTrack;
    }

    /**
     * Accepts null as well as any Integer; no range is checked.
     */
    public Result withIdTrack(Integer idTrack) {
        this.idTrack = idTrack;
        return this;
    }

    /**
     *
     * @return
     * The idAlbum
     */
    public Integer getIdAlbum() {
        return idAlbum;
    }

    /**
     *
     * @param idAlbum
     * The id_album
     */
    public void setIdAlbum(Integer idAlbum) {
        this.idAlbum = idAlbum;
    }

    public Result withIdAlbum(Integer idAlbum) {
        this.idAlbum = idAlbum;
        return this;
    }

    /**
     *
     * @return
     * The album
     */
    public String getAlbum() {
        return album;
    }

    /**
     *
     * @param album
     * The album
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    public Result withAlbum(String album) {
        this.album = album;
        return this;
    }

    /**
     *
     * @return
     * The lyrics
     */
    public String getLyrics() {
        return lyrics;
    }

    /**
     *
     * @param lyrics
     * The lyrics
     */
    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    /**
     * Replaces the whole lyrics text; there is no appending.
     */
    public Result withLyrics(String lyrics) {
        this.lyrics = lyrics;
        return this;
    }

    /**
     *
     * @return
     * The apiArtist
     */
    public String getApiArtist() {
        return apiArtist;
    }

    /**
     *
     * @param apiArtist
     * The api_artist
     */
    public void setApiArtist(String apiArtist) {
        this.apiArtist = apiArtist;
    }

    public Result withApiArtist(String apiArtist) {
        this.apiArtist = apiArtist;
        return this;
    }

    /**
     *
     * @return
     * The apiAlbums
     */
    public String getApiAlbums() {
        return apiAlbums;
    }

    /**
     *
     * @param apiAlbums
     * The api_albums
     */
    public void setApiAlbums(String apiAlbums) {
        this.apiAlbums = apiAlbums;
    }

    public Result withApiAlbums(String apiAlbums) {
        this.apiAlbums = apiAlbums;
        return this;
    }

    /**
     *
     * @return
     * The apiAlbum
     */
    public String getApiAlbum() {
        return apiAlbum;
    }

    /**
     *
     * @param apiAlbum
     * The api_album
     */
    public void setApiAlbum(String apiAlbum) {
        this.apiAlbum = apiAlbum;
    }

    public Result withApiAlbum(String apiAlbum) {
        this.apiAlbum = apiAlbum;
        return this;
    }

    /**
     *
     * @return
     * The apiTracks
     */
    public String getApiTracks() {
        return apiTracks;
    }

    /**
     *
     * @param apiTracks
     * The api_tracks
     */
    public void setApiTracks(String apiTracks) {
        this.apiTracks = apiTracks;
    }

    public Result withApiTracks(String apiTracks) {
        this.apiTracks = apiTracks;
        return this;
    }

    /**
     *
     * @return
     * The apiTrack
     */
    public String getApiTrack() {
        return apiTrack;
    }

    /**
     *
     * @param apiTrack
     * The api_track
     */
    public void setApiTrack(String apiTrack) {
        this.apiTrack = apiTrack;
    }

    public Result withApiTrack(String apiTrack) {
        this.apiTrack = apiTrack;
        return this;
    }

    /**
     *
     * @return
     * The apiLyrics
     */
    public String getApiLyrics() {
        return apiLyrics;
    }

    /**
     *
     * @param apiLyrics
     * The api_lyrics
     */
    public void setApiLyrics(String apiLyrics) {
        this.apiLyrics = apiLyrics;
    }

    public Result withApiLyrics(String apiLyrics) {
        this.apiLyrics = apiLyrics;
        return this;
    }

    /**
     *
     * @return
     * The copyrightLabel
     */
    public String getCopyrightLabel() {
        return copyrightLabel;
    }

    /**
     *
     * @param copyrightLabel
     * The copyright_label
     */
    public void setCopyrightLabel(String copyrightLabel) {
        this.copyrightLabel = copyrightLabel;
    }

    /**
     * Like the other with* methods, this returns the same instance rather than a copy, so chained
     * calls modify the original object.
     */
    public Result withCopyrightLabel(String copyrightLabel) {
        this.copyrightLabel = copyrightLabel;
        return this;
    }

    /**
     *
     * @return
     * The copyrightNotice
     */
    public String getCopyrightNotice() {
        return copyrightNotice;
    }

    /**
     *
     * @param copyrightNotice
     * The copyright_notice
     */
    public void setCopyrightNotice(String copyrightNotice) {
        this.copyrightNotice = copyrightNotice;
    }

    public Result withCopyrightNotice(String copyrightNotice) {
        this.copyrightNotice = copyrightNotice;
        return this;
    }

    /**
     *
     * @return
     * The copyrightText
     */
    public String getCopyrightText() {
        return copyrightText;
    }

    /**
     *
     * @param copyrightText
     * The copyright_text
     */
    public void setCopyrightText(String copyrightText) {
        this.copyrightText = copyrightText;
    }

    public Result withCopyrightText(String copyrightText) {
        this.copyrightText = copyrightText;
        return this;
    }

}
