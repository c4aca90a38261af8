/*
 * Declares getter and setter pairs for the seventeen TeamBpModel fields, in the
 * realmGet$/realmSet$ form used by MessageReadDaoRealmProxyInterface, with each setter taking its
 * getter's type.
 */
package io.realm;

public interface TeamBpModelRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$icon();
    public String realmGet$name();
    public String realmGet$nameCh();
    /**
     * pickNum, pickWin, banNum, banWin, banned and oneCompCount are ints, while the five rate
     * fields, dependence and restrain are doubles; all of these are primitives and cannot be null,
     * unlike the four String fields id, icon, name and nameCh.
     */
    public int realmGet$pickNum();
    public int realmGet$pickWin();
    public double realmGet$pickRate();
    public double realmGet$pickWinRate();
    public int realmGet$banNum();
    public int realmGet$banWin();
    public double realmGet$banRate();
    public double realmGet$banWinRate();
    public double realmGet$bannerRate();
    public int realmGet$banned();
    public int realmGet$oneCompCount();
    public double realmGet$dependence();
    public double realmGet$restrain();
    public void realmSet$id(String value);
    public void realmSet$icon(String value);
    public void realmSet$name(String value);
    public void realmSet$nameCh(String value);
    public void realmSet$pickNum(int value);
    public void realmSet$pickWin(int value);
    public void realmSet$pickRate(double value);
    public void realmSet$pickWinRate(double value);
    public void realmSet$banNum(int value);
    public void realmSet$banWin(int value);
    public void realmSet$banRate(double value);
    public void realmSet$banWinRate(double value);
    public void realmSet$bannerRate(double value);
    public void realmSet$banned(int value);
    public void realmSet$oneCompCount(int value);
    public void realmSet$dependence(double value);
    public void realmSet$restrain(double value);
}
