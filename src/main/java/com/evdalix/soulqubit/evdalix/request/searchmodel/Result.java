/*
 * Holds one search hit decoded from JSON by Gson. Each field is bound to a snake_case JSON key
 * through @SerializedName, and @Expose includes it when the Gson instance is built to skip
 * unexposed fields. Gson fills objects through the no-argument constructor and reflection. Code
 * that builds a Result by hand can use the full constructor, the plain setters, or the
 * with-methods, which set a field and return the same object so calls can be chained. Implementing
 * Serializable lets a whole Result go through Java serialization.
 */
package com.evdalix.soulqubit.evdalix.request.searchmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable
{

    @SerializedName("track")
    @Expose
    private String track;
    /**
     * Ids use boxed Integer, so a key that is absent or JSON null leaves the field null instead of
     * 0. Callers that unbox must check for null first.
     */
    @SerializedName("id_track")
    @Expose
    private Integer idTrack;
    @SerializedName("haslyrics")
    @Expose
    private Boolean haslyrics;
    @SerializedName("artist")
    @Expose
    private String artist;
    @SerializedName("id_artist")
    @Expose
    private Integer idArtist;
    @SerializedName("album")
    @Expose
    private String album;
    @SerializedName("id_album")
    @Expose
    private Integer idAlbum;
    @SerializedName("cover")
    @Expose
    private String cover;
    /**
     * The api_* values are kept as raw strings; nothing in this class parses or checks them.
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
    /**
     * A fixed serialVersionUID keeps Results serialized earlier readable after recompiling; change
     * it only when the field layout becomes incompatible.
     */
    private final static long serialVersionUID = -3197978937374514722L;

    /**
     * No args constructor for use in serialization
     */
    public Result()
    {
    }

    /**
     * Assigns all fourteen fields in declaration order. The arguments are positional, so swapping
     * two of the same type, such as idArtist and idAlbum, compiles but stores the wrong values.
     */
    public Result(String track, Integer idTrack, Boolean haslyrics, String artist, Integer idArtist, String album, Integer idAlbum, String cover, String apiArtist, String apiAlbums, String apiAlbum, String apiTracks, String apiTrack, String apiLyrics)
    {
        super();
        this.track = track;
        this.idTrack = idTrack;
        this.haslyrics = haslyrics;
        this.artist = artist;
        this.idArtist = idArtist;
        this.album = album;
        this.idAlbum = idAlbum;
        this.cover = cover;
        this.apiArtist = apiArtist;
        this.apiAlbums = apiAlbums;
        this.apiAlbum = apiAlbum;
        this.apiTracks = apiTracks;
        this.apiTrack = apiTrack;
        this.apiLyrics = apiLyrics;
    }

    public String getTrack()
    {
        return track;
    }

    public void setTrack(String track)
    {
        this.track = track;
    }

    /**
     * Mutates this object rather than copying it; new Result().withTrack("a").withIdTrack(1)
     * yields a single instance with both fields set.
     */
    public Result withTrack(String track)
    {
        this.track = track;
        return this;
    }

    public Integer getIdTrack()
    {
        return idTrack;
    }

    public void setIdTrack(Integer idTrack)
    {
        this.idTrack = idTrack;
    }

    public Result withIdTrack(Integer idTrack)
    {
        this.idTrack = idTrack;
        return this;
    }

    /**
     * Returns a Boolean that is null when the key was missing, so if (r.getHaslyrics()) throws
     * NullPointerException in that case, while Boolean.TRUE.equals(r.getHaslyrics()) does not.
     */
    public Boolean getHaslyrics()
    {
        return haslyrics;
    }

    public void setHaslyrics(Boolean haslyrics)
    {
        this.haslyrics = haslyrics;
    }

    public Result withHaslyrics(Boolean haslyrics)
    {
        this.haslyrics = haslyrics;
        return this;
    }

    public String getArtist()
    {
        return artist;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public Result withArtist(String artist)
    {
        this.artist = artist;
        return this;
    }

    public Integer getIdArtist()
    {
        return idArtist;
    }

    public void setIdArtist(Integer idArtist)
    {
        this.idArtist = idArtist;
    }

    public Result withIdArtist(Integer idArtist)
    {
        this.idArtist = idArtist;
        return this;
    }

    public String getAlbum()
    {
        return album;
    }

    public void setAlbum(String album)
    {
        this.album = album;
    }

    public Result withAlbum(String album)
    {
        this.album = album;
        return this;
    }

    public Integer getIdAlbum()
    {
        return idAlbum;
    }

    public void setIdAlbum(Integer idAlbum)
    {
        this.idAlbum = idAlbum;
    }

    public Result withIdAlbum(Integer idAlbum)
    {
        this.idAlbum = idAlbum;
        return this;
    }

    public String getCover()
    {
        return cover;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public Result withCover(String cover)
    {
        this.cover = cover;
        return this;
    }

    public String getApiArtist()
    {
        return apiArtist;
    }

    public void setApiArtist(String apiArtist)
    {
        this.apiArtist = apiArtist;
    }

    public Result withApiArtist(String apiArtist)
    {
        this.apiArtist = apiArtist;
        return this;
    }

    public String getApiAlbums()
    {
        return apiAlbums;
    }

    public void setApiAlbums(String apiAlbums)
    {
        this.apiAlbums = apiAlbums;
    }

    public Result withApiAlbums(String apiAlbums)
    {
        this.apiAlbums = apiAlbums;
        return this;
    }

    public String getApiAlbum()
    {
        return apiAlbum;
    }

    public void setApiAlbum(String apiAlbum)
    {
        this.apiAlbum = apiAlbum;
    }

    public Result withApiAlbum(String apiAlbum)
    {
        this.apiAlbum = apiAlbum;
        return this;
    }

    public String getApiTracks()
    {
        return apiTracks;
    }

    public void setApiTracks(String apiTracks)
    {
        this.apiTracks = apiTracks;
    }

    public Result withApiTracks(String apiTracks)
    {
        this.apiTracks = apiTracks;
        return this;
    }

    public String getApiTrack()
    {
        return apiTrack;
    }

    public void setApiTrack(String apiTrack)
    {
        this.apiTrack = apiTrack;
    }

    public Result withApiTrack(String apiTrack)
    {
        this.apiTrack = apiTrack;
        return this;
    }

    public String getApiLyrics()
    {
        return apiLyrics;
    }

    public void setApiLyrics(String apiLyrics)
    {
        this.apiLyrics = apiLyrics;
    }

    /**
     * Last of the chained setters; like the others, it stores the value without any null or format
     * check.
     */
    public Result withApiLyrics(String apiLyrics)
    {
        this.apiLyrics = apiLyrics;
        return this;
    }

}
