/*
 * Parses text of "label: value" lines into two parallel arrays of equal length. Lines are split by
 * delimiter_line, blank lines are dropped, and each line is cut at the first delimiter_entity
 * only. For example, "Color: Red\n\nTime: 10:30" gives labels Color and Time with values Red and
 * 10:30.
 */
package com.tortevel.core;

import java.util.ArrayList;

public class SpecificationBean {
	
	private String[] labelList = null;
	private String[] valueList = null;
	
	private String delimiter_line = "\n";
	private String delimiter_entity = ":";

	public SpecificationBean(String content) throws Exception {
		parseSpecification(content);
	}
	
	public SpecificationBean(String content, String delimiter_line, String delimiter_entity) throws Exception {
		this.delimiter_line = delimiter_line;
		this.delimiter_entity = delimiter_entity;
		
		parseSpecification(content);
	}
	
	
	/**
	 * Both delimiters go to String.split, so they are regular expressions. A null content throws
	 * at the trim, before the try.
	 */
	private void parseSpecification(String content) throws Exception {
		content = content.trim();
		
		try {
			String[] lines = content.split(delimiter_line);
			
			ArrayList ar = new ArrayList();
			for (int i=0; i<lines.length; i++) {
				lines[i] = lines[i].trim();
				
				if (!lines[i].equals("")) {
					ar.add(lines[i]);
				}
			}
			
			labelList = new String[ar.size()];
			valueList = new String[ar.size()];
			
			for (int i=0; i<ar.size(); i++) {
				String line = (String)ar.get(i);
				// A line with no delimiter yields one element, so the index at data[1] throws and
				// the value becomes "".
				String[] data = line.split(delimiter_entity, 2);
				
				try {
					labelList[i] = data[0].trim();	
				} catch (Exception e) {
					labelList[i] = "";
				}
				
				try {
					valueList[i] = data[1].trim();	
				} catch (Exception e) {
					valueList[i] = "";
				}
			}
		} catch (Exception e) {
			// Any other failure, such as a bad delimiter pattern, leaves both lists empty and
			// throws a generic exception.
			labelList = new String[0];
			valueList = new String[0];
			throw new Exception("Parsing Failed");
		}
		
	}
	
	
	/**
	 * The getters return the stored arrays themselves, so changes to them show in this bean.
	 */
	public String[] getLabelList() {
		return labelList;
	}
	
	public String[] getValueList() {
		return valueList;
	}
	
	public String getLabel(int index) {
		return labelList[index];
	}
	
	public String getValue(int index) {
		return valueList[index];
	}
	
	public int size() {
		return labelList.length;
	}
}
