/*
 * Holds one SQL condition as field, comparator ("=" unless a subclass overwrites it) and value;
 * the public constructors pass both parts through Utils.validateSQLInjection, while the protected
 * setters store text unchanged.
 */
package com.tortevel.core;

public class FieldPerimeterBean {

 protected String comparator = "=";
 private String field = "";
 private String value = "";

 public FieldPerimeterBean(String _field, String _value) {
  this.field = Utils.validateSQLInjection(_field);
  this.value = Utils.validateSQLInjection(_value);
 }

 public FieldPerimeterBean(String _field, int _value) {
  this.field = Utils.validateSQLInjection(_field);
  this.value = Utils.validateSQLInjection(_value + "");
 }

 protected void setField(String _field) {
  this.field = _field;
 }

 protected void setValue(String _value) {
  this.value = _value;
 }

 public String getField() {
  return field;
 }

 public String getValue() {
  return value;
 }

 /**
  * Always single-quoted, so int 5 becomes '5'.
  */
 public String getSQLValue() {
  return "'" + value + "'";
 }

 public String getComparator() {
  return comparator;
 }
}
