/*
 * Declares an empty public class with no fields or methods.
 */
package hg.zp.zTest;

public class RecordClass  {
}
