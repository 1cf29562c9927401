/*
 * Listener with three click callbacks, each given an item position and object.
 */
package saket.bvb.drumpadfreebeatmaker.InterfaceFol;

public interface SAKET_OnMy3CommonItem {
    void OnMyClick1(int pos, Object object);
    void OnMyClick2(int pos, Object object);
    void OnMyClick3(int pos, Object object);

}
