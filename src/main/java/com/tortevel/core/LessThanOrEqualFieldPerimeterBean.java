/*
 * Passes field and value to the base constructor, then sets the comparator to "<=" once the base
 * constructor has returned.
 */
package com.tortevel.core;

public class LessThanOrEqualFieldPerimeterBean extends FieldPerimeterBean
{
	private String childComparator = "<=";

	public LessThanOrEqualFieldPerimeterBean(String field, String value)
	{
		super(field, value);

		comparator = childComparator;
	}

	public LessThanOrEqualFieldPerimeterBean(String field, int value)
	{
		super(field, value);

		comparator = childComparator;
	}
}
