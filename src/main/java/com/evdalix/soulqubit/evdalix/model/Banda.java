/*
 * Holds one band's profile (name, description, country, web and social links, genre, a video id, a
 * registration date and two int flags) as public fields with matching getters and setters. toMap
 * copies the fields into a String-keyed map whose keys are the field names. equals and hashCode
 * compare by uid alone, so a HashSet or HashMap of Banda keeps one entry per non-null uid.
 */
package com.evdalix.soulqubit.evdalix.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Banda implements Serializable{

    /**
     * equals and hashCode compare uid, and toMap writes it, but toMap never puts useruid.
     */
    public String uid;
    public String useruid;
    public String nombre_banda;
    public String descripcion;
    public String pais;
    public String sitio_web;
    public String facebook;
    public String soundcloud;
    public String bandcamp;
    public String genero;
    public String otrogenero;
    public String youtubeid;
    public String fecha_reg;
    /**
     * Both flags start at 0, so a band built with the no-arg constructor has both flags at 0 and
     * every String field null until something sets them.
     */
    public int autorizado = 0;
    public int habilitado = 0;

    public Banda() {
    }

    /**
     * Assigns each field from its positional argument. Thirteen Strings in a row mean swapped
     * arguments still compile, and youtubeid comes between otrogenero and fecha_reg rather than
     * next to bandcamp.
     */
    public Banda(String uid, String useruid, String nombre_banda, String descripcion,String pais,String sitio_web,
                 String facebook, String soundcloud, String bandcamp, String genero, String otrogenero,String youtubeid, String fecha_reg, int autorizado, int habilitado) {
        this.uid = uid;
        this.useruid = useruid;
        this.nombre_banda = nombre_banda;
        this.descripcion = descripcion;
        this.pais = pais;
        this.sitio_web = sitio_web;
        this.facebook = facebook;
        this.soundcloud = soundcloud;
        this.bandcamp = bandcamp;
        this.genero = genero;
        this.otrogenero = otrogenero;
        this.youtubeid=youtubeid;
        this.fecha_reg = fecha_reg;
        this.autorizado = autorizado;
        this.habilitado= habilitado;
    }


    /**
     * Builds a new HashMap on every call with 14 entries keyed by field name. Null fields still
     * appear as keys mapped to null, and the two flags are boxed, so an autorizado of 0 becomes
     * Integer 0. Setter calls made after the map is returned do not change it.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("uid", uid);
        result.put("nombre_banda", nombre_banda);
        result.put("descripcion", descripcion);
        result.put("pais", pais);
        result.put("sitio_web", sitio_web);
        result.put("facebook", facebook);
        result.put("soundcloud", soundcloud);
        result.put("bandcamp", bandcamp);
        result.put("genero", genero);
        result.put("otrogenero", otrogenero);
        result.put("youtubeid",youtubeid);
        result.put("fecha_reg", fecha_reg);
        result.put("autorizado", autorizado);
        result.put("habilitado", habilitado);

        return result;
    }


    /**
     * The fields are public too, so a setter call and a direct field write have the same effect,
     * and no setter checks its argument.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUseruid() {
        return useruid;
    }

    public void setUseruid(String useruid) {
        this.useruid = useruid;
    }

    public String getNombre_banda() {
        return nombre_banda;
    }

    public void setNombre_banda(String nombre_banda) {
        this.nombre_banda = nombre_banda;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getSitio_web() {
        return sitio_web;
    }

    public void setSitio_web(String sitio_web) {
        this.sitio_web = sitio_web;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getSoundcloud() {
        return soundcloud;
    }

    public void setSoundcloud(String soundcloud) {
        this.soundcloud = soundcloud;
    }

    public String getBandcamp() {
        return bandcamp;
    }

    public void setBandcamp(String bandcamp) {
        this.bandcamp = bandcamp;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public String getOtrogenero() {
        return otrogenero;
    }

    public void setOtrogenero(String otrogenero) {
        this.otrogenero = otrogenero;
    }

    public String getFecha_reg() {
        return fecha_reg;
    }

    public void setFecha_reg(String fecha_reg) {
        this.fecha_reg = fecha_reg;
    }

    public int getAutorizado() {
        return autorizado;
    }

    public void setAutorizado(int autorizado) {
        this.autorizado = autorizado;
    }

    public int getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(int habilitado) {
        this.habilitado = habilitado;
    }

    public String getYoutubeid() {
        return youtubeid;
    }

    public void setYoutubeid(String youtubeid) {
        this.youtubeid = youtubeid;
    }

    /**
     * Two objects are the same band when they carry the same uid, the key it is stored under.
     */
    @Override
    public boolean equals(Object o) {
        // Returns false whenever this uid is null. The instanceof test also makes a null argument,
        // or an object of another class, false.
        return o instanceof Banda && uid != null && uid.equals(((Banda) o).uid);
    }

    @Override
    public int hashCode() {
        // Equal bands share a non-null uid, so they share its hash, and a null uid hashes to 0.
        // For example, two objects with uid "b7" both return "b7".hashCode().
        return uid == null ? 0 : uid.hashCode();
    }
}
