/*
 * Serializable holder for three strings (Id, Titulo and Url), available both as public capitalized
 * fields and through getters and setters that read and write those same fields without checks.
 */
package com.evdalix.soulqubit.evdalix.model;

import java.io.Serializable;

public class YoutubeModel implements Serializable {

    public String Id;
    public String Titulo;
    public String Url;

    public YoutubeModel() {

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
