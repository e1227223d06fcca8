/*
 * Holds a user's profile for reading from and writing to the realtime database. The no-argument
 * constructor and public fields let the database client fill it by property name. toMap gives the
 * same fields as a map for update calls.
 */
package com.evdalix.soulqubit.evdalix.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile record stored under user_info/user_info_reg/<uid>. The fields are public and read from
 * the database by property name.
 */
public class Usuario {

    public String nombre;
    public String imag_url;
    public String celular;
    public String pais;
    public String fecha_reg;
    public String email;
    public String tipo_cuenta;

    public Usuario() {
    }

    public Usuario(String nombre, String imag_url, String celular, String pais, String fecha_reg,
                   String email, String tipo_cuenta) {
        this.nombre = nombre;
        this.imag_url = imag_url;
        this.celular = celular;
        this.pais = pais;
        this.fecha_reg = fecha_reg;
        this.email = email;
        this.tipo_cuenta = tipo_cuenta;
    }

    /**
     * Builds a new map keyed by field name, as written to the database.
     */
    public Map<String, Object> toMap() {
        // Keys must match the field names exactly so that a record written through this map reads
        // back into the same fields. Null fields are still put, as null entries.
        HashMap<String, Object> result = new HashMap<>();
        result.put("nombre", nombre);
        result.put("imag_url", imag_url);
        result.put("celular", celular);
        result.put("pais", pais);
        result.put("fecha_reg", fecha_reg);
        result.put("email", email);
        result.put("tipo_cuenta", tipo_cuenta);
        return result;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImag_url() {
        return imag_url;
    }

    public String getEmail() {
        return email;
    }
}
