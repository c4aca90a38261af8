/*
 * Declares a getter and setter pair for each PlayerBean field, in the same realmGet$/realmSet$
 * form as MessageReadDaoRealmProxyInterface.
 */
package io.realm;

public interface PlayerBeanRealmProxyInterface {
    /**
     * typeId, games and proGames are primitive ints and so are never null here; the other eight
     * properties, isPro included, are Strings and may carry null.
     */
    public String realmGet$name();
    public int realmGet$typeId();
    public String realmGet$steamId();
    public int realmGet$games();
    public String realmGet$icon();
    public String realmGet$teamId();
    public String realmGet$playerId();
    public String realmGet$teamIcon();
    public String realmGet$isPro();
    public String realmGet$type();
    public int realmGet$proGames();
    public void realmSet$name(String value);
    public void realmSet$typeId(int value);
    public void realmSet$steamId(String value);
    public void realmSet$games(int value);
    public void realmSet$icon(String value);
    public void realmSet$teamId(String value);
    public void realmSet$playerId(String value);
    public void realmSet$teamIcon(String value);
    public void realmSet$isPro(String value);
    public void realmSet$type(String value);
    public void realmSet$proGames(int value);
}
