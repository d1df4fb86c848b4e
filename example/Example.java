/*
 * Creates and fills a sample table, then builds a SELECT from an array of criteria beans and an
 * OrderByPerimeterBean. The query text comes only from each bean's getField, getComparator and
 * getSQLValue strings and from the ORDER BY entries. Every row is read into an HTML-escaped line
 * with a formatted price before paging starts. Paging then happens in memory: one page of lines is
 * printed, followed by the page numbers from PaginationBean.
 */
import com.tortevel.core.DatabaseConnection;
import com.tortevel.core.FieldPerimeterBean;
import com.tortevel.core.GreaterThanOrEqualFieldPerimeterBean;
import com.tortevel.core.HtmlValidator;
import com.tortevel.core.LikeFieldPerimeterBean;
import com.tortevel.core.OrderByPerimeterBean;
import com.tortevel.core.PaginationBean;
import com.tortevel.core.Utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Selects fruit from MariaDB with criteria beans and an ORDER BY bean, and prints the first page
 * of rows, escaped for HTML, with the page list.
 */
public class Example {

	private static final int ROWS_PER_PAGE = 2;

	public static void main(String[] args) throws Exception {
		try (Connection connection = DatabaseConnection.getDatabaseConnection();
				Statement statement = connection.createStatement()) {
			statement.execute("CREATE TABLE IF NOT EXISTS example_fruit (id INT PRIMARY KEY, name VARCHAR(40), price INT)");
			// INSERT IGNORE skips rows whose primary key already exists, so running the example
			// again does not fail on ids 1 to 6.
			statement.execute("INSERT IGNORE INTO example_fruit VALUES (1, 'Apple', 12000), (2, 'Green apple', 15000),"
					+ " (3, 'Banana', 8000), (4, 'Pineapple <large>', 25000), (5, 'Apple & pear', 30000), (6, 'Crab apple', 5000)");

			FieldPerimeterBean[] criteria = {
				new LikeFieldPerimeterBean("name", "apple"),
				new GreaterThanOrEqualFieldPerimeterBean("price", 10000),
			};
			OrderByPerimeterBean orderBy = new OrderByPerimeterBean();
			orderBy.add("price", OrderByPerimeterBean.DESC);
			orderBy.add("name");

			StringBuilder sql = new StringBuilder("SELECT name, price FROM example_fruit");
			// The first criterion opens the WHERE clause and each later one is joined with AND. An
			// empty array leaves the query without any WHERE.
			for (int i = 0; i < criteria.length; i++) {
				sql.append(i == 0 ? " WHERE " : " AND ").append(criteria[i].getField()).append(" ")
						.append(criteria[i].getComparator()).append(" ").append(criteria[i].getSQLValue());
			}
			for (int i = 0; i < orderBy.size(); i++) {
				sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
			}

			ArrayList<String> rows = new ArrayList<String>();
			try (ResultSet rs = statement.executeQuery(sql.toString())) {
				while (rs.next()) {
					rows.add(HtmlValidator.validate(rs.getString("name")) + "  " + Utils.formatNominal(rs.getInt("price")));
				}
			}

			int currentPage = 0;
			// Page 0 with 2 rows per page covers indexes 0 and 1. The rows.size() bound stops a
			// short last page from reading past the list.
			for (int i = currentPage * ROWS_PER_PAGE; i < rows.size() && i < (currentPage + 1) * ROWS_PER_PAGE; i++) {
				System.out.println(rows.get(i));
			}

			// Ceiling division gives the page count: 3 rows make (3 + 2 - 1) / 2 = 2 pages, and 0
			// rows make 0 pages.
			PaginationBean pagination = new PaginationBean((rows.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE, 10);
			StringBuilder pages = new StringBuilder("Pages:");
			for (int page : pagination.generatePageList(currentPage)) {
				// Negative entries are the GO_* navigation markers.
				if (page >= 0) {
					// Pages are zero-based inside and printed one-based, with the current page in
					// brackets, so page 0 prints as [1].
					pages.append(" ").append(page == currentPage ? "[" + (page + 1) + "]" : String.valueOf(page + 1));
				}
			}
			System.out.println(pages);
		}
	}
}
