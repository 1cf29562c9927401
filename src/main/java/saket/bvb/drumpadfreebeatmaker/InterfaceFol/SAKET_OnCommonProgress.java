/*
 * Callback reporting whether a task succeeded, plus an untyped message object.
 */
package saket.bvb.drumpadfreebeatmaker.InterfaceFol;

public interface SAKET_OnCommonProgress {
    void OnComplete(Boolean success, Object msg);
}
