/*
 * Condition using ">=": the inherited constructors handle field and value, and the body then swaps
 * the default "=" comparator for ">=".
 */
package com.tortevel.core;

public class GreaterThanOrEqualFieldPerimeterBean extends FieldPerimeterBean {

 private String childComparator = ">=";

 public GreaterThanOrEqualFieldPerimeterBean(String _field, String _value) {
  super(_field, _value);
  this.comparator = childComparator;
 }

 public GreaterThanOrEqualFieldPerimeterBean(String _field, int _value) {
  super(_field, _value);
  this.comparator = childComparator;
 }

}
