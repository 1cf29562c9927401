/*
 * Item listener with two clicks, where only the first carries a success flag.
 */
package saket.bvb.drumpadfreebeatmaker.InterfaceFol;

public interface SAKET_OnMyCommonItem {
    void OnMyClick1(int pos, Object object,boolean isSuccess);
    void OnMyClick2(int pos, Object object);
}
