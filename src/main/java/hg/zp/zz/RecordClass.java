/*
 * Declares an empty public class with no fields or methods.
 */
package hg.zp.zz;

public class RecordClass {

}
