/*
 * Stores one place, with a name, a description and latitude and longitude as boxed Doubles, as a
 * Realm object keyed by id. Gson maps the JSON keys id, nombre, descripcion, lat and lng onto the
 * private fields. Each field has a getter, a setter and a with* variant that sets it and returns
 * this, so calls can be chained. Lugares groups these places in a RealmList.
 */
package com.evdalix.soulqubit.evdalix.model.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

public class Lugare extends RealmObject implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after the class is
     * recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -5877005612197021781L;
    /**
     * id is the Realm primary key, so two stored places cannot share one value.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private String id;
    @SerializedName("nombre")
    @Expose
    private String nombre;
    @SerializedName("descripcion")
    @Expose
    private String descripcion;
    /**
     * lat and lng are Double objects, so either stays null when the JSON omits it, and unboxing a
     * null getLat() into a double throws NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;

    public Lugare(String id, String nombre, String descripcion, Double lat, Double lng) {
        this.id = UUID.randomUUID().toString();
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Each place built this way gets a new random UUID string as its key, so it can be stored
     * before an id is set. When Gson uses this constructor, it overwrites id whenever the JSON
     * carries one.
     */
    public Lugare() {
        this.id = UUID.randomUUID().toString();
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets id and returns this, e.g. new Lugare().withId(k).withNombre(n). On an object already
     * managed by Realm, this and the other mutators must run inside a write transaction.
     */
    public Lugare withId(String id) {
        this.id = id;
        return this;
    }

    /**
     * @return The nombre
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * @param nombre The nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Lugare withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    /**
     * @return The descripcion
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion The descripcion
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Lugare withDescripcion(String descripcion) {
        this.descripcion = descripcion;
        return this;
    }

    /**
     * @return The lat
     */
    public Double getLat() {
        return lat;
    }

    /**
     * @param lat The lat
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Lugare withLat(Double lat) {
        this.lat = lat;
        return this;
    }

    /**
     * @return The lng
     */
    public Double getLng() {
        return lng;
    }

    /**
     * @param lng The lng
     */
    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Lugare withLng(Double lng) {
        this.lng = lng;
        return this;
    }

}
