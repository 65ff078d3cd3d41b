/*
 * Keys for stored settings; toString returns the same text as each constant's name.
 */
package com.zallelin.puzzlelibrary.model;

public enum  SettingKey {
    LEVEL,
    GRIDTYPE,
    PUZZLETYPE,
    REFRESHCAROUSEL,
    UNLIMITADE,
    NUMBEROFPUZZLECREATE,
    MAXNUMBEROFPUZZLE,
    FIRSTINSTALLATIONVERSION,
    MAXFREEPUZZLE,
    REFRESHCATEGORY,
    LILI,
    CATEGORY1,
    CATEGORY2,
    CATEGORY3,
    WELCOMEDISPLAY,
    PROMOTIONALUNLIMITADE,
    WELCOMEDISPLAY136;

    @Override
    public String toString() {
        // Each branch returns the constant's own name, the same as name(). The trailing empty
        // string is returned only for a constant that has no branch here, so a newly added
        // constant needs one.
        return this == LEVEL ? "LEVEL" : (this == GRIDTYPE ? "GRIDTYPE" : (this == PUZZLETYPE? "PUZZLETYPE" : (this==REFRESHCAROUSEL?"REFRESHCAROUSEL":(this==UNLIMITADE?"UNLIMITADE":(this==NUMBEROFPUZZLECREATE?"NUMBEROFPUZZLECREATE":(this==MAXNUMBEROFPUZZLE?"MAXNUMBEROFPUZZLE":
                (this==FIRSTINSTALLATIONVERSION?"FIRSTINSTALLATIONVERSION": (this==MAXFREEPUZZLE?"MAXFREEPUZZLE":
                        (this==REFRESHCATEGORY?"REFRESHCATEGORY": (this==LILI?"LILI":(this==CATEGORY1?"CATEGORY1":(this==CATEGORY2?"CATEGORY2":(this==CATEGORY3?"CATEGORY3":
                                (this==WELCOMEDISPLAY? "WELCOMEDISPLAY":(this==PROMOTIONALUNLIMITADE? "PROMOTIONALUNLIMITADE": (this==WELCOMEDISPLAY136? "WELCOMEDISPLAY136":""))))))))))))))));
    }
}
