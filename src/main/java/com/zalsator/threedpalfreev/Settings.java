/*
 * Holds no fields or behaviour, only an empty public constructor.
 */
package com.zalsator.threedpalfreev;

public class Settings {

    public Settings(){}
}
