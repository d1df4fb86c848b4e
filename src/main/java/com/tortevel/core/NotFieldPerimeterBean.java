/*
 * Passes field and value to the base constructor, then sets the comparator to "!=" once the base
 * constructor has returned.
 */
package com.tortevel.core;

public class NotFieldPerimeterBean extends FieldPerimeterBean
{
	private String childComparator = "!=";

	public NotFieldPerimeterBean(String field, String value)
	{
		super(field, value);

		comparator = childComparator;
	}

	public NotFieldPerimeterBean(String field, int value)
	{
		super(field, value);

		comparator = childComparator;
	}
}
