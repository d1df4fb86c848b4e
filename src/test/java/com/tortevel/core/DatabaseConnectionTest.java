/*
 * Runs SELECT 1 before and after DatabaseConnection.reload() to show that a working connection is
 * still handed out. Each call opens and closes its own connection.
 */
package com.tortevel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

public class DatabaseConnectionTest {

	private static int selectOne() throws Exception {
		try (Connection connection = DatabaseConnection.getDatabaseConnection();
				ResultSet rs = connection.createStatement().executeQuery("SELECT 1")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void answersBeforeAndAfterReload() throws Exception {
		assertEquals(1, selectOne());
		DatabaseConnection.reload();
		assertEquals(1, selectOne());
	}
}
