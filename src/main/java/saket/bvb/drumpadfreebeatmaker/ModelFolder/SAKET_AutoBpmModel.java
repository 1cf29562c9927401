/*
 * Holds an id and a selection flag starting at zero, with no accessors.
 */
package saket.bvb.drumpadfreebeatmaker.ModelFolder;

public class SAKET_AutoBpmModel {
    int id;
    int selected = 0;
}
