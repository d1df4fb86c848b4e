/*
 * Condition using ">": the base constructor processes field and value, then the constructor body
 * replaces the inherited "=" comparator.
 */
package com.tortevel.core;

public class GreaterThanFieldPerimeterBean extends FieldPerimeterBean {

 private String childComparator = ">";

 public GreaterThanFieldPerimeterBean(String _field, String _value) {
  super(_field, _value);
  this.comparator = childComparator;
 }

 public GreaterThanFieldPerimeterBean(String _field, int _value) {
  super(_field, _value);
  this.comparator = childComparator;
 }

}
