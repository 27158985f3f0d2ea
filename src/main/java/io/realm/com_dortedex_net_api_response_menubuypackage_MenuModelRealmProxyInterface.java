/*
 * Declares the accessor pairs that Realm's proxy uses for a menu item record. The record carries
 * identifiers, display text, links, price, icon and colour values, plus a second set of upsell
 * fields. Every field is a String except price, which is an int.
 */
package io.realm;

public interface com_dortedex_net_api_response_menubuypackage_MenuModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$bannerId();
    public void realmSet$bannerId(String value);
    public String realmGet$pkgGroup();
    public void realmSet$pkgGroup(String value);
    public String realmGet$pkgId();
    public void realmSet$pkgId(String value);
    public String realmGet$gid();
    public void realmSet$gid(String value);
    public String realmGet$menuName();
    public void realmSet$menuName(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$href();
    public void realmSet$href(String value);
    public String realmGet$hrefweb();
    public void realmSet$hrefweb(String value);
    public String realmGet$upsell();
    public void realmSet$upsell(String value);
    public String realmGet$duration();
    public void realmSet$duration(String value);
    public String realmGet$volume();
    public void realmSet$volume(String value);
    /**
     * price is an int, while priceUpsell below is a String, so comparing the two requires parsing
     * priceUpsell.
     */
    public int realmGet$price();
    public void realmSet$price(int value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$hex();
    public void realmSet$hex(String value);
    /**
     * pkgIdUpsell through idUpsell form a separate group of upsell values stored on the same
     * record, apart from the main pkgId, confirmMsg and confirmDesc.
     */
    public String realmGet$pkgIdUpsell();
    public void realmSet$pkgIdUpsell(String value);
    public String realmGet$priceUpsell();
    public void realmSet$priceUpsell(String value);
    public String realmGet$titleUpsell();
    public void realmSet$titleUpsell(String value);
    public String realmGet$confirmDescUpsell();
    public void realmSet$confirmDescUpsell(String value);
    public String realmGet$idUpsell();
    public void realmSet$idUpsell(String value);
    /**
     * Held as a String, not a boolean, so tests on it compare text.
     */
    public String realmGet$isPackageBasic();
    public void realmSet$isPackageBasic(String value);
    public String realmGet$confirmMsg();
    public void realmSet$confirmMsg(String value);
    public String realmGet$confirmDesc();
    public void realmSet$confirmDesc(String value);
    public String realmGet$paymentMethod();
    public void realmSet$paymentMethod(String value);
    public String realmGet$position();
    public void realmSet$position(String value);
    public String realmGet$group();
    public void realmSet$group(String value);
    public String realmGet$pkgType();
    public void realmSet$pkgType(String value);
    /**
     * parentid is a plain String and not a Realm link, so looking up a parent record takes a
     * separate query.
     */
    public String realmGet$parentid();
    public void realmSet$parentid(String value);
}
