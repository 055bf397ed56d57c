package com.pelveren.android.core.data.model;

/**
 * Entity mapped to table "DEVICE".
 */
public class Device {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
