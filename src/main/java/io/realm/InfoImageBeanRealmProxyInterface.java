/*
 * Declares ten accessors over five fields, two String URLs and three ints, with each setter taking
 * the type its getter returns.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per stored image field.
 */
public interface InfoImageBeanRealmProxyInterface {
    public String realmGet$thumbUrl();
    public String realmGet$url();
    public int realmGet$type();
    public int realmGet$width();
    public int realmGet$height();
    public void realmSet$thumbUrl(String value);
    public void realmSet$url(String value);
    public void realmSet$type(int value);
    public void realmSet$width(int value);
    public void realmSet$height(int value);
}
