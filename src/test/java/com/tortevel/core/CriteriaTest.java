/*
 * Checks each FieldPerimeterBean kind by turning it into a WHERE condition and running it against
 * a four-row table. The ids that come back are compared in id order. The table is dropped and
 * rebuilt once before all tests, so every test sees the same rows. The name it's holds a single
 * quote, which several assertions match, so string values must reach the SQL with the quote
 * escaped. The tests also fix how In and NotIn render an empty list, a null list and a list
 * holding nulls.
 */
package com.tortevel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CriteriaTest {

	@BeforeAll
	public static void createTable() throws Exception {
		try (Connection connection = DatabaseConnection.getDatabaseConnection();
				Statement statement = connection.createStatement()) {
			statement.execute("DROP TABLE IF EXISTS criteria_item");
			statement.execute("CREATE TABLE criteria_item (id INT PRIMARY KEY, name VARCHAR(40), kind VARCHAR(10), price INT)");
			statement.execute("INSERT INTO criteria_item VALUES (1, 'apple', 'fruit', 10), (2, 'banana', 'fruit', 20),"
					+ " (3, 'it''s', 'word', 30), (4, 'red cherry', 'fruit', 40)");
		}
	}

	/**
	 * Returns the matching ids joined by commas, such as "1,3,4", or "" when no row matches. The
	 * where and orderBy strings are pasted into the SQL as given.
	 */
	private static String ids(String where, String orderBy) throws Exception {
		StringBuilder ids = new StringBuilder();
		try (Connection connection = DatabaseConnection.getDatabaseConnection();
				ResultSet rs = connection.createStatement().executeQuery(
						"SELECT id FROM criteria_item WHERE " + where + " ORDER BY " + orderBy)) {
			while (rs.next()) {
				ids.append(ids.length() > 0 ? "," : "").append(rs.getInt(1));
			}
		}
		return ids.toString();
	}

	/**
	 * Builds the condition as field, comparator and SQL value separated by spaces, and orders by
	 * id so the expected strings stay stable.
	 */
	private static String ids(FieldPerimeterBean bean) throws Exception {
		return ids(bean.getField() + " " + bean.getComparator() + " " + bean.getSQLValue(), "id");
	}

	@Test
	public void eachBeanSelectsItsRows() throws Exception {
		assertEquals("3", ids(new FieldPerimeterBean("name", "it's")));
		assertEquals("1,3,4", ids(new NotFieldPerimeterBean("price", 20)));
		assertEquals("3,4", ids(new GreaterThanFieldPerimeterBean("price", 20)));
		// The value may be given as a String. "20" still selects prices 20, 30 and 40 here.
		assertEquals("2,3,4", ids(new GreaterThanOrEqualFieldPerimeterBean("price", "20")));
		assertEquals("1,2", ids(new LessThanFieldPerimeterBean("price", 30)));
		assertEquals("1,2,3", ids(new LessThanOrEqualFieldPerimeterBean("price", 30)));
		// "red rry" matches only 'red cherry', so the LIKE value lets other characters come
		// between the words.
		assertEquals("4", ids(new LikeFieldPerimeterBean("name", "red rry")));
		assertEquals("1,3", ids(new InFieldPerimeterBean("name", new String[] {"it's", "apple"})));
		assertEquals("1,4", ids(new InFieldPerimeterBean("price", new int[] {10, 40})));
		assertEquals("3,4", ids(new NotInFieldPerimeterBean("name", new String[] {"apple", "banana"})));
		assertEquals("2,3", ids(new BetweenFieldPerimeterBean("price", 20, 30)));
		// BETWEEN on strings compares text order: 'banana' and "it's" fall between "b" and "it's",
		// while 'apple' and 'red cherry' fall outside.
		assertEquals("2,3", ids(new BetweenFieldPerimeterBean("name", "b", "it's")));
	}

	@Test
	public void emptyOrNullListGivesEmptyString() throws Exception {
		InFieldPerimeterBean in = new InFieldPerimeterBean("name", new String[0]);
		NotInFieldPerimeterBean notIn = new NotInFieldPerimeterBean("price", (int[]) null);
		// An empty or null list renders as (''), so the SQL stays valid. IN then matches no row
		// and NOT IN matches all four, because no name or price here equals ''.
		assertEquals("('')", in.getSQLValue());
		assertEquals("('')", notIn.getSQLValue());
		assertEquals("", ids(in));
		assertEquals("1,2,3,4", ids(notIn));
	}

	@Test
	public void nullItemIsLeftOutOfTheList() throws Exception {
		// Null entries are dropped and the quote in it's is doubled. A list of only nulls selects
		// like an empty list.
		assertEquals("('it''s','banana')", new InFieldPerimeterBean("name", new String[] {"it's", "banana", null}).getSQLValue());
		assertEquals("2,3", ids(new InFieldPerimeterBean("name", new String[] {"it's", null, "banana"})));
		assertEquals("1,4", ids(new NotInFieldPerimeterBean("name", new String[] {null, "it's", "banana", null})));
		assertEquals("", ids(new InFieldPerimeterBean("name", new String[] {null})));
		assertEquals("1,2,3,4", ids(new NotInFieldPerimeterBean("name", new String[] {null, null})));
	}

	@Test
	public void orderByFollowsFieldsAndDirections() throws Exception {
		OrderByPerimeterBean order = new OrderByPerimeterBean();
		order.add("kind", OrderByPerimeterBean.ASC);
		order.add("price", OrderByPerimeterBean.DESC);
		StringBuilder orderBy = new StringBuilder();
		for (int i = 0; i < order.size(); i++) {
			orderBy.append(i > 0 ? ", " : "").append(order.get(i));
		}
		// "1 = 1" stands for no filter. Ordering by kind ascending, then price descending, gives
		// the fruit rows 40, 20, 10 before the word row 30.
		assertEquals("4,2,1,3", ids("1 = 1", orderBy.toString()));
	}
}
