/*
 * Builds a "Between" condition whose single stored value holds both bounds; the field goes through
 * Utils.validateSQLInjection and the string bounds through local escaping instead.
 */
package com.tortevel.core;

public class BetweenFieldPerimeterBean extends FieldPerimeterBean {

 private String childComparator = "Between";

 public BetweenFieldPerimeterBean(String _field, String _value1, String _value2) {
  super("", "");
  this.setField(Utils.validateSQLInjection(_field));

  // Backslashes are doubled before quotes are prefixed, so the added prefixes stay single: it's
  // becomes it\'s.
  String _escapedFrom = _value1.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'");
  String _escapedTo = _value2.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'");

  // getSQLValue() wraps this in quotes, giving 'from' AND 'to'
  this.setValue(_escapedFrom + "' AND '" + _escapedTo);
  this.comparator = childComparator;
 }

 public BetweenFieldPerimeterBean(String _field, int _value1, int _value2) {
  super("", "");
  this.setField(Utils.validateSQLInjection(_field));
  this.setValue(_value1 + "' AND '" + _value2);
  this.comparator = childComparator;
 }

}
