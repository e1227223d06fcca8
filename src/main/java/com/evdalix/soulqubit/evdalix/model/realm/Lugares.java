/*
 * Wraps a RealmList of Lugare places as one Realm object with its own random UUID primary key, so
 * the group can be stored and read back as a unit. Gson fills the list from the JSON key lugares.
 */
package com.evdalix.soulqubit.evdalix.model.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class Lugares extends RealmObject implements Serializable {

    private static final long serialVersionUID = -5557758677859233813L;
    /**
     * id has no getter or setter, so only the two constructors set it, each to a new random UUID.
     */
    @PrimaryKey
    private String id;
    @SerializedName("lugares")
    @Expose
    public RealmList<Lugare> lugares;
    private Date fecha;

    /**
     * Keeps the given list by reference rather than copying it, and a null argument leaves lugares
     * null.
     */
    public Lugares(RealmList<Lugare> lugares) {
        this.id = UUID.randomUUID().toString();
        this.lugares = lugares;
    }

    public Lugares() {
        this.id = UUID.randomUUID().toString();
    }
    /**
     *
     * @return
     * The lugares
     */
    public RealmList<Lugare> getLugares() {
        return lugares;
    }

    /**
     *
     * @param lugares
     * The lugares
     */
    public void setLugares(RealmList<Lugare> lugares) {
        this.lugares = lugares;
    }

    public Lugares withLugares(RealmList<Lugare> lugares) {
        this.lugares = lugares;
        return this;
    }

}
