/*
 * Builds an 'in' condition whose value is a parenthesised, comma-separated list of single-quoted
 * items, returned by getSQLValue in place of the inherited value. Each constructor passes empty
 * strings to the base, sets the field through Utils.validateSQLInjection, builds the list and then
 * replaces the comparator.
 */
package com.tortevel.core;

public class InFieldPerimeterBean extends FieldPerimeterBean
{
	private String childComparator = "in";

	/**
	 * Holds the built list; getSQLValue returns this rather than the base value.
	 */
	private String value = "";

	public InFieldPerimeterBean(String field, String[] value)
	{
		super("", "");

		setField(Utils.validateSQLInjection(field));
		this.value = generateList(value);
		comparator = childComparator;
	}

	public InFieldPerimeterBean(String field, int[] value)
	{
		super("", "");

		setField(Utils.validateSQLInjection(field));
		this.value = generateList(value);
		comparator = childComparator;
	}

	@Override
	public String getSQLValue()
	{
		return value;
	}

	/**
	 * Null entries are skipped, and a comma goes before an entry only once the builder holds more
	 * than "(". A null array, or one with no non-null entries, gives "('')", so the parentheses
	 * are never empty.
	 */
	private String generateList(String[] collection)
	{
		StringBuilder tokenList = new StringBuilder();

		tokenList.append("(");

		if (collection != null)
		{
			for (int i = 0; i < collection.length; i++)
			{
				if (collection[i] != null)
				{
					if (tokenList.length() > 1)
					{
						tokenList.append(",");
					}
					tokenList.append("'").append(Utils.validateSQLInjection(collection[i])).append("'");
				}
			}

			if (tokenList.length() == 1)
			{
				tokenList.append("''");
			}
		}
		else
		{
			tokenList.append("''");
		}

		tokenList.append(")");

		return tokenList.toString();
	}

	/**
	 * Example: {3, 5} gives "('3','5')"; an empty or null array gives "('')".
	 */
	private String generateList(int[] collection)
	{
		StringBuilder tokenList = new StringBuilder();

		tokenList.append("(");

		if (collection != null)
		{
			if (collection.length == 0)
			{
				tokenList.append("''");
			}

			for (int i = 0; i < collection.length; i++)
			{
				tokenList.append("'").append(collection[i]).append("'");

				if (i != (collection.length - 1))
				{
					tokenList.append(",");
				}
			}
		}
		else
		{
			tokenList.append("''");
		}

		tokenList.append(")");

		return tokenList.toString();
	}
}
