/*
 * Static helpers that turn possibly null text (null treated as empty) into forms for HTML output:
 * escaping, stripping tags or newlines, and encoding for URLs.
 */
package com.tortevel.core;

import java.net.URLEncoder;

public class HtmlValidator {

 public static String validateNull(String _string) {
  if (_string == null) {
   _string = "";
  }
  return _string;
 }

 public static String validateSymbol(String _string) {
  _string = validateNull(_string);
  _string = _string.replaceAll("&", "&amp;");

  return _string;
 }

 public static String validate(String _string) {
  _string = validateNull(_string);
  // Order matters: & is escaped first so &lt; is not turned into &amp;lt;, and newlines become <br
  // /> last so those tags survive; "a<b\n" gives "a&lt;b<br />".
  _string = validateSymbol(_string);
  _string = validateTag(_string);
  _string = validateNewline(_string);

  return _string;
 }

 public static String cleanTag(String _string) {
  _string = validateNull(_string);
  _string = _string.replaceAll("<[^>]*>", "");
  return _string;
 }

 public static String cleanNewline(String _string) {
  _string = validateNull(_string);
  _string = _string.replaceAll("\n", "");
  return _string;
 }

 public static String validateAttribute(String _string) {
  _string = validateNull(_string);
  _string = _string.replaceAll("\"", "&quot;");

  return _string;
 }

 public static String validateTag(String _string) {
  _string = validateNull(_string);
  _string = _string.replaceAll("<", "&lt;");
  _string = _string.replaceAll(">", "&gt;");

  return _string;
 }

 public static String validateNewline(String _string) {
  _string = validateNull(_string);
  // Two-character pairs are tried first, so one CRLF yields a single <br /> rather than two.
  _string = _string.replaceAll("(\r\n|\n\r|\r|\n)", "<br />");

  return _string;
 }

 //いわゆる適当URLエンコーディングです。ちゃんとしたURLエンコーダーではありません。
 public static String validateURLAttribute(String _string) {
  _string = validateNull(_string);
  // The one-argument URLEncoder.encode uses the platform default charset and turns spaces into +.
  _string = URLEncoder.encode(_string);

  return _string;
 }
}
