/*
 * Declares twelve accessors over six fields: four Strings (url, ext, image, source) and two ints
 * (width, height), each written by a realmSet$ of the same type.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per stored video field.
 */
public interface InfoVideoBeanRealmProxyInterface {
    public String realmGet$url();
    public String realmGet$ext();
    public String realmGet$image();
    public String realmGet$source();
    public int realmGet$width();
    public int realmGet$height();
    public void realmSet$url(String value);
    public void realmSet$ext(String value);
    public void realmSet$image(String value);
    public void realmSet$source(String value);
    public void realmSet$width(int value);
    public void realmSet$height(int value);
}
