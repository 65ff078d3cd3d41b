/*
 * Three image display modes, with conversion to and from their names.
 */
package com.zallelin.puzzlelibrary.model;

public enum  ImageMode {
    IMAGEANDGRID,
    ONLYGRID,
    NOTHING;
    public static  ImageMode fromName(String name) {
        // The match ignores case; any unrecognised name maps to NOTHING, and null throws
        // NullPointerException.
        return name.equalsIgnoreCase("IMAGEANDGRID")? IMAGEANDGRID: (name.equalsIgnoreCase("ONLYGRID")? ONLYGRID: (name.equalsIgnoreCase("NOTHING")? NOTHING: NOTHING));
    }
    @Override
    public String toString() {
        return this == IMAGEANDGRID ? "IMAGEANDGRID" : (this == ONLYGRID ? "ONLYGRID" : (this==NOTHING?"NOTHING": "NOTHING"));
    }
}
